/*
 * Covers the post detail screen CommentActivity. The tests check the post and its comments, adding
 * a comment with an emoji, following the author, tipping coins, the view used for each kind of
 * post, counting a share, and reporting a comment. openDetail reaches the screen the way a push
 * does, through MainActivity with jump type 114. comments reads the server's list directly through
 * Api, and shown returns the view of a displayed fragment. Other users' data is set up through
 * BackendStub, and through Api after switchTo.
 */
package com.raldelin.fun.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dueeeke.videoplayer.player.IjkVideoView;
import com.raldelin.backend.BackendStub;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.models.Comment;
import com.raldelin.fun.AppTestCase;
import com.raldelin.fun.R;
import com.raldelin.fun.dialog.ReportDFragment;
import com.raldelin.fun.dialog.ShareDialogFragment;
import com.raldelin.fun.main.MainActivity;
import com.raldelin.fun.main.ReportActivity;
import com.raldelin.fun.main.ReportContentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

public class CommentActivityTest extends AppTestCase {

    /** The detail of the post, opened by a push jump as MainActivity hands it on. */
    public static CommentActivity openDetail(long id) {
        // Each call starts its own MainActivity, so every detail opened in a test comes from a new
        // main screen.
        MainActivity main = start(MainActivity.class,
                new Intent().putExtra("jump_type", "114").putExtra("searchkey", String.valueOf(id))).get();
        return (CommentActivity) next(main);
    }

    static List<Comment> comments(long id) {
        // blockingFirst blocks until the first response arrives, so the list reflects the server
        // at the time of the call.
        return Api.instance().getComments(String.valueOf(id), null).blockingFirst().getData();
    }

