/*
 * Tests the home screen's four tabbed feeds against BackendStub. Each test seeds posts, signs in,
 * starts MainActivity and reaches a page's list through tab, list and titles. These static helpers
 * are shared with other test classes. tab goes through MainHomeFragment's pager adapter, list
 * finds the RecyclerView in that page, and titles reads the adapter's data rather than the drawn
 * rows. Some tests set a develop region through a static call, and clearRegion resets it after
 * every test so no later test sees it.
 */
package com.raldelin.fun.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.raldelin.backend.BackendStub;
import com.raldelin.basicres.models.CommentDetailsBean;
import com.raldelin.basicres.models.Video;
import com.raldelin.basicres.util.CountryCodeUilts;
import com.raldelin.fun.AppTestCase;
import com.raldelin.fun.R;
import com.raldelin.fun.comment.CommentActivity;
import com.raldelin.fun.main.fragment.MainHomeFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class FeedsTest extends AppTestCase {

    /**
     * JUnit runs this even when the test fails, so a region set by a failed test is still cleared.
     */
    @After
    public void clearRegion() {
        CountryCodeUilts.setDevelopRegion(null);
    }

    /** The page of the home tab at index (For You, Video, Image, Story). */
    static Fragment tab(MainActivity main, int index) {
        // Takes the first MainHomeFragment among the activity's fragments; get() throws
        // NoSuchElementException if none is attached yet.
        MainHomeFragment home = (MainHomeFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainHomeFragment).findFirst().get();
        ViewPager pager = home.getView().findViewById(R.id.other_market_view_pager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    static RecyclerView list(Fragment tab) {
        return tab.getView().findViewById(R.id.rv_youtubeVideos);
    }

    /** Titles of the posts in the list (ads left out). */
    static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            Video v = (Video) o;
            // Item type 0 marks a post, and any other type is skipped. Posts of type 4 (the Story
            // kind) are named by their content instead of their title.
            if (v.getItemType() == 0) out.add(v.getType() == 4 ? v.getContent() : v.getTitle());
        }
        return out;
    }

    /** Taps the view showing the text (a tab title taps its frame). */
    static void tapText(MainActivity main, String text) {
        ArrayList<View> found = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Fails with the searched text in the message when nothing on screen shows it.
        assertTrue("no view with " + text, !found.isEmpty());
        View v = found.get(0);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        waitFor(() -> true);
    }

    @Test
    public void eachTabListsItsKindOfPostAndATapOpensTheDetail() {
        // Set before MainActivity starts; clearRegion resets it after the test.
        CountryCodeUilts.setDevelopRegion("ph");
        long uid = signIn("ann");
        long clip = BackendStub.addPost(uid, 1, "a clip", "");
        BackendStub.addPost(uid, 3, "a picture", "");
        BackendStub.addPost(uid, 4, "a story", "");
        MainActivity main = start(MainActivity.class, new Intent()).get();

        RecyclerView forYou = list(tab(main, 0));
        // For You holds the clip and the picture but not the story, and the picture, added after
        // the clip, comes first.
        waitFor(() -> titles(forYou).size() == 2);
        assertEquals("[a picture, a clip]", titles(forYou).toString());
        String[] names = {"Video", "Image", "Story"};
        String[] want = {"[a clip]", "[a picture]", "[a story]"};
        // Index i picks names[i - 1] and want[i - 1]; e.g. i = 2 taps "Image" and expects page 2
        // to list only "[a picture]".
        for (int i = 1; i < 4; i++) {
            tapText(main, names[i - 1]);
            RecyclerView list = list(tab(main, i));
            waitFor(() -> !titles(list).isEmpty());
            assertEquals(want[i - 1], titles(list).toString());
        }

        tapText(main, "Video");
        // The Video page's first row holds the clip, and tapping it must start CommentActivity
        // with the post in a CommentDetailsBean extra.
        list(tab(main, 1)).getChildAt(0).findViewById(R.id.ll_video_main).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), detail.getComponent().getClassName());
        // Compared as a string because the bean holds the object id as text, while addPost returns
        // a long.
        assertEquals(String.valueOf(clip), ((CommentDetailsBean) detail.getParcelableExtra("CommentDetailsBean")).getObjectId());
    }

    @Test
    public void scrollingStartsTheFullyVisibleVideoAndLoadsTheNextPage() {
        long uid = signIn("ann");
        // Twenty-five clips; the first page shows 20 (checked below), so five are left for the
        // next page.
        for (int i = 1; i <= 25; i++) BackendStub.addPost(uid, 1, "clip " + i, "");
        MainActivity main = start(MainActivity.class, new Intent()).get();
        RecyclerView forYou = list(tab(main, 0));
        waitFor(() -> titles(forYou).size() == 20);
        IjkVideoView first = forYou.getChildAt(0).findViewById(R.id.video_player);
        assertFalse(first.isPlaying());

        // A 10-pixel scroll followed by one second of main-looper time lets the scroll settle, and
        // the first row must then be playing.
        forYou.smoothScrollBy(0, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(first.isPlaying());

        // Scrolling to the last row asks for the next page; "clip 1", the first added, ends up
        // last at index 24.
        forYou.smoothScrollToPosition(forYou.getAdapter().getItemCount() - 1);
        waitFor(() -> titles(forYou).size() == 25);
        assertEquals("clip 1", titles(forYou).get(24));
    }

    @Test
    public void aPageThatFailedToLoadIsAskedForAgain() {
        long uid = signIn("ann");
        for (int i = 1; i <= 25; i++) BackendStub.addPost(uid, 1, "clip " + i, "");
        MainActivity main = start(MainActivity.class, new Intent()).get();
        RecyclerView forYou = list(tab(main, 0));
        waitFor(() -> titles(forYou).size() == 20);

        // The next dynamic/page call answers 500, which is expected to show exactly one toast.
        BackendStub.failNext("dynamic/page", 500);
        ShadowToast.reset();
        forYou.smoothScrollToPosition(forYou.getAdapter().getItemCount() - 1);
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        // Moving up and back to the end asks for the same page again, which now succeeds and
        // brings the list to 25.
        forYou.scrollBy(0, -100);
        forYou.smoothScrollToPosition(forYou.getAdapter().getItemCount() - 1);
        waitFor(() -> titles(forYou).size() == 25);
    }

    @Test
    public void emptyAndErrorStatesAndRefresh() {
        signIn("ann");
        MainActivity main = start(MainActivity.class, new Intent()).get();
        Fragment forYou = tab(main, 0);
        // With no posts on the server, the For You page shows its empty view.
        waitFor(() -> shows(forYou, R.id.view_empty));

        BackendStub.addPost(BackendStub.addUser("bob", "secret", "bob"), 3, "a picture", "");
        // A post now exists, but the next page call fails. The test expects tapping the For You
        // title to load again, and the page to show the error layout instead of the empty view.
        BackendStub.failNext("dynamic/page", 500);
        tapText(main, "For You");
        waitFor(() -> shows(forYou, R.id.lLayout_error));
        assertFalse(shows(forYou, R.id.view_empty));

        forYou.getView().findViewById(R.id.bt_refresh).performClick();
        // The refresh button loads once more, and this time the single picture arrives.
        waitFor(() -> titles(list(forYou)).size() == 1);
    }

    private static boolean shows(Fragment tab, int id) {
        View v = tab.getView().findViewById(id);
        // isShown also needs every ancestor to be visible, so a view inside a hidden container
        // counts as not shown; an id missing from the page gives false.
        return v != null && v.isShown();
    }
}
