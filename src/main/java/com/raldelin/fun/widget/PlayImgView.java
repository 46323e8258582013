/*
 * Stacks a GIF-capable image view under an overlay holding a centered spinner and a loading-failed
 * image. Callers load into getGifImageView() and call initData() for the loading state. They then
 * call either setProgressBarVisibility() to reveal the image or setLoadingFailureVisibility() to
 * swap the spinner for the failure image.
 */
package com.raldelin.fun.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.raldelin.fun.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * 高度为wrap_content时按宽度16:9显示的图片播放视图，带加载进度和加载失败提示
 */

public class PlayImgView extends FrameLayout {
    private Context mContext;
    private GifImageView gifImageView;
    private ImageView imgLoadingFailed;
    private ProgressBar progressBar;
    private RelativeLayout relativeLayout;


    public PlayImgView(Context context) {
        this(context, null);
    }


    public PlayImgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public PlayImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        gifImageView = new GifImageView(mContext);
        relativeLayout = new RelativeLayout(mContext);
        imgLoadingFailed = new ImageView(mContext);
        imgLoadingFailed.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.img_loding_failed));
        // Hidden until setLoadingFailureVisibility(), while the spinner shows by default.
        imgLoadingFailed.setVisibility(INVISIBLE);

        progressBar = new ProgressBar(mContext);


        gifImageView.setAdjustViewBounds(true);
        // This placeholder stays until the caller loads real content into the GIF view.
        gifImageView.setImageResource(R.drawable.play_imgview_bg);
        gifImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        relativeLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.video_bg));


        progressBar.setIndeterminateDrawable(ContextCompat.getDrawable(mContext, R.drawable.progress_bar_layer_bg));


        // The order of addView sets drawing order: the overlay, added second, covers the image
        // with its background color while visible.
        addView(gifImageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(relativeLayout, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Fixed at 150 x 100 pixels, not scaled for density.
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                150,
                100);
        lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.addView(imgLoadingFailed, lp2);
        // Added after the failure image, so the spinner draws above it when both are visible.
        relativeLayout.addView(progressBar, lp);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Height is 9/16 of the width by integer division; for example, 1080 gives 607.
            // EXACTLY forces this height regardless of content.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * 9 / 16, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }


    public GifImageView getGifImageView() {
        return gifImageView;
    }

    public void initData() {
        // Resets to loading, with the overlay and spinner shown and the failure image hidden, so a
        // reused view drops any earlier failure state.
        progressBar.setVisibility(VISIBLE);
        relativeLayout.setVisibility(VISIBLE);
        imgLoadingFailed.setVisibility(INVISIBLE);
    }


    public void setProgressBarVisibility() {
        // Hides the whole overlay, spinner and failure image included, revealing the image
        // beneath.
        relativeLayout.setVisibility(GONE);
    }

    public void setLoadingFailureVisibility() {
        imgLoadingFailed.setVisibility(VISIBLE);
        // The overlay stays visible, so the failure image sits on the background color instead of
        // on the image.
        progressBar.setVisibility(GONE);
    }
}
