// Stand-in for Umeng's share SDK config: there is no SSO here.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    /** No SSO handlers exist, so always null. */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
