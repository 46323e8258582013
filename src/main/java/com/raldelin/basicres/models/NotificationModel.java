package com.raldelin.basicres.models;

/**
 * One system notification. data is the JSON text of a NotificationJumpBean; timestamp is in
 * milliseconds.
 */
public class NotificationModel {
    private String title;
    private String content;
    private long timestamp;
    private String data;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getData() {
        return data;
    }
}
