package com.raldelin.fun.event;

/**
 * One message tab was read, so its unread count goes to 0. Type as in Api.readMessage:
 * 1 notifications (messageUnreadCount), 2 private letters (userMessageUnreadCount),
 * 3 "You" activity (userNotificationUnreadCount).
 */
public class ResetUnreadMessageEvent {

    private final int type;

    public ResetUnreadMessageEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
