// Stand-in for the dueeeke video player: keeps the one current player so that only one plays at a time (not the real library).
package com.dueeeke.videoplayer.player;

public class VideoViewManager {
    private static VideoViewManager sInstance;
    private IjkVideoView mPlayer;

    private VideoViewManager() {
    }

    public static VideoViewManager instance() {
        if (sInstance == null) {
            sInstance = new VideoViewManager();
        }
        return sInstance;
    }

    public void setCurrentVideoPlayer(IjkVideoView player) {
        mPlayer = player;
    }

    public IjkVideoView getCurrentVideoPlayer() {
        return mPlayer;
    }

    /** Stops the current player and forgets it. */
    public void releaseVideoPlayer() {
        if (mPlayer != null) {
            mPlayer.stopPlayback();
            mPlayer = null;
        }
    }
}
