/*
 * Drives the post report flow end to end against BackendStub. A signed-in user opens the more menu
 * of a search result row, taps the block entry of ReportDFragment, picks the first reason in
 * ReportActivity and confirms in ReportContentActivity. The reported row must then be gone from
 * the on-screen list and from a fresh search made through Api. The second test checks that the
 * report sheet is still there, with its text, after the search screen is recreated. Both tests
 * reuse the openSearch, row, titles and shown helpers of SearchTest.
 */
package com.raldelin.fun.main;

import static com.raldelin.fun.main.SearchTest.openSearch;
import static com.raldelin.fun.main.SearchTest.row;
import static com.raldelin.fun.main.SearchTest.shown;
import static com.raldelin.fun.main.SearchTest.titles;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.raldelin.backend.BackendStub;
import com.raldelin.basicres.api.Api;
import com.raldelin.fun.AppTestCase;
import com.raldelin.fun.R;
import com.raldelin.fun.dialog.ReportDFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

public class ReportTest extends AppTestCase {

    @Test
    public void reportingAPostSendsTheReasonAndTakesItsRowOutOfTheList() {
        signIn("ann");
        long bob = BackendStub.addUser("bob", "secret", "Bob");
        BackendStub.addPost(bob, 3, "cats bad", "");
        BackendStub.addPost(bob, 3, "cats fine", "");
        SearchActivity search = openSearch("cats");
        RecyclerView list = search.findViewById(R.id.rv_youtubeVideos);
        // Both posts contain "cats", so two post rows must be in the adapter before one can be
        // picked by title.
        waitFor(() -> titles(list).size() == 2);

        row(list, "cats bad").findViewById(R.id.im_more).performClick();
        shown(search, ReportDFragment.class).findViewById(R.id.lin_block).performClick();
        ReportActivity reasons = (ReportActivity) next(search);
        RecyclerView rows = reasons.findViewById(R.id.rv_reports);
        // Reasons arrive after the screen opens, and getChildAt(0) below only returns a row once
        // position 0 has been bound.
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Spam", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.rl_repot_item).performClick();
        ReportContentActivity confirm = (ReportContentActivity) next(reasons);
        confirm.findViewById(R.id.bt_report).performClick();
        // Advances the main looper clock by one second, so work posted or delayed by the report
        // click can run before the test waits for the confirm screen to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(confirm::isFinishing);
        // Results are handed back in reverse order of opening: confirm to reasons, then reasons to
        // search. The list is asserted only after both have been delivered.
        returnResult(confirm, reasons);
        returnResult(reasons, search);

        assertEquals(Collections.singletonList("cats fine"), titles(list));
        // The backend also leaves the reported post out for this user, so a fresh first page of 20
        // for "cats" holds one item.
        assertEquals(1, Api.instance().newGetSearchVideos(1, 20, null, "cats").blockingFirst().getData().getContent().size());
    }

    @Test
    public void theReportSheetStaysWhenTheScreenTurns() {
        signIn("ann");
        BackendStub.addPost(BackendStub.addUser("bob", "secret", "Bob"), 3, "cats bad", "");
        MainActivity main = start(MainActivity.class,
                new Intent().putExtra("jump_type", "103").putExtra("searchkey", "cats")).get();
        // Unlike openSearch, this keeps the ActivityController so the activity can be recreated.
        // The search screen is built from the intent that MainActivity started for the push jump.
        ActivityController<SearchActivity> search = start(SearchActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView list = search.get().findViewById(R.id.rv_youtubeVideos);
        waitFor(() -> titles(list).size() == 1);
        row(list, "cats bad").findViewById(R.id.im_more).performClick();
        shown(search.get(), ReportDFragment.class);

        // recreate rebuilds the activity, so search.get() now returns the new instance. The dialog
        // and its "Report Post" text must be found in that new instance.
        search.recreate();
        assertEquals("Report Post", ((TextView) shown(search.get(), ReportDFragment.class).findViewById(R.id.tv_block)).getText().toString());
    }
}
