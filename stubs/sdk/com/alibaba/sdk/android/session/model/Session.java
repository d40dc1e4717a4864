// Stand-in for Alibaba's Baichuan login SDK: a sign-in session.
package com.alibaba.sdk.android.session.model;

public interface Session {

    boolean isLogin();

    User getUser();
}
