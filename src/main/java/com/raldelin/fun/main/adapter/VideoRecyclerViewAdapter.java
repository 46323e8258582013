/*
 * Feeds a list of videos into a RecyclerView, mixing video rows (type 0, the caller's layout bound
 * by CommonVideoViewHolder) with ad rows (type 1, item_ad filled by one shared AdMobView).
 * Listeners are kept in fields and handed to each video holder only when that holder is created,
 * so they should be set before rows are first laid out. setNewData and addData splice empty Video
 * placeholders of type 1 into incoming lists at a spacing set by adsNum. The notify methods update
 * the stored Video and sometimes the visible row.
 */
package com.raldelin.fun.main.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dueeeke.videoplayer.event.OnVideoStartErrerListener;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.raldelin.basicres.models.Video;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.R;
import com.raldelin.fun.main.OnTags;
import com.raldelin.fun.main.viewholder.CommonVideoViewHolder;
import com.raldelin.fun.utils.ListItemImgUtils;
import com.raldelin.fun.widget.AdMobView;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表
 */

public class VideoRecyclerViewAdapter extends BaseMultiItemQuickAdapter<Video, BaseViewHolder> {


    /**
     * Layout for video rows; it is registered as type 0 with the base class, but
     * onCreateDefViewHolder inflates it itself to build a CommonVideoViewHolder.
     */
    private int layoutResId;


    private OnImgExpandListener onImgExpandListener = null;
    private OnCurrTimeListener onCurrTimeListener;
    private OnVideoPlayOutListener onVideoPlayOutListener;
    private OnVideoStartListener onVideoStartListener;
    private OnVideoStartErrerListener onVideoStartErrerListener;
    private OnReportClickListener onReportClickListener;
    private OnClapClickListener onClapClickListener;
    private OnTags onTags;

    /**
     * A single AdMobView serves every ad row, and its adsNum sets where setNewData and addData put
     * placeholders.
     */
    AdMobView adMobView;

    /**
     * Starts from an empty list owned by the base class; mapping type 1 to item_ad lets the base
     * class inflate ad rows with no custom code.
     */
    public VideoRecyclerViewAdapter(int layoutResId, RxAppCompatActivity mContext, String placementId) {
        super(new ArrayList<Video>());
        addItemType(0, layoutResId);
        addItemType(1, R.layout.item_ad);

        // mContext is the base class field; onCreateDefViewHolder casts it back to
        // RxAppCompatActivity, so it must be this activity.
        this.mContext = mContext;

        adMobView = new AdMobView(mContext, placementId);

        this.layoutResId = layoutResId;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {

        // Video holders get whatever listeners are set at this moment; a listener set later
        // reaches only holders created afterwards.
        if (viewType == 0) {
            View convertView = LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
            CommonVideoViewHolder videoViewHolder = new CommonVideoViewHolder(convertView, (RxAppCompatActivity) mContext);
            videoViewHolder.setOnVideoStartErrerListener(onVideoStartErrerListener);
            videoViewHolder.setOnVideoStartListener(onVideoStartListener);
            videoViewHolder.setOnVideoPlayOutListener(onVideoPlayOutListener);
            videoViewHolder.setOnReportClickListener(onReportClickListener);
            videoViewHolder.setOnClapClickListener(onClapClickListener);
            videoViewHolder.setOnCurrTimeListener(onCurrTimeListener);
            videoViewHolder.setImgExpandClickListener(onImgExpandListener);
            videoViewHolder.setOnTags(onTags);
            return videoViewHolder;
        } else if (viewType == 1) {
            // 广告条目由 convert 填充
            return super.onCreateDefViewHolder(parent, viewType);
        }
        // Any other type falls back to base inflation of its registered layout.
        return super.onCreateDefViewHolder(parent, viewType);

    }

    @Override
    protected void convert(BaseViewHolder holder, Video item) {
        // Every non-zero type is bound as an ad row; its placeholder Video carries no data, so
        // only the ad container is filled.
        if (holder.getItemViewType() == 0) {
            ((CommonVideoViewHolder) holder).initData(item);
        } else {
            initAdMob(holder);
        }

    }

    private void initAdMob(BaseViewHolder holder) {
        LinearLayout linearLayout = holder.getView(R.id.ll_adview);
        // Passes the adapter position so the AdMobView can tell ad slots apart; holders are
        // recycled, so this runs on every bind.
        adMobView.showAdMobView(mContext, linearLayout, holder.getAdapterPosition());

    }

    /**
     * Redraws only the clap button, without rebinding the row. If the row is off screen
     * getViewByPosition gives null and the method returns before the model is updated as well.
     */
    public void refreshClap(RecyclerView recyclerView, final int currPos, int clap) {
        View view = getViewByPosition(recyclerView, currPos, R.id.bt_clap);
        if (view == null) return;
        TextView clap_tv = view.findViewById(R.id.bt_clap_tv);
        ImageView clap_iv = view.findViewById(R.id.bt_clap_iv);
        ListItemImgUtils.setItemImg(mContext, clap_iv, clap_tv, clap);
        notifyItemClap(currPos, clap);
    }

    /**
     * Changes only the model; the row is not rebound, so the count shows on screen only through
     * refreshClap or the next bind.
     */
    public void notifyItemClap(int position, int clap) {
        getData().get(position).setMyClaps(clap);
    }

    public int getItemShare(int position) {
        return getData().get(position).getMyShares();
    }

    /**
     * Unlike the clap and comment updates, this rebinds the whole row through notifyItemChanged.
     */
    public void notifyItemShare(int position, int share) {
        getData().get(position).setMyShares(share);
        notifyItemChanged(position);
    }

    /**
     * Stores the count, then redraws just the comment icon and text of the visible row.
     */
    public void notifyItemComment(RecyclerView recyclerView, int position, int comment) {
        getData().get(position).setMyComments(comment);
        ImageView ivComment = (ImageView) getViewByPosition(recyclerView, position, R.id.bt_comment_iv);
        TextView tvComment = (TextView) getViewByPosition(recyclerView, position, R.id.bt_comment_tv);
        ListItemImgUtils.setItemComment(mContext, ivComment, tvComment, comment);
    }

    public void setOnTags(OnTags onTags) {
        this.onTags = onTags;
    }

    /**
     * Removes the item and marks every row after it as changed so they rebind with their shifted
     * positions; with 10 items, removing position 3 leaves 9 and refreshes positions 3 to 8, a
     * count of 6.
     */
    public void reportSucessNotify(int position) {
        getData().remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getData().size() - position);
    }

