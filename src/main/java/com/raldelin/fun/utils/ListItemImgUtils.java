/*
 * Styles the clap, share and comment icons and count labels of a list item, switching each between
 * a highlighted drawable and text color and a default pair based on the viewer's own counts. The
 * instance method reads those counts from the Video or the PageDynamic.RecordsBean passed to the
 * constructor, choosing the source by its type argument. The static methods take one count
 * directly, do nothing when any argument is null, and also write the formatted count into the
 * label through NumberFormatUtils.getCommentNumber.
 */
package com.raldelin.fun.utils;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldelin.basicres.models.PageDynamic;
import com.raldelin.basicres.models.Video;
import com.raldelin.fun.R;

public class ListItemImgUtils {

    private Context mContext;
    /**
     * Only one of video and recordsBean is set, depending on which constructor was used; the other
     * stays null.
     */
    private Video video;

    private PageDynamic.RecordsBean recordsBean;

    public ListItemImgUtils(Context context, Video video) {
        mContext = context;
        this.video = video;
    }

    public ListItemImgUtils(Context context, PageDynamic.RecordsBean recordsBean) {
        mContext = context;
        this.recordsBean = recordsBean;
    }

    /**
     * 视频设置点赞，分享，评论图标颜色
     *
     * @param viewClap
     * @param tvClapNum
     * @param viewShare
     * @param tvShareNum
     * @param viewComment
     * @param tvCommentNum
     * @param type
     */
    public void setItemImg(ImageView viewClap, TextView tvClapNum, ImageView viewShare, TextView tvShareNum, ImageView viewComment, TextView tvCommentNum,int type) {
        // Counts default to 0, so a type other than 1 or 2 leaves every icon in its default state;
        // this method changes only drawables and colors and leaves the label text to the caller.
        int myClaps = 0,myShares = 0,myComments = 0;
        // Type 1 reads video and type 2 reads recordsBean, so the type must match the constructor
        // that was used, or the read lands on a null field.
        if (type == 1 ) {
            myClaps = video.getMyClaps();
            myShares = video.getMyShares();
            myComments = video.getMyComments();
        }else if(type == 2) {
            myClaps = recordsBean.getMyClaps();
            myShares = recordsBean.getMyShares();
            myComments = recordsBean.getMyComments();
        }

        // Any positive clap count selects the highlighted drawable and color; zero falls to the
        // default pair.
        if (myClaps > 0) {
            viewClap.setBackgroundResource(R.drawable.icon_video_clap_selected);
            tvClapNum.setTextColor(Color.parseColor("#82CCF8"));
        }else {
            viewClap.setBackgroundResource(R.drawable.icon_video_clap_unselected);
            tvClapNum.setTextColor(Color.parseColor("#666666"));
        }

        if (myShares < 0) {
            viewShare.setBackgroundResource(R.drawable.icon_red_share);
            tvShareNum.setTextColor(Color.parseColor("#82CCF8"));
        }else {
            viewShare.setBackgroundResource(R.drawable.icon_video_share);
            tvShareNum.setTextColor(Color.parseColor("#666666"));
        }

        if (myComments < 0) {
            viewComment.setBackgroundResource(R.drawable.icon_red_comment);
            tvCommentNum.setTextColor(Color.parseColor("#82CCF8"));
        }else {
            viewComment.setBackgroundResource(R.drawable.icon_video_comment);
            tvCommentNum.setTextColor(Color.parseColor("#666666"));
        }
    }

    /**
     * 设置点赞颜色
     * @param context
     * @param viewClap
     * @param tvClapNum
     * @param myClaps
     */
    public static void setItemImg(Context context, ImageView viewClap, TextView tvClapNum,int myClaps) {
        // Returns without touching any view when a view or the context is null; the context is not
        // read otherwise.
        if (viewClap == null || tvClapNum == null || context == null) {
            return;
        }

        if (myClaps > 0) {
            viewClap.setBackgroundResource(R.drawable.icon_video_clap_selected);
            tvClapNum.setTextColor(Color.parseColor("#82CCF8"));
        }else {
            viewClap.setBackgroundResource(R.drawable.icon_video_clap_unselected);
            tvClapNum.setTextColor(Color.parseColor("#666666"));
        }

        // The label shows the count formatted by getCommentNumber, e.g. 1234 becomes 1.2K and a
        // negative count shows as 0.
        tvClapNum.setText(NumberFormatUtils.getCommentNumber(myClaps));
    }

    /**
     * 设置评论颜色
     * @param context
     * @param viewComment
     * @param tvCommentNum
     * @param myComments
     */
    public static void setItemComment(Context context, ImageView viewComment, TextView tvCommentNum,int myComments) {
        // Same null guard as setItemImg: nothing is changed if any argument is missing.
        if (viewComment == null || tvCommentNum == null || context == null) {
            return;
        }

        if (myComments < 0) {
            viewComment.setBackgroundResource(R.drawable.icon_red_comment);
            tvCommentNum.setTextColor(Color.parseColor("#82CCF8"));
        }else {
            viewComment.setBackgroundResource(R.drawable.icon_video_comment);
            tvCommentNum.setTextColor(Color.parseColor("#666666"));
        }

        // The text comes from getCommentNumber, which clamps negatives to 0 and abbreviates
        // thousands and millions.
        tvCommentNum.setText(NumberFormatUtils.getCommentNumber(myComments));
    }

    /**
     * 设置分享颜色
     * @param context
     * @param viewShare
     * @param tvShareNum
     * @param myShares
     */
    public static void setItemSharesImg(Context context, ImageView viewShare, TextView tvShareNum,int myShares) {
        // Same null guard as the other static helpers.
        if (viewShare == null || tvShareNum == null || context == null) {
            return;
        }

        if (myShares < 0) {
            viewShare.setBackgroundResource(R.drawable.icon_red_share);
            tvShareNum.setTextColor(Color.parseColor("#82CCF8"));
        }else {
            viewShare.setBackgroundResource(R.drawable.icon_video_share);
            tvShareNum.setTextColor(Color.parseColor("#666666"));
        }

        tvShareNum.setText(NumberFormatUtils.getCommentNumber(myShares));
    }
}
