package com.raldelin.basicres.models;

/**
 * One conversation in the private message list: the peer, the last message and how many of its
 * messages are unread. timestamp is in milliseconds.
 */
public class ChatListModel {
    private long relateUid;
    private String nickname;
    private String avatar;
    private String lastMessage;
    private long timestamp;
    private int unReadCount;

    public long getRelateUid() {
        return relateUid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }
}
