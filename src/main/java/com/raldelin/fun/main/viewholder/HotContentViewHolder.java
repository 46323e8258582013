/*
 * Holds the child views of a hot content row: author block, text, a single image, a video preview
 * with play icon, a time area and a settings icon. The constructor looks up each view by id. The
 * fields are public so the code that binds a row can fill and show or hide them directly. No data
 * is bound here.
 */
package com.raldelin.fun.main.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.raldelin.fun.R;

public class HotContentViewHolder extends BaseViewHolder {
    public RelativeLayout videoLayout;
    public RelativeLayout authorRl;
    public ImageView authorIv;
    public TextView authorTv;
    public TextView content;
    public RoundedImageView singleIv;
    /**
     * Holds the view with the comment layout id, even though the field is named for time.
     */
    public RelativeLayout timeRl;
    public TextView timeTv;
    public ImageView settingIv;
    public RoundedImageView videoDisplayIv;
    public ImageView videoPlayIv;

    /**
     * Each lookup returns null if the inflated layout lacks that id, and the field then stays
     * null.
     */
    public HotContentViewHolder(View view) {
        super(view);
        authorRl = view.findViewById(R.id.item_hot_content_author_rl);
        authorIv = view.findViewById(R.id.item_hot_content_author_iv);
        authorTv = view.findViewById(R.id.item_hot_content_author_tv);
        content = view.findViewById(R.id.item_hot_content_tv);
        singleIv = view.findViewById(R.id.item_hot_content_single_iv);
        videoLayout = view.findViewById(R.id.item_hot_comntent_video_layout);
        timeRl = view.findViewById(R.id.item_hot_content_comment_layout);
        timeTv = view.findViewById(R.id.item_content_time_tv);
        settingIv = view.findViewById(R.id.item_content_setting_iv);
        videoDisplayIv = view.findViewById(R.id.item_hot_content_video_display_iv);
        videoPlayIv = view.findViewById(R.id.item_hot_content_video_play_iv);
    }
}
