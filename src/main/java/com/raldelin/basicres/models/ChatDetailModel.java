package com.raldelin.basicres.models;

/**
 * One private message between the signed-in user and a peer. preMessageId above 0 marks a
 * chat-room invitation and holds the room id; timestamp is in milliseconds.
 */
public class ChatDetailModel {
    private long fromUid;
    private String message;
    private long timestamp;
    private String createdTime;
    private int status;
    private int preMessageId;

    public long getFromUid() {
        return fromUid;
    }

    public void setFromUid(long fromUid) {
        this.fromUid = fromUid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPreMessageId() {
        return preMessageId;
    }
}
