package com.raldelin.basicres.models;

/**
 * Holds reward totals, activity counts and unread counts, each as a String behind plain getters
 * and setters. Values come back exactly as stored, with no empty-value defaults, so an unset field
 * reads null and callers must parse numbers themselves.
 */
public class WalletBean {
    /**
     * Stored on its own; nothing here adds up the upload, watch and invite rewards into this
     * total.
     */
    private String totalReward;//总奖励数
    private String uploadReward;//上传奖励
    private String watchReward;//观看奖励
    private String messageUnreadCount;//未读消息条数
    private String inviteReward;//邀请奖励

    private String uploadNum;//上传数
    private String watchNum;//观看数
    private String followingNum;//关注数
    private String favoriteNum;//收藏数
    private String userMessageUnreadCount;//用户私信未读数
    /**
     * A separate field from both unread-message counts, and nothing links its value to theirs.
     */
    private String userNotificationCount;

    public String getTotalReward() {
        // Returns null when never set; a value such as "12.5" stays text until the caller parses
        // it.
        return totalReward;
    }

    public void setTotalReward(String totalReward) {
        this.totalReward = totalReward;
    }

    public String getUploadReward() {
        return uploadReward;
    }

    public void setUploadReward(String uploadReward) {
        this.uploadReward = uploadReward;
    }

    public String getWatchReward() {
        return watchReward;
    }

    public void setWatchReward(String watchReward) {
        this.watchReward = watchReward;
    }

    public String getInviteReward() {
        return inviteReward;
    }

    public void setInviteReward(String inviteReward) {
        this.inviteReward = inviteReward;
    }

    public String getUploadNum() {
        return uploadNum;
    }

    public void setUploadNum(String uploadNum) {
        this.uploadNum = uploadNum;
    }

    public String getWatchNum() {
        return watchNum;
    }

    public void setWatchNum(String watchNum) {
        this.watchNum = watchNum;
    }

    public String getFollowingNum() {
        return followingNum;
    }

    public void setFollowingNum(String followingNum) {
        this.followingNum = followingNum;
    }

    public String getFavoriteNum() {
        return favoriteNum;
    }

    public void setFavoriteNum(String favoriteNum) {
        this.favoriteNum = favoriteNum;
    }

    public String getMessageUnreadCount() {
        // messageUnreadCount and userMessageUnreadCount are independent; setting one leaves the
        // other unchanged.
        return messageUnreadCount;
    }

    public void setMessageUnreadCount(String messageUnreadCount) {
        this.messageUnreadCount = messageUnreadCount;
    }

    public String getUserMessageUnreadCount() {
        return userMessageUnreadCount;
    }

    public void setUserMessageUnreadCount(String userMessageUnreadCount) {
        this.userMessageUnreadCount = userMessageUnreadCount;
    }

    public String getUserNotificationCount() {
        return userNotificationCount;
    }

    public void setUserNotificationCount(String userNotificationCount) {
        this.userNotificationCount = userNotificationCount;
    }
}
