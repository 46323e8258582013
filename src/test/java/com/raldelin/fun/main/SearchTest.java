/*
 * Covers the search screen and supplies helpers that other tests in this package import.
 * openSearch reaches SearchActivity either through a push-style intent to MainActivity or through
 * the home search bar. titles and row read the data of the VideoRecyclerViewAdapter, shown finds
 * the view of a displayed fragment, chips reads a flow layout, and search enters a keyword. The
 * tests check which results match and in what order, paging by twenty, the hot words, the keyword
 * history with its limit and clearing, and that signed-out users are sent away.
 */
package com.raldelin.fun.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.raldelin.backend.BackendStub;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.dao.SimpleDAOHelper;
import com.raldelin.basicres.models.Video;
import com.raldelin.fun.AppTestCase;
import com.raldelin.fun.R;
import com.raldelin.fun.comment.CommentActivity;
import com.raldelin.fun.login.LoginActivity;
import com.raldelin.fun.main.adapter.VideoRecyclerViewAdapter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SearchTest extends AppTestCase {

    /** SearchActivity opened by a push jump with the keyword, as MainActivity hands it on. */
    static SearchActivity openSearch(String keyword) {
        // jump_type "103" together with searchkey makes MainActivity start SearchActivity, which
        // next(main) then hands back.
        MainActivity main = start(MainActivity.class,
                new Intent().putExtra("jump_type", "103").putExtra("searchkey", keyword)).get();
        return (SearchActivity) next(main);
    }

    /** SearchActivity opened from the search bar of the home tab. */
    static SearchActivity openSearch() {
        MainActivity main = start(MainActivity.class, new Intent()).get();
        // Tapping the home search bar starts SearchActivity without a keyword.
        main.findViewById(R.id.ll_main_more).performClick();
        return (SearchActivity) next(main);
    }

    /** Titles of the posts in a list of VideoRecyclerViewAdapter (ad rows left out). */
    static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (Video v : ((VideoRecyclerViewAdapter) list.getAdapter()).getData()) {
            // Only item type 0 is a post. Because other types are skipped, an index into this list
            // can differ from the adapter position.
            if (v.getItemType() == 0) out.add(v.getTitle());
        }
        return out;
    }

    /** The laid-out row of the post with that title. */
    static View row(RecyclerView list, String title) {
        List<Video> data = ((VideoRecyclerViewAdapter) list.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            // The loop index into getData() is also the adapter position used below. If several
            // posts share a title, the first one wins.
            if (title.equals(data.get(i).getTitle())) {
                // Copied into an effectively final local so the lambda can capture it.
                int position = i;
                list.scrollToPosition(position);
                // scrollToPosition only requests a layout, so the holder can be null until the row
                // has been bound.
                waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
                return list.findViewHolderForAdapterPosition(position).itemView;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The view of the dialog fragment of that type the activity shows. */
    static View shown(FragmentActivity activity, Class<? extends Fragment> type) {
        // Called with a condition that is already true, so whatever waitFor does before returning
        // happens before the fragment list is read.
        waitFor(() -> true);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // A fragment with a null view is passed over, so only a fragment whose view exists is
            // returned.
            if (type.isInstance(f) && f.getView() != null) return f.getView();
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /**
     * Returns the text of each child of the flow layout with that id, in child order. Every child
     * must be a TextView, or the cast throws.
     */
    static List<String> chips(View header, int flowId) {
        ViewGroup flow = header.findViewById(flowId);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) out.add(((TextView) flow.getChildAt(i)).getText().toString());
        return out;
    }

    /**
     * Sets the text and then sends IME_ACTION_DONE to the box, as pressing the keyboard's done key
     * would, so the search runs without typing key by key.
     */
    static void search(SearchActivity search, String keyword) {
        EditText box = search.findViewById(R.id.ed_search);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void searchFromHomeListsTheMatchingPostsAndKeepsTheKeyword() {
        long ann = signIn("ann");
        // Of the three posts, two contain "cat". One of those is type 4, and it is still listed.
        BackendStub.addPost(ann, 3, "a funny cat", "#pets");
        BackendStub.addPost(ann, 3, "a dog", "#pets");
        BackendStub.addPost(ann, 4, "a cat story", "");
        SearchActivity search = openSearch();
        search(search, "cat");
        RecyclerView list = search.findViewById(R.id.rv_youtubeVideos);
        waitFor(() -> titles(list).size() == 2);
        // The later-added "a cat story" comes before "a funny cat".
        assertEquals("[a cat story, a funny cat]", titles(list).toString());
        // The keyword just searched is now the only history record.
        assertEquals(Collections.singletonList("cat"), SimpleDAOHelper.getRecord());

        // The comment button of a row opens CommentActivity showing that post's text.
        row(list, "a cat story").findViewById(R.id.bt_comment).performClick();
        CommentActivity detail = (CommentActivity) next(search);
        assertEquals("a cat story", ((TextView) detail.findViewById(R.id.tv_text_content)).getText().toString());
    }

    @Test
    public void resultsPageInTwentiesAndTheHistoryKeepsNineKeywordsButNoHotWordUntilCleared() {
        long ann = signIn("ann");
        // Twenty-three matches make one full page of 20 plus 3 more.
        for (int i = 1; i <= 23; i++) BackendStub.addPost(ann, 3, "cat " + i, "");
        // Eight saved keywords plus the two searched below make ten, one more than the nine the
        // history keeps.
        for (int i = 1; i <= 8; i++) SimpleDAOHelper.putRecord("old" + i);
        // A search for "hot" made through Api beforehand gives the hot-word list the entry that
        // the chip check expects.
        Api.instance().newGetSearchVideos(1, 20, null, "hot").blockingFirst();
        SearchActivity search = openSearch();
        View decor = search.getWindow().getDecorView();
        // The test waits until the hot-word header has chips, so it is filled before the search
        // replaces the view.
        waitFor(() -> decor.findViewById(R.id.hotsearch_flow_layout) != null
                && ((ViewGroup) decor.findViewById(R.id.hotsearch_flow_layout)).getChildCount() > 0);
        search(search, "cat");
        RecyclerView list = search.findViewById(R.id.rv_youtubeVideos);
        waitFor(() -> titles(list).size() == 20);
        // Scrolling far past the end loads page two, bringing the total to 23. The first-added
        // "cat 1" is last.
        list.scrollBy(0, 100000);
        waitFor(() -> titles(list).size() == 23);
        assertEquals("cat 1", titles(list).get(22));

        EditText box = search.findViewById(R.id.ed_search);
        // Emptying the box brings the header back, here read for its hot words.
        box.setText("");
        waitFor(() -> decor.findViewById(R.id.hotsearch_flow_layout) != null);
        ViewGroup hot = decor.findViewById(R.id.hotsearch_flow_layout);
        assertEquals("hot", ((TextView) hot.getChildAt(0)).getText().toString());
        hot.getChildAt(0).performClick();
        // Tapping the hot chip searches "hot", which matches no post. The list is emptied rather
        // than keeping the cat results.
        waitFor(() -> "hot".equals(search.edSearchStr));
        assertTrue(titles(list).isEmpty());
        search(search, "dog");
        waitFor(() -> "dog".equals(search.edSearchStr));

        box.setText("");
        waitFor(() -> decor.findViewById(R.id.flow_layout) != null);
        // old1 has dropped out, "hot" picked from the hot words was not recorded, and "cat" then
        // "dog" were appended at the end, nine in all.
        assertEquals(Arrays.asList("old2", "old3", "old4", "old5", "old6", "old7", "old8", "cat", "dog"),
                chips(decor, R.id.flow_layout));
        decor.findViewById(R.id.rl_clear).performClick();
        // Clearing removes the stored record entirely: getRecord returns null, not an empty list,
        // and no chip is left.
        assertEquals(null, SimpleDAOHelper.getRecord());
        assertTrue(chips(decor, R.id.flow_layout).isEmpty());
    }

    @Test
    public void signedOutUsersAreSentToTheMainScreenOrToSignIn() {
        // With no signIn, each screen is already finishing when created and starts another. Search
        // and comment lead to MainActivity, while the user tag screen leads to LoginActivity.
        SearchActivity search = start(SearchActivity.class, new Intent()).get();
        assertTrue(search.isFinishing());
        assertTrue(next(search) instanceof MainActivity);
        CommentActivity detail = start(CommentActivity.class, new Intent().putExtra("objectId", "1")).get();
        assertTrue(detail.isFinishing());
        assertTrue(next(detail) instanceof MainActivity);
        UserTagActivity userTags = start(UserTagActivity.class, new Intent().putExtra("tag", "#cats")).get();
        assertTrue(userTags.isFinishing());
        assertTrue(next(userTags) instanceof LoginActivity);
    }
}
