package com.raldelin.basicres.models;

/**
 * One chat room message. messageType 10 is a notice line; dynamic is set when the message shares
 * a post, and user is the sender. timestamp is in milliseconds.
 */
public class RoomMessageModel {
    private int messageType;
    private long uid;
    private String message;
    private long timestamp;
    private UserBean user;
    private DynamicBean dynamic;

    public int getMessageType() {
        return messageType;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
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

    public UserBean getUser() {
        return user;
    }

    public DynamicBean getDynamic() {
        return dynamic;
    }

    /**
     * The shared post: type 1 is a video. Thumbnail sizes are whole pixels.
     */
    public static class DynamicBean {
        private String objectId;
        private int type;
        private String title;
        private String thumbnailUrl;
        private int thumbnailWidth;
        private int thumbnailHeight;

        public String getObjectId() {
            return objectId;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public int getThumbnailWidth() {
            return thumbnailWidth;
        }

        public int getThumbnailHeight() {
            return thumbnailHeight;
        }
    }
}
