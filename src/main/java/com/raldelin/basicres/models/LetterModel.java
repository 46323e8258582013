package com.raldelin.basicres.models;

/**
 * One entry of the message list (records of LetterListModel). type 3 refers to a post whose id is
 * objectId; timestamp is in milliseconds.
 */
public class LetterModel {
    private long relateUid;
    private String nickname;
    private String avatar;
    private String title;
    private int type;
    private long objectId;
    private long timestamp;

    public long getRelateUid() {
        return relateUid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public long getObjectId() {
        return objectId;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
