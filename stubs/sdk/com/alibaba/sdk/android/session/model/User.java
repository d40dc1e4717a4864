// Stand-in for Alibaba's Baichuan login SDK: the signed-in user's nick and avatar.
package com.alibaba.sdk.android.session.model;

public class User {

    public String nick;
    public String avatarUrl;
}
