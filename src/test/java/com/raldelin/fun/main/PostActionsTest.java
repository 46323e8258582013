/*
 * Tests the actions on a post row, such as clap, share and save, in several places. These include
 * the For You and Story feeds, the Watch list, a post's detail and another user's profile. A
 * further test checks that a guest is sent to sign in instead. Each test seeds posts in
 * BackendStub, drives the screen through the static helpers, and checks both the count on screen
 * and the post as the server holds it, read back through post(). Claps are checked on the server
 * only after one second of main-looper time.
 */
package com.raldelin.fun.main;

import static com.raldelin.fun.main.FeedsTest.list;
import static com.raldelin.fun.main.FeedsTest.tab;
import static com.raldelin.fun.main.FeedsTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.raldelin.backend.BackendStub;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.models.Video;
import com.raldelin.basicres.util.CountryCodeUilts;
import com.raldelin.fun.AppTestCase;
import com.raldelin.fun.R;
import com.raldelin.fun.dialog.ReportDFragment;
import com.raldelin.fun.dialog.ShareDialogFragment;
import com.raldelin.fun.login.LoginActivity;
import com.raldelin.fun.main.fragment.MainUserFragment;
import com.raldelin.fun.me.FollowUserActivity;
import com.raldelin.fun.me.WatchActivity;
import com.raldelin.fun.me.fragment.UploadVideoFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class PostActionsTest extends AppTestCase {

    /** The post as the server has it now. */
    static Video post(long id) {
        // Asks the server through Api and blocks on the first answer, so the value reflects the
        // server and not the screen.
        return Api.instance().getVideoInfo(String.valueOf(id)).blockingFirst().getData();
    }

    static View row(RecyclerView list, int position) {
        // The view holder is null until the list has laid out that position, so this waits for it
        // first.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void tap(View parent, int id) {
        parent.findViewById(id).performClick();
        waitFor(() -> true);
    }

    /** The view of the dialog fragment of that type the activity shows. */
    static View shown(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // A fragment of that type whose view is not yet made is skipped; the first one with a
            // view is returned.
            if (type.isInstance(f) && f.getView() != null) return f.getView();
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** The For You list, once it shows that many posts. */
    static RecyclerView forYou(MainActivity main, int posts) {
        RecyclerView list = list(tab(main, 0));
        // The count goes through titles, so ad rows are left out of it.
        waitFor(() -> titles(list).size() == posts);
        return list;
    }

    /** The Posts list of another user's profile. */
    static RecyclerView posts(FollowUserActivity profile) {
        // The pages are made when the profile's user info answers.
        waitFor(() -> profile.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof UploadVideoFragment && f.getView() != null));
        Fragment posts = profile.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UploadVideoFragment).findFirst().get();
        return posts.getView().findViewById(R.id.rv_youtubeVideos);
    }

    @Test
    public void clapShowsEachTapAtOnceAndSendsTapsWithinASecondTogether() {
        // signIn returns the user's id, which here becomes the post's author.
        long id = BackendStub.addPost(signIn("ann"), 1, "a clip", "");
        RecyclerView list = forYou(start(MainActivity.class, new Intent()).get(), 1);

        tap(row(list, 0), R.id.bt_clap);
        tap(row(list, 0), R.id.bt_clap);
        // The row shows both taps at once while the server still has none.
        assertEquals("2", text(row(list, 0), R.id.bt_clap_tv));
        assertEquals(0, post(id).getMyClaps());
        // After one second of looper time, both taps must reach the server as a count of 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> post(id).getMyClaps() == 2);
    }

    @Test
    public void eachWayOfTheShareSheetCountsTheShareAndTellsTheServer() {
        long id = BackendStub.addPost(signIn("ann"), 1, "a clip", "");
        MainActivity main = start(MainActivity.class, new Intent()).get();
        RecyclerView list = forYou(main, 1);

        int[] ways = {R.id.ll_whatsapp, R.id.ll_facebook, R.id.ll_more};
        for (int i = 0; i < ways.length; i++) {
            tap(row(list, 0), R.id.bt_share);
            tap(shown(main, ShareDialogFragment.class), ways[i]);
            ShadowActivity.IntentForResult sent = shadowOf(main).getNextStartedActivityForResult();
            // A chooser carries the real send intent in EXTRA_INTENT; otherwise the started intent
            // is the send itself.
            Intent send = sent.intent.hasExtra(Intent.EXTRA_INTENT) ? sent.intent.getParcelableExtra(Intent.EXTRA_INTENT) : sent.intent;
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("player.html?id=" + id));
            if (sent.requestCode != -1) { // the Facebook stand-in reports by its callback instead
                shadowOf(main).receiveResult(sent.intent, Activity.RESULT_OK, null);
            }
            // After way i the count is i + 1; e.g. after ll_more (i = 2) the server and the row
            // both show 3.
            int shares = i + 1;
            waitFor(() -> post(id).getMyShares() == shares);
            assertEquals(String.valueOf(shares), text(row(list, 0), R.id.bt_share_tv));
        }
    }

    @Test
    public void theShareSheetClosesWhenTheScreenTurns() {
        BackendStub.addPost(signIn("ann"), 1, "a clip", "");
        ActivityController<MainActivity> main = start(MainActivity.class, new Intent());
        tap(row(forYou(main.get(), 1), 0), R.id.bt_share);
        shown(main.get(), ShareDialogFragment.class);

        // Recreating the activity, as on a turn of the screen, must not bring back the share
        // sheet.
        main.recreate();
        waitFor(() -> true);
        assertTrue(main.get().getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof ShareDialogFragment));
    }

    @Test
    public void savedPostsAreListedInWatchAndCanBeUnsavedThere() {
        long id = BackendStub.addPost(signIn("ann"), 1, "a clip", "");
        MainActivity main = start(MainActivity.class, new Intent()).get();
        RecyclerView list = forYou(main, 1);

        tap(row(list, 0), R.id.im_more);
        View menu = shown(main, ReportDFragment.class);
        assertEquals("Save", text(menu, R.id.tv_post));
        tap(menu, R.id.lin_report); // the row showing "Save"
        waitFor(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()));
        // A favorite type of 1 marks the post saved; after unsaving below it returns to 0.
        assertEquals(1, post(id).getFavoriteType());

        tap(main.getWindow().getDecorView(), R.id.act_main_frame_login);
        Fragment me = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainUserFragment).findFirst().get();
        tap(me.getView(), R.id.ll_watch);
        WatchActivity watch = (WatchActivity) next(main);
        RecyclerView saved = watch.findViewById(R.id.rv_youtubeVideos);
        waitFor(() -> titles(saved).size() == 1);
        assertEquals(String.valueOf(id), ((Video) ((BaseQuickAdapter<?, ?>) saved.getAdapter()).getData().get(0)).getObjectId());
        IjkVideoView player = row(saved, 0).findViewById(R.id.video_player);
        // The saved clip's player starts on its own in the Watch list.
        waitFor(player::isPlaying);

        tap(row(saved, 0), R.id.im_more);
        View watchMenu = shown(watch, ReportDFragment.class);
        assertEquals("Unsave", text(watchMenu, R.id.tv_post));
        tap(watchMenu, R.id.lin_report);
        waitFor(() -> post(id).getFavoriteType() == 0);
    }

    @Test
    public void clapsInTheDetailReturnToTheFeedRowAndClapsInAProfileListAreSent() {
        long clip = BackendStub.addPost(BackendStub.addUser("bob", "secret", "bob"), 1, "a clip", "");
        signIn("ann");
        MainActivity main = start(MainActivity.class, new Intent()).get();
        RecyclerView list = forYou(main, 1);

        tap(row(list, 0), R.id.ll_video_main);
        Activity detail = next(main);
        tap(detail.getWindow().getDecorView(), R.id.bt_com_clap);
        // The detail's clap count shows the tap at once, before the server has it.
        assertEquals("1", text(detail.findViewById(R.id.bt_com_clap), R.id.bt_clap_tv));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> post(clip).getMyClaps() == 1);
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        returnResult(detail, main);
        // After the back press, the feed row is expected to take over the detail's clap count from
        // the result passed back.
        waitFor(() -> "1".equals(text(row(list, 0), R.id.bt_clap_tv)));

        tap(row(list, 0), R.id.tv_com_user_icon);
        FollowUserActivity profile = (FollowUserActivity) next(main);
        RecyclerView bobs = posts(profile);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) bobs.getAdapter()).getData().size() == 1);
        tap(row(bobs, 0), R.id.bt_clap);
        // The profile row starts from the earlier clap, so one more tap shows 2, and the server
        // must then count 2.
        assertEquals("2", text(row(bobs, 0), R.id.bt_clap_tv));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> post(clip).getMyClaps() == 2);
    }

    @Test
    public void sharesFromTheStoryFeedAndFromAProfileListAreCountedAndSentToo() {
        // This class has no @After for the region, so the finally block resets it.
        CountryCodeUilts.setDevelopRegion("ph");
        try {
            long bob = BackendStub.addUser("bob", "secret", "bob");
            long story = BackendStub.addPost(bob, 4, "a story", "");
            long clip = BackendStub.addPost(bob, 1, "a clip", "");
            signIn("ann");
            MainActivity main = start(MainActivity.class, new Intent()).get();

            FeedsTest.tapText(main, "Story");
            RecyclerView stories = list(tab(main, 3));
            waitFor(() -> titles(stories).size() == 1);
            tap(row(stories, 0), R.id.bt_share);
            tap(shown(main, ShareDialogFragment.class), R.id.ll_more);
            // The ll_more way starts an activity for a result; only a RESULT_OK delivered here
            // lets the share be counted.
            shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
            waitFor(() -> post(story).getMyShares() == 1);
            assertEquals("1", text(row(stories, 0), R.id.bt_share_tv));

            FeedsTest.tapText(main, "For You");
            tap(row(forYou(main, 1), 0), R.id.tv_com_user_icon);
            FollowUserActivity profile = (FollowUserActivity) next(main);
            RecyclerView list = posts(profile);
            // Bob has two posts; the clip, added after the story, is expected in row 0.
            waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
            tap(row(list, 0), R.id.bt_share);
            // No result is delivered for the Facebook way, yet the share must still reach the
            // server.
            tap(shown(profile, ShareDialogFragment.class), R.id.ll_facebook);
            waitFor(() -> post(clip).getMyShares() == 1);
            assertEquals("1", text(row(list, 0), R.id.bt_share_tv));
        } finally {
            CountryCodeUilts.setDevelopRegion(null);
        }
    }

    @Test
    public void aGuestIsSentToSignInByEachActionOnAPost() {
        BackendStub.addPost(BackendStub.addUser("bob", "secret", "bob"), 1, "a clip", "");
        MainActivity main = start(MainActivity.class, new Intent()).get();
        RecyclerView list = forYou(main, 1);
        shadowOf(main).clearNextStartedActivities();

        // Each of the five actions must start LoginActivity on its own.
        for (int id : new int[]{R.id.bt_clap, R.id.bt_comment, R.id.bt_share, R.id.im_more, R.id.ll_video_main}) {
            tap(row(list, 0), id);
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // No clap was counted and no dialog fragment was opened by any of the taps.
        assertEquals("0", text(row(list, 0), R.id.bt_clap_tv));
        assertTrue(main.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof DialogFragment));
    }
}