    static View shown(CommentActivity activity, Class<? extends Fragment> type) {
        waitFor(() -> true);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only a fragment of the type whose view already exists counts; the first such
            // fragment is returned.
            if (type.isInstance(f) && f.getView() != null) return f.getView();
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    @Test
    public void theDetailShowsThePostAndItsCommentsAndTakesACommentAFollowAndATip() {
        long ann = signIn("ann");
        BackendStub.setCoins(ann, 100);
        long bob = BackendStub.addUser("bob", "secret", "Bob");
        BackendStub.setCoins(bob, 0);
        long id = BackendStub.addPost(bob, 3, "a cat", "#cats");
        switchTo("bob");
        // The comment is written as the post's author, passing the same type number 3 that was
        // given to addPost.
        Api.instance().postComment(String.valueOf(id), "first!", null, "3").blockingFirst();
        switchTo("ann");

        CommentActivity detail = openDetail(id);
        TextView title = detail.findViewById(R.id.tv_com_videoTitle);
        // The title is expected to show the tag, then the description, as "#cats a cat" once
        // trimmed.
        waitFor(() -> "#cats a cat".equals(title.getText().toString().trim()));
        RecyclerView list = detail.findViewById(R.id.rv_commentList);
        CommentAdapter adapter = (CommentAdapter) list.getAdapter();
        waitFor(() -> adapter.getData().size() == 1);
        assertEquals("first!", adapter.getData().get(0).getContent());

        EditText box = detail.findViewById(R.id.ed_comment);
        box.setText("me too ");
        // The cursor goes to the end so the emoji is added after the typed text, giving "me too "
        // followed by the emoji.
        box.setSelection(box.length());
        TextView smile = (TextView) ((ViewGroup) detail.findViewById(R.id.top_emotion_layout)).getChildAt(0);
        smile.performClick();
        String text = "me too " + smile.getText();
        assertEquals(text, box.getText().toString());
        detail.findViewById(R.id.im_add_comment).performClick();
        waitFor(() -> adapter.getData().size() == 2);
        // The new comment is expected first, both in the adapter and in the server's list, ahead
        // of the earlier one.
        assertEquals(text, adapter.getData().get(0).getContent());
        assertEquals(text, comments(id).get(0).getContent());

        TextView follow = detail.findViewById(R.id.tv_com_user_follow);
        // The follow button only gets its listener once the author's details have loaded, so
        // tapping earlier would do nothing.
        waitFor(follow::hasOnClickListeners);
        follow.performClick();
        waitFor(() -> Api.instance().followedUserInfo(String.valueOf(bob)).blockingFirst().getData().getStatus() == 1);

        detail.findViewById(R.id.bt_com_coin).performClick();
        // The tip dialog is the latest one shown. radio2 is expected to move 50 coins, so the
        // payer goes from 100 to 50 and the author from 0 to 50.
        Dialog tip = ShadowDialog.getLatestDialog();
        tip.findViewById(R.id.radio2).performClick();
        waitFor(() -> true);
        tip.findViewById(R.id.im_commit).performClick();
        waitFor(() -> BackendStub.coins(bob) == 50);
        assertEquals(50, BackendStub.coins(ann));
    }

    @Test
    public void eachKindOfPostShowsInItsOwnView() {
        signIn("ann");
        long bob = BackendStub.addUser("bob", "secret", "Bob");
        // Types 1, 3 and 4 create a clip, a picture and a story, and each is opened in its own
        // detail screen below.
        long clip = BackendStub.addPost(bob, 1, "a clip", "");
        long picture = BackendStub.addPost(bob, 3, "a picture", "");
        long story = BackendStub.addPost(bob, 4, "a story", "");

        CommentActivity detail = openDetail(clip);
        IjkVideoView player = detail.findViewById(R.id.video_player);
        waitFor(() -> player.getmCurrentUrl() != null);
        assertTrue(player.isShown());
        // The player must load exactly the play address the server reports for the clip.
        assertEquals(Api.instance().getVideoInfo(String.valueOf(clip)).blockingFirst().getData().getPlayUrl(), player.getmCurrentUrl());

        detail = openDetail(picture);
        View image = detail.findViewById(R.id.yImgViewCom);
        waitFor(() -> ((TextView) image.getRootView().findViewById(R.id.tv_com_videoTitle)).getText().toString().equals("a picture"));
        assertTrue(image.isShown());
        assertTrue(detail.findViewById(R.id.bt_com_coin).isShown());

        detail = openDetail(story);
        TextView text = detail.findViewById(R.id.tv_text_content);
        waitFor(() -> "a story".equals(text.getText().toString()));
        assertTrue(text.isShown());
        // A story shows only its text: both the picture view and the coin button are hidden.
        assertTrue(!detail.findViewById(R.id.yImgViewCom).isShown() && !detail.findViewById(R.id.bt_com_coin).isShown());
    }

    @Test
    public void aShareFromTheDetailCountsOnThePostAndAReportedCommentIsSentWithItsId() {
        signIn("ann");
        long bob = BackendStub.addUser("bob", "secret", "Bob");
        long id = BackendStub.addPost(bob, 4, "a story", "");
        switchTo("bob");
        Api.instance().postComment(String.valueOf(id), "rude words", null, "4").blockingFirst();
        switchTo("ann");
        CommentActivity detail = openDetail(id);
        RecyclerView list = detail.findViewById(R.id.rv_commentList);
        waitFor(() -> ((CommentAdapter) list.getAdapter()).getData().size() == 1);

        detail.findViewById(R.id.bt_com_share).performClick();
        shown(detail, ShareDialogFragment.class).findViewById(R.id.ll_more).performClick();
        // The more option starts a share screen for a result. Returning RESULT_OK is expected to
        // count one share, both on the server and in the share count shown.
        ShadowActivity.IntentForResult sent = shadowOf(detail).getNextStartedActivityForResult();
        shadowOf(detail).receiveResult(sent.intent, Activity.RESULT_OK, null);
        waitFor(() -> Api.instance().getVideoInfo(String.valueOf(id)).blockingFirst().getData().getMyShares() == 1);
        assertEquals("1", ((TextView) detail.findViewById(R.id.bt_share_tv)).getText().toString());

        // Waits until position 0 has a bound view holder, so the row's more button exists.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.im_more).performClick();
        shown(detail, ReportDFragment.class).findViewById(R.id.lin_report).performClick();
        ReportActivity reasons = (ReportActivity) next(detail);
        RecyclerView rows = reasons.findViewById(R.id.rv_reports);
        // Six report reasons are expected once the list has loaded, and the first one is chosen.
        waitFor(() -> rows.getChildCount() == 6);
        rows.getChildAt(0).performClick();
        ReportContentActivity confirm = (ReportContentActivity) next(reasons);
        confirm.findViewById(R.id.bt_report).performClick();
        // The clock moves one second first, so work the confirm screen posts with a delay can run
        // before the wait for it to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(confirm::isFinishing);
        // After the report is sent, the server is expected to have no comments left on the post.
        assertTrue(comments(id).isEmpty());
    }
}
