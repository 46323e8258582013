// Stand-in for the dueeeke video controller (customised StandardVideoController): a thumbnail with a play
// button, a title, a "more" button running the static moreListener and a full-screen button; it passes the
// player's once-a-second progress to the OnCurrTimeListener (not the real library).
package com.dueeeke.videocontroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dueeeke.videocontroller.dao.OnCurrTimeListener;
import com.dueeeke.videoplayer.player.IjkVideoView;

public class StandardVideoController extends FrameLayout {
    /** Runs when the "more" button of any controller is tapped. */
    public static View.OnClickListener moreListener;

    private final ImageView mThumb;
    private final ImageView mStartPlay;
    private final TextView mTitle;
    private IjkVideoView mMediaPlayer;
    private OnCurrTimeListener mOnCurrTimeListener;

    public StandardVideoController(Context context) {
        this(context, null);
    }

    public StandardVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThumb = new ImageView(context);
        mThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mThumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mStartPlay = new ImageView(context);
        mStartPlay.setImageResource(android.R.drawable.ic_media_play);
        mStartPlay.setContentDescription("play");
        addView(mStartPlay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mTitle = new TextView(context);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        ImageView more = new ImageView(context);
        more.setImageResource(android.R.drawable.ic_menu_more);
        more.setContentDescription("more");
        addView(more, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        ImageView fullScreen = new ImageView(context);
        fullScreen.setImageResource(android.R.drawable.ic_menu_crop);
        fullScreen.setContentDescription("full screen");
        addView(fullScreen, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));

        OnClickListener play = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMediaPlayer != null) {
                    mMediaPlayer.start();
                }
            }
        };
        mStartPlay.setOnClickListener(play);
        mThumb.setOnClickListener(play);
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreListener != null) {
                    moreListener.onClick(v);
                }
            }
        });
        fullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMediaPlayer == null) {
                    return;
                }
                if (mMediaPlayer.isFullScreen()) {
                    mMediaPlayer.stopFullScreen();
                } else {
                    mMediaPlayer.startFullScreen();
                }
            }
        });
    }

    /** The cover image shown while the video is not playing. */
    public ImageView getThumb() {
        return mThumb;
    }

    /** Shows the title; the url is the one the player was given. */
    public void setTitle(String title, String url) {
        mTitle.setText(title);
    }

    public void setOnCurrTimeListener(OnCurrTimeListener listener) {
        mOnCurrTimeListener = listener;
    }

    /** Called by IjkVideoView when the controller is attached to it. */
    public void setMediaPlayer(IjkVideoView player) {
        mMediaPlayer = player;
    }

    /** Called by IjkVideoView: the cover and play button show only while not playing. */
    public void setPlaying(boolean playing) {
        int visibility = playing ? GONE : VISIBLE;
        mThumb.setVisibility(visibility);
        mStartPlay.setVisibility(visibility);
    }

    /** Called by IjkVideoView once a second while playing: seconds played, length and position in seconds. */
    public void onCurrTime(int playedSeconds, int durationSeconds, int positionSeconds) {
        if (mOnCurrTimeListener != null) {
            mOnCurrTimeListener.onCurrTime(playedSeconds, durationSeconds, positionSeconds);
        }
    }
}