    public void setImgExpandClickListener(OnImgExpandListener onImgExpandListener) {
        this.onImgExpandListener = onImgExpandListener;
    }

    public void setOnVideoStartListener(OnVideoStartListener onVideoStartListener) {
        this.onVideoStartListener = onVideoStartListener;
    }

    public void setOnVideoStartErrerListener(OnVideoStartErrerListener onVideoStartErrerListener) {
        this.onVideoStartErrerListener = onVideoStartErrerListener;
    }

    public void setOnVideoPlayOutListener(OnVideoPlayOutListener onVideoPlayOutListener) {
        this.onVideoPlayOutListener = onVideoPlayOutListener;
    }

    public void setOnCurrTimeListener(OnCurrTimeListener onCurrTimeListener) {
        this.onCurrTimeListener = onCurrTimeListener;
    }


    public void setOnClapClickListener(OnClapClickListener onClapClickListener) {
        this.onClapClickListener = onClapClickListener;
    }

    public void setOnReportClickListener(OnReportClickListener onReportClickListener) {
        this.onReportClickListener = onReportClickListener;
    }

    @Override
    public void setNewData(List<Video> data) {
        KLog.logI("App", "Glide Clear Memory setNewData");
        // Cached images are dropped on every full replacement, even when data is null or empty.
        Glide.get(mContext).clearMemory();
        // Placeholders go only into a non-empty list with a positive adsNum, and the passed list
        // itself is changed. Inserting from the highest index down keeps earlier positions
        // unshifted. With 10 videos and adsNum 3: size is (10-1)/3 = 3, ads go in at 9, 6, then 3,
        // giving v0 v1 v2 A v3 v4 v5 A v6 v7 v8 A v9, and the extra one at index 1 then gives v0 A
        // v1 v2 A v3 and so on.
        if (data != null && data.size() > 0 && adMobView.adsNum > 0) {
            int size = (data.size() - 1) / adMobView.adsNum;
            if (size > 0) {
                for (int i = size; i > 0; i--) {
                    Video video = new Video();
                    video.setItemType(1);
                    data.add(adMobView.adsNum * i, video);
                }
            }
            Video video = new Video();
            video.setItemType(1);
            data.add(1, video);
        }
        super.setNewData(data);
    }

    public void addData(List<Video> newData) {
        if (newData != null && newData.size() > 0 && adMobView.adsNum > 0) {

            // index is how far the current count is into a cycle of adsNum videos plus one ad,
            // from 0 to adsNum, so adsNum * i - index stays between 0 and newData.size() - 1.
            // Example: 13 items and adsNum 3 give index 1; 5 new videos give size (5+1-1)/3 = 1
            // and one placeholder at 3*1-1 = 2, appending n0 n1 A n2 n3 n4.
            int index = getItemCount() % (adMobView.adsNum + 1);
            int size = (newData.size() + index - 1) / adMobView.adsNum;
            if (size > 0) {
                for (int i = size; i > 0; i--) {
                    Video video = new Video();
                    video.setItemType(1);
                    newData.add(adMobView.adsNum * i - index, video);
                }
            }
        }
        super.addData(newData);
    }

    /**
     * These callbacks are only stored here and handed on to each CommonVideoViewHolder.
     */
    public interface OnReportClickListener {
        void onReport(Video item, int position);
    }

    public interface OnClapClickListener {
        void onClapClickListener(View view, int position, int clap);
    }

    public interface OnVideoStartListener {
        void onVideoStart(IjkVideoView ijkVideoView, int position);
    }

    public interface OnVideoPlayOutListener {
        void onVideoPlayOut(IjkVideoView ijkVideoView, int position);
    }

    public interface OnCurrTimeListener {
        void onCurrTime(int position, String url, IjkVideoView ijkVideoView, int currtTime, int totalTime, int percent);
    }

    public interface OnImgExpandListener {
        void onImgExpand(String url, Rect rect);
    }
}
