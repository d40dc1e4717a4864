// Stand-in for Alibaba's Baichuan login SDK: the logout result callback.
package com.alibaba.sdk.android.login.callback;

public interface LogoutCallback {

    void onSuccess();

    void onFailure(int code, String msg);
}
