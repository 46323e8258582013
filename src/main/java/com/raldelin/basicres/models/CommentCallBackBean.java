/*
 * Parcelable holder for a video type, an int position and three strings named CommentCall,
 * ClapCall and ShareCall, so the values can be written into a Parcel and rebuilt. writeToParcel
 * and CREATOR must handle the fields in the same order; adding a field means adding it to both at
 * the same place.
 */
package com.raldelin.basicres.models;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentCallBackBean implements Parcelable {
    private String videoType;
    /**
     * Starts at 0, and an unset position reads back as 0 after a round trip.
     */
    private int position = 0;
    private String CommentCall;
    private String ClapCall;
    private String ShareCall;

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCommentCall(String commentCall) {
        CommentCall = commentCall;
    }

    public void setClapCall(String clapCall) {
        ClapCall = clapCall;
    }

    public void setShareCall(String shareCall) {
        ShareCall = shareCall;
    }

    public String getVideoType() {
        return videoType;
    }

    public int getPosition() {
        return position;
    }

    public String getCommentCall() {
        return CommentCall;
    }

    public String getClapCall() {
        return ClapCall;
    }

    public String getShareCall() {
        return ShareCall;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(videoType);
        parcel.writeInt(position);
        parcel.writeString(CommentCall);
        parcel.writeString(ClapCall);
        parcel.writeString(ShareCall);
    }

    public static final Creator<CommentCallBackBean> CREATOR = new Creator<CommentCallBackBean>() {
        @Override
        public CommentCallBackBean createFromParcel(Parcel parcel) {
            // Fields are assigned directly, not through setters, which the nested creator can do
            // from inside the class.
            CommentCallBackBean detailsBean = new CommentCallBackBean();
            detailsBean.videoType = parcel.readString();
            detailsBean.position = parcel.readInt();
            detailsBean.CommentCall = parcel.readString();
            detailsBean.ClapCall = parcel.readString();
            detailsBean.ShareCall = parcel.readString();
            return detailsBean;
        }

        @Override
        public CommentCallBackBean[] newArray(int i) {
            // Returns an array of nulls of length i for Parcel to fill when reading arrays of this
            // type.
            return new CommentCallBackBean[i];
        }
    };
}
