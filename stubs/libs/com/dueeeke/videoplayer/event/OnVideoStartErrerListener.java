// Stand-in for the dueeeke video player (customised build): called when a start has no url to play (not the real library).
package com.dueeeke.videoplayer.event;

public interface OnVideoStartErrerListener {
    void onVideoStartErrer();
}
