package com.raldelin.fun.widget;

import android.text.TextUtils;
import android.util.LruCache;

import com.dueeeke.videoplayer.player.ProgressManager;

/**
 * 播放进度管理: remembers the play position of the last 100 videos by URL for the whole process,
 * so a clip opened again (in a list, its detail screen or full screen) resumes where it stopped.
 * A position of 0 forgets the URL, so a clip that played to the end starts over.
 */
public class ProgressManagerImpl extends ProgressManager {

    private static final LruCache<Integer, Long> sCache = new LruCache<>(100);

    @Override
    public void saveProgress(String url, long progress) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (progress == 0) {
            sCache.remove(url.hashCode());
            return;
        }
        sCache.put(url.hashCode(), progress);
    }

    @Override
    public long getSavedProgress(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        Long progress = sCache.get(url.hashCode());
        return progress == null ? 0 : progress;
    }
}
