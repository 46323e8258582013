package com.raldelin.basicres.models;

import java.io.Serializable;

/**
 * Public profile of a user as seen by the signed-in user. status is 1 when followed and 0 when not;
 * followType 2 hides the follow controls. Serializable because it travels in intent extras.
 */
public class FollowUserInfo implements Serializable {
    private long uid;
    private String nickname;
    private String avatar;
    private String tag;
    private int status;
    private int followNum;
    private int beFollowNum;
    private int followType;

    public long getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTag() {
        return tag;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFollowNum() {
        return followNum;
    }

    public int getBeFollowNum() {
        return beFollowNum;
    }

    public void setBeFollowNum(int beFollowNum) {
        this.beFollowNum = beFollowNum;
    }

    public int getFollowType() {
        return followType;
    }
}
