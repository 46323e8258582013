// Stand-in for the dueeeke video player (customised build): play-to-end callback (not the real library).
package com.dueeeke.videoplayer.event;

public interface OnIjkVideoPlayOutListener {
    void onVideoPlayOut();
}
