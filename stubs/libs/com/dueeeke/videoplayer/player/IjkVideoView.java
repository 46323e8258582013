// Stand-in for the dueeeke video player (customised IjkVideoView): no decoding. It keeps the url, the play
// state, full screen and the current player in VideoViewManager; the position advances with SystemClock while
// playing, the length comes from the media's metadata (MediaMetadataRetriever, 0 when unknown) (not the real library).
package com.dueeeke.videoplayer.player;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.event.OnIjkVideoPlayOutListener;
import com.dueeeke.videoplayer.event.OnIjkVideoStartListener;
import com.dueeeke.videoplayer.event.OnVideoStartErrerListener;
import com.dueeeke.videoplayer.util.PlayerUtils;

import java.util.HashMap;

public class IjkVideoView extends FrameLayout {
    private static final long TICK_MS = 1000;

    private String mCurrentUrl;
    private boolean mAddToVideoViewManager;
    private boolean mPlaying;
    private boolean mFullScreen;
    /** Media length in ms, 0 when unknown. */
    private long mDuration;
    /** Position in ms reached before the current run. */
    private long mPositionBase;
    /** SystemClock.uptimeMillis() at the start of the current run. */
    private long mRunStart;
    /** Seconds played since the last start. */
    private int mPlayedSeconds;

    private IjkPlayer mPlayer;
    private StandardVideoController mController;
    private ProgressManager mProgressManager;
    private OnIjkVideoStartListener mOnIjkVideoStartListener;
    private OnIjkVideoPlayOutListener mOnIjkVideoPlayOutListener;
    private OnVideoStartErrerListener mOnVideoStartErrerListener;

