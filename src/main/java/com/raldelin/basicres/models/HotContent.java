/*
 * Read-only news item: the fields have getters but no setters, so nothing in this class changes
 * them once they are filled.
 */
package com.raldelin.basicres.models;

/**
 * One news item. type 1 is a single image, 2 a video; createdTimestamp is in milliseconds.
 */
public class HotContent {
    private long id;
    private int type;
    private String title;
    private String author;
    private String iconUrl;
    private String imgUrl;
    private String forwardUrl;
    /**
     * In milliseconds, so it can go straight to new Date(long). A value in seconds would show a
     * date in January 1970.
     */
    private long createdTimestamp;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getForwardUrl() {
        return forwardUrl;
    }

    public long getCreatedTimestamp() {
        return createdTimestamp;
    }
}
