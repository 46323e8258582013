/*
 * Holds one post row for lists that mix posts with ad rows. The MultiItemEntity adapter reads
 * getItemType to choose each row's layout. The counters, favoriteType and followStatus have
 * setters so screens can change them in place.
 */
package com.raldelin.basicres.models;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.math.BigDecimal;

/**
 * One post (video, image or text) as the lists and /dynamic/getInfo send it. objectId is public
 * because callers read the field directly; getInfo fills id with the same value. itemType is 0 for
 * a post and 1 for the ad rows the adapters insert; isPlaying is only kept on the client.
 */
public class Video implements MultiItemEntity {
    /**
     * Because it is public and mutable, any caller can overwrite it; id has only a getter.
     */
    public String objectId;
    /**
     * Transient, so Gson and Java serialization skip it. It is false on every freshly built
     * object.
     */
    public transient boolean isPlaying;
    private String id;
    private String videoId;
    private int type;
    private String title;
    private String content;
    private String duration;
    private String thumbnailUrl;
    /**
     * Stored as BigDecimal, like the height. When dividing them, pass a scale or rounding mode,
     * since 16/9 has no exact decimal and a plain divide throws.
     */
    private BigDecimal thumbnailWidth;
    private BigDecimal thumbnailHeight;
    private String playUrl;
    private int myClaps;
    private int myShares;
    private int myComments;
    /**
     * A long here but a String in PageDynamic.RecordsBean. Comparing the two needs a conversion,
     * such as String.valueOf(getUid()).
     */
    private long uid;
    private String avatar;
    private String tag;
    private int favoriteType;
    private int followStatus;
    /**
     * Defaults to 0 when no value is set, so such a row counts as a post; only setItemType(1)
     * marks it as an ad row.
     */
    private int itemType;

    public String getObjectId() {
        return objectId;
    }

    public String getId() {
        return id;
    }

    public String getVideoId() {
        return videoId;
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

    public long getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTag() {
        return tag;
    }

    public int getFavoriteType() {
        return favoriteType;
    }

    public void setFavoriteType(int favoriteType) {
        this.favoriteType = favoriteType;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    /**
     * It only updates this object, so every row holding the same uid has to be updated separately.
     */
    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    @Override
    public int getItemType() {
        // Returned exactly as stored; the adapter picks the layout from this value alone.
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
