package com.raldelin.basicres.models;

/**
 * The profile the server answers after /user/setProfile.
 */
public class AccountUserBean {
    private String avatar;
    private String nickname;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }
}
