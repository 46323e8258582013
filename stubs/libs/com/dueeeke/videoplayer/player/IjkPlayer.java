// Stand-in for the dueeeke video player: the ijk media player wrapper; it only holds the options, no decoding (not the real library).
package com.dueeeke.videoplayer.player;

import android.content.Context;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkPlayer {
    protected Context mAppContext;
    protected IjkMediaPlayer mMediaPlayer;

    public IjkPlayer(Context context) {
        mAppContext = context.getApplicationContext();
    }

    /** Subclasses set their player options here; called each time a player is made. */
    public void setOptions() {
    }

    void initPlayer() {
        mMediaPlayer = new IjkMediaPlayer();
        setOptions();
    }

    void release() {
        mMediaPlayer = null;
    }
}
