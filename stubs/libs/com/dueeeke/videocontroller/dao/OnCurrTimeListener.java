// Stand-in for the dueeeke video controller (customised build): progress callback, once a second while playing (not the real library).
package com.dueeeke.videocontroller.dao;

public interface OnCurrTimeListener {
    /** Seconds played since the start, media length in seconds (0 when unknown), position in seconds. */
    void onCurrTime(int beginTime, int beginInt, int loadBar);
}
