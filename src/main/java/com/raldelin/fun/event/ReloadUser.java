/*
 * Keeps three unread counters in static fields, so every instance and every caller shares one set
 * of values; instances themselves carry no data. init sets all three at once, each setter changes
 * one, and getCount returns their sum, for example 2 + 3 + 1 = 6.
 */
package com.raldelin.fun.event;

public class ReloadUser {
	 private static int messageUnreadCount;
	 private static int userMessageUnreadCount;
	 private static int userNotificationUnreadCount;

    public ReloadUser() {
            super();
    }

    public static void init(int messageUnreadCount,int userMessageUnreadCount,int userNotificationUnreadCount) {
      ReloadUser.messageUnreadCount =messageUnreadCount;
      ReloadUser.userMessageUnreadCount = userMessageUnreadCount;
      ReloadUser.userNotificationUnreadCount=userNotificationUnreadCount;
    }
    public static int getMessageUnreadCount(){
      return messageUnreadCount;
    }
    public static void setMessageUnreadCount(int unreadCount){
      messageUnreadCount = unreadCount;
    }
    public static int getUserMessageUnreadCount(){
      return userMessageUnreadCount;
    }
    public static void setUserMessageUnreadCount(int messageUnreadCount){
      userMessageUnreadCount = messageUnreadCount;
    }
    public static int getUserNotificationUnreadCount(){
      return userNotificationUnreadCount;
    }
    public static void setUserNotificationUnreadCount(int messageUnread){
      userNotificationUnreadCount = messageUnread;
    }

    /**
     * Recomputed on each call, so it reflects the latest init or setter call.
     */
    public static int getCount() {
        return messageUnreadCount+userMessageUnreadCount+userNotificationUnreadCount;
    }

}