    private ViewGroup mNormalParent;
    private int mNormalIndex;
    private ViewGroup.LayoutParams mNormalParams;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            onTick();
        }
    };

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrl(String url) {
        if (!TextUtils.equals(url, mCurrentUrl) && mPlaying) {
            stopPlayback();
        }
        mCurrentUrl = url;
    }

    public String getmCurrentUrl() {
        return mCurrentUrl;
    }

    /** True when the other player is set to the same, non-empty url. */
    public boolean isSameUrl(IjkVideoView other) {
        return other != null && !TextUtils.isEmpty(mCurrentUrl) && mCurrentUrl.equals(other.getmCurrentUrl());
    }

    /** From now on starting this player stops the current one and makes this the current player. */
    public void addToVideoViewManager() {
        mAddToVideoViewManager = true;
    }

    public void setVideoController(StandardVideoController controller) {
        if (mController != null) {
            removeView(mController);
            mController.setMediaPlayer(null);
        }
        mController = controller;
        if (controller != null) {
            if (controller.getParent() instanceof ViewGroup) {
                ((ViewGroup) controller.getParent()).removeView(controller);
            }
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            controller.setMediaPlayer(this);
            controller.setPlaying(mPlaying);
        }
    }

    public void setProgressManager(ProgressManager progressManager) {
        mProgressManager = progressManager;
    }

    public void setCustomMediaPlayer(IjkPlayer player) {
        mPlayer = player;
    }

    public void setOnIjkVideoStartListener(OnIjkVideoStartListener listener) {
        mOnIjkVideoStartListener = listener;
    }

    public void setOnIjkVideoPlayOutListener(OnIjkVideoPlayOutListener listener) {
        mOnIjkVideoPlayOutListener = listener;
    }

    public void setVideoStartErrerListener(OnVideoStartErrerListener listener) {
        mOnVideoStartErrerListener = listener;
    }

    /**
     * Starts playing the url from the saved progress. The start listener hears every start of a stopped
     * player; with no url the error listener is told and nothing plays.
     */
    public void start() {
        if (mPlaying) {
            return;
        }
        if (mOnIjkVideoStartListener != null) {
            mOnIjkVideoStartListener.onVideoStart();
        }
        if (TextUtils.isEmpty(mCurrentUrl)) {
            if (mOnVideoStartErrerListener != null) {
                mOnVideoStartErrerListener.onVideoStartErrer();
            }
            return;
        }
        if (mAddToVideoViewManager) {
            VideoViewManager manager = VideoViewManager.instance();
            if (manager.getCurrentVideoPlayer() != this) {
                manager.releaseVideoPlayer();
            }
            manager.setCurrentVideoPlayer(this);
        }
        if (mPlayer == null) {
            mPlayer = new IjkPlayer(getContext());
        }
        mPlayer.initPlayer();
        mDuration = readDuration(mCurrentUrl);
        mPositionBase = mProgressManager != null ? mProgressManager.getSavedProgress(mCurrentUrl) : 0;
        if (mPositionBase < 0 || (mDuration > 0 && mPositionBase >= mDuration)) {
            mPositionBase = 0;
        }
        mRunStart = SystemClock.uptimeMillis();
        mPlayedSeconds = 0;
        mPlaying = true;
        if (mController != null) {
            mController.setPlaying(true);
        }
        mHandler.removeCallbacks(mTick);
        mHandler.postDelayed(mTick, TICK_MS);
    }

    /** Stops playing; the position reached is saved through the progress manager. */
    public void stopPlayback() {
        if (mPlaying && mProgressManager != null) {
            mProgressManager.saveProgress(mCurrentUrl, getCurrentPosition());
        }
        mHandler.removeCallbacks(mTick);
        mPlaying = false;
        mPositionBase = 0;
        if (mPlayer != null) {
            mPlayer.release();
        }
        if (mController != null) {
            mController.setPlaying(false);
        }
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /** Play position in ms. */
    public long getCurrentPosition() {
        if (!mPlaying) {
            return mPositionBase;
        }
        long position = mPositionBase + SystemClock.uptimeMillis() - mRunStart;
        return mDuration > 0 ? Math.min(position, mDuration) : position;
    }

    /** The sound is never switched off here. */
    public boolean isMute() {
        return false;
    }

    public boolean isFullScreen() {
        return mFullScreen;
    }

    /** Moves this view over the whole content area of its activity. */
    public void startFullScreen() {
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (mFullScreen || activity == null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        mNormalParent = (ViewGroup) getParent();
        if (mNormalParent != null) {
            mNormalIndex = mNormalParent.indexOfChild(this);
            mNormalParams = getLayoutParams();
            mNormalParent.removeView(this);
        }
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFullScreen = true;
    }

    /** Puts this view back where it was before full screen. */
    public void stopFullScreen() {
        if (!mFullScreen) {
            return;
        }
        mFullScreen = false;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (mNormalParent != null) {
            int index = Math.min(mNormalIndex, mNormalParent.getChildCount());
            if (mNormalParams != null) {
                mNormalParent.addView(this, index, mNormalParams);
            } else {
                mNormalParent.addView(this, index);
            }
        }
        mNormalParent = null;
        mNormalParams = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mPlaying) {
            mHandler.removeCallbacks(mTick);
            mHandler.postDelayed(mTick, TICK_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The position still follows the clock; only the once-a-second reports pause while off the window.
        mHandler.removeCallbacks(mTick);
    }

    private void onTick() {
        if (!mPlaying) {
            return;
        }
        long position = getCurrentPosition();
        mPlayedSeconds++;
        if (mController != null) {
            mController.onCurrTime(mPlayedSeconds, (int) (mDuration / 1000), (int) (position / 1000));
        }
        if (mDuration > 0 && position >= mDuration) {
            onCompletion();
            return;
        }
        mHandler.postDelayed(mTick, TICK_MS);
    }

    private void onCompletion() {
        mPlaying = false;
        mPositionBase = 0;
        if (mProgressManager != null) {
            mProgressManager.saveProgress(mCurrentUrl, 0);
        }
        if (mPlayer != null) {
            mPlayer.release();
        }
        if (mController != null) {
            mController.setPlaying(false);
        }
        if (mOnIjkVideoPlayOutListener != null) {
            mOnIjkVideoPlayOutListener.onVideoPlayOut();
        }
    }

    private static long readDuration(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url, new HashMap<String, String>());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
