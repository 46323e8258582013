package com.raldelin.basicres.models;

/**
 * One user row in the people lists. distance is in km as the server formats it; it is empty
 * outside the nearby list.
 */
public class CommonUserModel {
    private long uid;
    private String nickname;
    private String avatar;
    private int followNum;
    private String distance;
    private String tag;

    public long getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getFollowNum() {
        return followNum;
    }

    public String getDistance() {
        return distance;
    }

    public String getTag() {
        return tag;
    }
}
