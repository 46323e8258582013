/*
 * Parcelable record for one video item: ids, title, duration, thumbnail and play URLs, clap, share
 * and comment counts, several int flags and a uid. Some getters substitute defaults so callers can
 * display values directly: objectId, title, duration, videoId and thumbImage give "" and the three
 * count fields give "0" when null or empty, while thumbnailUrl, playUrl, content, tag and the
 * thumbnail sizes come back as stored. writeToParcel and CREATOR list all twenty fields in one
 * fixed order that both must keep.
 */
package com.raldelin.basicres.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class CommentDetailsBean implements Parcelable {
    private String objectId;
    private int type;
    private String title;
    private String duration;
    private String thumbnailUrl;
    /**
     * Counts are strings; their getters replace null or empty with "0", but any other text is
     * returned unchanged.
     */
    private String myClaps;
    private String myShares;
    private String myComments;
    private String playUrl;
    /**
     * Height and width are strings whose getters apply no default, so unset values read null.
     */
    private String thumbnailHeight;
    private String thumbnailWidth;
    /**
     * Starts at 0 and is reached through two setters and two getters that all touch this one
     * field.
     */
    private int isAccount = 0;
    private int position = 0;
    private String videoId;
    /**
     * Int flag defaulting to 0; nothing in this class limits it to 0 or 1.
     */
    private int isPlaying = 0;
    private String thumbImage;
    private String content;
    private long uid;
    private int favoriteType;
    private String tag;

    public void setIsAccount(int isAccount) {
        this.isAccount = isAccount;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getIsAccount() {
        return isAccount;
    }

    public int getPosition() {
        return position;
    }

    public void setThumbnailHeight(String thumbnailHeight) {
        this.thumbnailHeight = thumbnailHeight;
    }

    public void setThumbnailWidth(String thumbnailWidth) {
        this.thumbnailWidth = thumbnailWidth;
    }

    /**
     * Same effect as setIsAccount.
     */
    public void setAccount(int account) {
        isAccount = account;
    }

    public String getThumbnailHeight() {
        return thumbnailHeight;
    }

    public String getThumbnailWidth() {
        return thumbnailWidth;
    }

    /**
     * Returns the same int as getIsAccount, not a boolean.
     */
    public int isAccount() {
        return isAccount;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setMyClaps(String myClaps) {
        this.myClaps = myClaps;
    }

    public void setMyShares(String myShares) {
        this.myShares = myShares;
    }

    public void setMyComments(String myComments) {
        this.myComments = myComments;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getObjectId() {
        // TextUtils.isEmpty covers both null and "", so this getter never returns null.
        if (TextUtils.isEmpty(objectId)) {
            return "";
        }
        return objectId;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        return title;
    }

    public String getDuration() {
        if (TextUtils.isEmpty(duration)) {
            return "";
        }
        return duration;
    }

    public String getThumbnailUrl() {
        // No default applied, so this may return null.
        return thumbnailUrl;
    }

    public String getMyClaps() {
        if (TextUtils.isEmpty(myClaps)) {
            // Example: myClaps never set or set to "" reads "0"; "12" reads "12".
            return "0";
        }
        return myClaps;
    }

    public String getMyShares() {
        if (TextUtils.isEmpty(myShares)) {
            return "0";
        }
        return myShares;
    }

    public String getMyComments() {
        if (TextUtils.isEmpty(myComments)) {
            return "0";
        }
        return myComments;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        if (TextUtils.isEmpty(videoId)) {
            return "";
        }
        return videoId;
    }

    public void setIsPlaying(int isPlaying) {
        this.isPlaying = isPlaying;
    }

    public int getIsPlaying() {
        return isPlaying;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public String getThumbImage() {
        if (TextUtils.isEmpty(thumbImage)) {
            return "";
        }
        return thumbImage;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public long getUid() {
        // Defaults to 0L and is parcelled with writeLong so its full range survives.
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getFavoriteType() {
        return favoriteType;
    }

    public void setFavoriteType(int favoriteType) {
        this.favoriteType = favoriteType;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // thumbImage is written before isPlaying, the reverse of declaration order; what matters
        // is that CREATOR reads in this same order.
        parcel.writeString(this.objectId);
        parcel.writeInt(this.type);
        parcel.writeString(this.title);
        parcel.writeString(this.duration);
        parcel.writeString(this.thumbnailUrl);
        parcel.writeString(this.myClaps);
        parcel.writeString(this.myShares);
        parcel.writeString(this.myComments);
        parcel.writeString(this.playUrl);
        parcel.writeString(this.thumbnailHeight);
        parcel.writeString(this.thumbnailWidth);
        parcel.writeInt(this.isAccount);
        parcel.writeInt(this.position);
        parcel.writeString(this.videoId);
        parcel.writeString(this.thumbImage);
        // An int between two strings must meet readInt at the same spot in CREATOR, or every later
        // field is read out of step.
        parcel.writeInt(this.isPlaying);
        parcel.writeString(this.content);
        parcel.writeLong(this.uid);
        parcel.writeInt(this.favoriteType);
        parcel.writeString(this.tag);
    }

    public static final Creator<CommentDetailsBean> CREATOR = new Creator<CommentDetailsBean>() {
        @Override
        public CommentDetailsBean createFromParcel(Parcel parcel) {
            CommentDetailsBean detailsBean = new CommentDetailsBean();
            // Reads straight into the new instance, bypassing setters, in exactly the order
            // writeToParcel wrote.
            detailsBean.objectId = parcel.readString();
            detailsBean.type = parcel.readInt();
            detailsBean.title = parcel.readString();
            detailsBean.duration = parcel.readString();
            detailsBean.thumbnailUrl = parcel.readString();
            detailsBean.myClaps = parcel.readString();
            detailsBean.myShares = parcel.readString();
            detailsBean.myComments = parcel.readString();
            detailsBean.playUrl = parcel.readString();
            detailsBean.thumbnailHeight = parcel.readString();
            detailsBean.thumbnailWidth = parcel.readString();
            detailsBean.isAccount = parcel.readInt();
            detailsBean.position = parcel.readInt();
            detailsBean.videoId = parcel.readString();
            detailsBean.thumbImage = parcel.readString();
            detailsBean.isPlaying = parcel.readInt();
            detailsBean.content = parcel.readString();
            // readLong pairs with writeLong; reading uid with any other width would shift all
            // remaining values.
            detailsBean.uid = parcel.readLong();
            detailsBean.favoriteType = parcel.readInt();
            detailsBean.tag = parcel.readString();
            return detailsBean;
        }

        @Override
        public CommentDetailsBean[] newArray(int i) {
            return new CommentDetailsBean[i];
        }
    };
}
