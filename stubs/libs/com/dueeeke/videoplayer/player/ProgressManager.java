// Stand-in for the dueeeke video player: saves and restores play positions per url (not the real library).
package com.dueeeke.videoplayer.player;

public abstract class ProgressManager {
    public abstract void saveProgress(String url, long progress);

    public abstract long getSavedProgress(String url);
}
