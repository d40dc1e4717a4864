// Stand-in for Alibaba's Baichuan login SDK: a local session whose login succeeds at once and whose logout ends it.
package com.alibaba.sdk.android.login;

import android.app.Activity;

import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.login.callback.LogoutCallback;
import com.alibaba.sdk.android.session.model.Session;
import com.alibaba.sdk.android.session.model.User;
import com.melvitix.www.util.ConstantValue;

public class LocalLoginService implements LoginService {

    private final User user = new User();
    private boolean login;
    private final Session session = new Session() {
        @Override
        public boolean isLogin() {
            return login;
        }

        @Override
        public User getUser() {
            return user;
        }
    };

    /** Never null; isLogin() is false until showLogin. */
    @Override
    public Session getSession() {
        return session;
    }

    /** Signs in at once as the stand-in user (avatar read from the current server url). */
    @Override
    public void showLogin(Activity activity, LoginCallback callback) {
        user.nick = "淘宝用户";
        user.avatarUrl = ConstantValue.serverUrl + "pic/avatar.png";
        login = true;
        callback.onSuccess(session);
    }

    @Override
    public void logout(Activity activity, LogoutCallback callback) {
        login = false;
        callback.onSuccess();
    }
}
