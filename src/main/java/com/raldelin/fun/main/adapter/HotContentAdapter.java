/*
 * Renders hot-content items as rows showing a video thumbnail or a single image, plus an optional
 * author icon and name, the title and a posting time. Click listeners are attached once per holder
 * at creation. They read the bound item back from the content view's tag, which convert sets on
 * every bind. Tapping the text or image opens WebActivity with the item's forward URL. The
 * settings icon passes the tagged item and adapter position to an optional report listener.
 */
package com.raldelin.fun.main.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raldelin.basicres.models.HotContent;
import com.raldelin.fun.R;
import com.raldelin.fun.listener.OnReportClickListener;
import com.raldelin.fun.main.viewholder.HotContentViewHolder;
import com.raldelin.fun.web.WebActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * explain：Fun热内容
 */
public class HotContentAdapter extends BaseQuickAdapter<HotContent, HotContentViewHolder> {
    /**
     * Optional; while it is null, taps on the settings icon do nothing.
     */
    private OnReportClickListener onReportClickListener;

    public HotContentAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setOnReportClickListener(OnReportClickListener onReportClickListener) {
        this.onReportClickListener = onReportClickListener;
    }

    @Override
    protected HotContentViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        HotContentViewHolder holder = super.onCreateDefViewHolder(parent, viewType);
        holder.singleIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.videoDisplayIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        initListener(holder);
        return holder;
    }


    /**
     * Listeners are created per holder, not per bind, so they read the current item from the tag
     * instead of capturing it.
     */
    private void initListener(HotContentViewHolder holder) {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag stays null until convert first runs for this holder, and a tap before
                // then is ignored.
                if (holder.content.getTag() == null) {
                    return;
                }
                Intent intent = new Intent(v.getContext(), WebActivity.class);
                intent.putExtra("URL", ((HotContent) holder.content.getTag()).getForwardUrl());
                v.getContext().startActivity(intent);
            }
        };
        holder.content.setOnClickListener(clickListener);
        holder.videoDisplayIv.setOnClickListener(clickListener);
        holder.singleIv.setOnClickListener(clickListener);

        holder.settingIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReportClickListener != null) {
                    // The position is read at tap time, so it follows any inserts or removals made
                    // after the row was bound.
                    onReportClickListener.onReport(holder.content.getTag(), holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    protected void convert(HotContentViewHolder holder, HotContent item) {
        // A type other than 1 or 2 touches neither image view, so the holder keeps the visibility
        // and image of the item it showed before.
        if (item.getType() == 2) {//2:视频  1：单独一张图片
            holder.content.setMinLines(1);
            holder.singleIv.setVisibility(View.GONE);
            holder.videoLayout.setVisibility(View.VISIBLE);
            Glide.with(holder.itemView.getContext()).load(item.getImgUrl())
                    .placeholder(R.color.hot_content_divider)
                    .into(holder.videoDisplayIv);
        } else if (item.getType() == 1) {
            holder.content.setMinLines(3);
            holder.singleIv.setVisibility(View.VISIBLE);
            holder.videoLayout.setVisibility(View.GONE);
            Glide.with(holder.itemView.getContext()).load(item.getImgUrl())
                    .placeholder(R.color.hot_content_divider)
                    .into(holder.singleIv);

        }
        if (TextUtils.isEmpty(item.getIconUrl())) {
            holder.authorIv.setVisibility(View.GONE);
        } else {
            holder.authorIv.setVisibility(View.VISIBLE);

            Glide.with(holder.itemView.getContext()).load(item.getIconUrl())
                    .placeholder(R.color.hot_content_divider)
                    .into(holder.authorIv);
        }
        if (TextUtils.isEmpty(item.getAuthor())) {
            holder.authorTv.setVisibility(View.GONE);
        } else {
            holder.authorTv.setVisibility(View.VISIBLE);
            holder.authorTv.setText(item.getAuthor());
        }

        //如果图标和作者名都没有，则设置不显示
        if (TextUtils.isEmpty(item.getIconUrl()) && TextUtils.isEmpty(item.getAuthor())) {
            holder.authorRl.setVisibility(View.GONE);
            // A layout rule is set in both branches because a recycled holder carries the previous
            // item's rule. With no author row, the time row is laid out to the start of the single
            // image.
            RelativeLayout.LayoutParams paramsTime = (RelativeLayout.LayoutParams) holder.timeRl.getLayoutParams();
            paramsTime.addRule(RelativeLayout.START_OF, R.id.item_hot_content_single_iv);
            holder.timeRl.setLayoutParams(paramsTime);
        } else {
            holder.authorRl.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams paramsTime = (RelativeLayout.LayoutParams) holder.timeRl.getLayoutParams();
            paramsTime.removeRule(RelativeLayout.START_OF);
            holder.timeRl.setLayoutParams(paramsTime);
        }
        holder.content.setText(item.getTitle());
        holder.timeTv.setText(getTimeStamp(item.getCreatedTimestamp()));

        // Set last so the click listeners find the item that was just bound.
        holder.content.setTag(item);

    }

    /**
     * Shared by all instances, and the pattern is formatted in the device's default locale.
     */
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd HH:mm a");

    /**
     * Lengths in milliseconds of a minute (60000), an hour and a day, used by getTimeStamp.
     */
    private static long min = 60 * 1000;
    private static long hour = 60 * min;
    private static long day = 24 * hour;

    /**
     * A positive timestamp is returned as a formatted date at once. Otherwise the difference from
     * now is bucketed: zero or less gives "now", under an hour gives whole minutes, and under a
     * day gives whole hours, all truncated by integer division (150000 ms gives 2 mins).
     */
    private String getTimeStamp(long timestamp) {
        //当前时间
        long currentTime = System.currentTimeMillis();
        if (timestamp > 0) {
            return simpleDateFormat.format(new Date(timestamp));
        }
        long time = currentTime - timestamp;
        if (time <= 0) {
            return "now";
        } else if (time < hour) {
            return (time / min) + " mins ago";
        } else if (time < day) {
            return (time / hour) + " hours ago";
        } else {
            return simpleDateFormat.format(new Date(timestamp));
        }
    }
}
