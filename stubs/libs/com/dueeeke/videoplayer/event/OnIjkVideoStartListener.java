// Stand-in for the dueeeke video player (customised build): start callback (not the real library).
package com.dueeeke.videoplayer.event;

public interface OnIjkVideoStartListener {
    void onVideoStart();
}
