/*
 * Wraps one page as a records list of RecordsBean. records stays null until something fills it,
 * and the getter returns it as is rather than an empty list, so check it before iterating.
 */
package com.raldelin.basicres.models;

import java.math.BigDecimal;
import java.util.List;

/**
 * One page of a user's posts or clapped posts.
 */
public class PageDynamic {
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * One post of the page. uid is a string here, unlike Video. url is the image or cover URL.
     * status is the review state: -11 to -100 shows as blocked and below -100 as processing.
     * isPlaying is only kept on the client.
     */
    public static class RecordsBean {
        /**
         * Being transient keeps it out of Gson and Java serialization. It starts false on every
         * new object and only changes on the client.
         */
        public transient boolean isPlaying;
        private String objectId;
        private int type;
        private String title;
        private String content;
        private String duration;
        private String url;
        private String thumbnailUrl;
        /**
         * BigDecimal keeps fractional sizes exactly. For a ratio, divide with a scale or a
         * rounding mode: plain BigDecimal.divide throws ArithmeticException on a non-terminating
         * result such as 16 divided by 9.
         */
        private BigDecimal thumbnailWidth;
        private BigDecimal thumbnailHeight;
        private String playUrl;
        private int myClaps;
        private int myShares;
        private int myComments;
        private String uid;
        private String tag;
        private int favoriteType;
        /**
         * By the ranges above, -50 shows as blocked and -101 as processing. Values of -10 and
         * higher fall in neither range.
         */
        private int status;

        public String getObjectId() {
            return objectId;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getDuration() {
            return duration;
        }

        public String getUrl() {
            return url;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public BigDecimal getThumbnailWidth() {
            return thumbnailWidth;
        }

        public BigDecimal getThumbnailHeight() {
            return thumbnailHeight;
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public int getMyClaps() {
            return myClaps;
        }

        /**
         * This and the other counter setters only change this object's field; they send nothing
         * anywhere.
         */
        public void setMyClaps(int myClaps) {
            this.myClaps = myClaps;
        }

        public int getMyShares() {
            return myShares;
        }

        public void setMyShares(int myShares) {
            this.myShares = myShares;
        }

        public int getMyComments() {
            return myComments;
        }

        public void setMyComments(int myComments) {
            this.myComments = myComments;
        }

        public String getUid() {
            return uid;
        }

        public String getTag() {
            return tag;
        }

        public int getFavoriteType() {
            return favoriteType;
        }

        /**
         * It changes only the local copy, so a list item can reflect a favourite toggle without
         * being reloaded.
         */
        public void setFavoriteType(int favoriteType) {
            this.favoriteType = favoriteType;
        }

        public int getStatus() {
            return status;
        }
    }
}
