/*
 * Tests how a clip's play time is counted and uploaded. Each test adds a type 1 post, gives its
 * play URL a 30-second duration through ShadowMediaMetadataRetriever, and lets a search for "clip"
 * start playback. Playing time advances with the main looper clock. The first test checks that the
 * wallet's watch count rises only after ten seconds, and that the seconds kept locally reach
 * BackendStub at the next LaunchActivity start, after which the local map is cleared. The second
 * checks that seconds already uploaded at one start are not sent again at the next.
 */
package com.raldelin.fun.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.raldelin.backend.BackendStub;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.dao.SimpleDAOHelper;
import com.raldelin.fun.AppTestCase;
import com.raldelin.fun.LaunchActivity;
import com.raldelin.fun.widget.ProgressManagerImpl;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.time.Duration;

public class WatchTimeTest extends AppTestCase {

    static String watched() {
        // The watch count from the wallet, as a string.
        return Api.instance().getWallet().blockingFirst().getData().getWatchNum();
    }

    @Test
    public void tenSecondsOfPlayCountAsAWatchAndTheTimesPlayedGoUpAtTheNextStart() {
        long ann = signIn("ann");
        long id = BackendStub.addPost(ann, 1, "a clip", "");
        String url = Api.instance().getVideoInfo(String.valueOf(id)).blockingFirst().getData().getPlayUrl();
        // The player reads a duration for this URL. 30000 ms is 30 seconds, longer than the ten
        // seconds that count as a watch.
        ShadowMediaMetadataRetriever.addMetadata(url, MediaMetadataRetriever.METADATA_KEY_DURATION, "30000");
        // Saving a progress of 0 makes the clip start from the beginning.
        new ProgressManagerImpl().saveProgress(url, 0); // not played before in this process
        SearchTest.openSearch("clip");
        waitFor(() -> VideoViewManager.instance().getCurrentVideoPlayer() != null
                && VideoViewManager.instance().getCurrentVideoPlayer().isPlaying());
        IjkVideoView player = VideoViewManager.instance().getCurrentVideoPlayer();
        assertEquals(url, player.getmCurrentUrl());

        // After 8 seconds the count is still "0", and 2 more make 10, which turns it to "1".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals("0", watched());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> "1".equals(watched()));

        player.stopPlayback();
        // Played seconds are kept in the local map under the post id and are not uploaded yet, so
        // the backend still shows 0.
        long played = ((Number) SimpleDAOHelper.getCurrTimeMap().get(String.valueOf(id))).longValue();
        assertEquals(0, BackendStub.watchSeconds(id));
        // The next LaunchActivity start uploads the stored seconds and then clears the map to
        // null.
        next(start(LaunchActivity.class, new Intent()).get());
        waitFor(() -> BackendStub.watchSeconds(id) == played);
        waitFor(() -> SimpleDAOHelper.getCurrTimeMap() == null);
    }

    /** Plays the first result of a search for the clip for that long and stops it. */
    static void play(String url, int seconds) {
        SearchTest.openSearch("clip");
        waitFor(() -> VideoViewManager.instance().getCurrentVideoPlayer() != null
                && VideoViewManager.instance().getCurrentVideoPlayer().isPlaying());
        assertEquals(url, VideoViewManager.instance().getCurrentVideoPlayer().getmCurrentUrl());
        // Play time follows the looper clock, so idleFor sets how many seconds are recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        VideoViewManager.instance().getCurrentVideoPlayer().stopPlayback();
    }

    @Test
    public void timesUploadedAtOneStartAreNotSentAgainAtTheNext() {
        long ann = signIn("ann");
        long id = BackendStub.addPost(ann, 1, "a clip", "");
        String url = Api.instance().getVideoInfo(String.valueOf(id)).blockingFirst().getData().getPlayUrl();
        ShadowMediaMetadataRetriever.addMetadata(url, MediaMetadataRetriever.METADATA_KEY_DURATION, "30000");
        play(url, 3);
        // The stored seconds of the 3-second run, which the next start uploads.
        long first = ((Number) SimpleDAOHelper.getCurrTimeMap().get(String.valueOf(id))).longValue();
        next(start(LaunchActivity.class, new Intent()).get());
        waitFor(() -> BackendStub.watchSeconds(id) == first);

        play(url, 2);
        // After the second run the map holds only the new 2 seconds, not a running total.
        assertEquals(2, ((Number) SimpleDAOHelper.getCurrTimeMap().get(String.valueOf(id))).longValue());
        next(start(LaunchActivity.class, new Intent()).get());
        waitFor(() -> SimpleDAOHelper.getCurrTimeMap() == null);
        // The backend total is first + 2, which shows the first run's seconds were not sent a
        // second time.
        assertEquals(first + 2, BackendStub.watchSeconds(id));
    }
}
