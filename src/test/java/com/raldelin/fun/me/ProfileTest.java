/*
 * Tests for the profile screens against BackendStub. They cover another user's profile (posts,
 * following and unfollowing, messaging), the followers list, zooming an image post, and managing
 * one's own posts and follows. Dialogs are looked up under the fragment tag "DF", so each step
 * waits until the expected fragment type sits under that tag before touching its view. Backend
 * effects are confirmed by calling Api.instance() directly and blocking on the first emission,
 * alongside the counters shown on screen.
 */
package com.raldelin.fun.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raldelin.backend.BackendStub;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.models.ChatDetailModel;
import com.raldelin.basicres.models.FollowUserInfo;
import com.raldelin.fun.AppTestCase;
import com.raldelin.fun.R;
import com.raldelin.fun.dialog.OpenPictureDFragment;
import com.raldelin.fun.dialog.ReportDFragment;
import com.raldelin.fun.dialog.SendMessageDialog;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

public class ProfileTest extends AppTestCase {

    @Test
    public void anotherUsersProfileShowsPostsFollowsChatsAndListsFollowers() {
        signIn("ann");
        long bob = BackendStub.addUser("bob", "secret", "Bob");
        BackendStub.addPost(bob, 1, "bob's clip", "#cats");
        // The profile shown is picked by the "uid" extra, passed as a string. The last test starts
        // the screen with no extra and gets the own-profile layout.
        FollowUserActivity profile = start(FollowUserActivity.class,
                new Intent().putExtra("uid", String.valueOf(bob))).get();
        TextView title = profile.findViewById(R.id.act_notifitation_center_title_tv);
        // The title bar carries the other user's nickname once loaded. The separate nickname field
        // is expected to stay empty.
        waitFor(() -> "Bob".equals(title.getText().toString()));
        assertEquals("", ((TextView) profile.findViewById(R.id.act_follow_nickname_tv)).getText().toString());
        RecyclerView posts = profile.findViewById(R.id.rv_youtubeVideos);
        // Exactly the one seeded post must reach the adapter.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) posts.getAdapter()).getData().size() == 1);

        // Following raises the follower count to 1 and reveals the chat entry, which the next
        // steps depend on.
        profile.findViewById(R.id.act_follow_follow_user_tv).performClick();
        TextView followers = profile.findViewById(R.id.act_follow_be_follow_num_tv);
        waitFor(() -> "1".equals(followers.getText().toString()));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.act_follow_chat_layout).getVisibility());

        profile.findViewById(R.id.act_follow_chat_layout).performClick();
        // Several sheets share the "DF" tag, so the wait checks for the exact dialog type before
        // reading its view.
        waitFor(() -> profile.getSupportFragmentManager().findFragmentByTag("DF") instanceof SendMessageDialog);
        View dialog = profile.getSupportFragmentManager().findFragmentByTag("DF").getView();
        ((EditText) dialog.findViewById(R.id.message_et)).setText("hi Bob");
        dialog.findViewById(R.id.message_commit).performClick();
        // This polls the chat history with the shown user (page 1, 20 per page) until it holds
        // exactly one message with the typed text.
        waitFor(() -> {
            List<ChatDetailModel> chat = Api.instance().getChatDetail(1, 20, String.valueOf(bob)).blockingFirst().getData();
            return chat.size() == 1 && "hi Bob".equals(chat.get(0).getMessage());
        });

        profile.findViewById(R.id.act_follow_follower_layout).performClick();
        // Tapping the follower count opens the list screen. Its pager is expected to settle on
        // page 1, where the signed-in user is the only row.
        Activity list = next(profile);
        assertTrue(list instanceof FollowUserListActivity);
        ViewPager pager = list.findViewById(R.id.other_market_view_pager);
        waitFor(() -> pager.getCurrentItem() == 1);
        RecyclerView rows = pager.getChildAt(1).findViewById(R.id.recycler_view);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 1);
        assertEquals("ann", ((FollowUserInfo) ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().get(0)).getNickname());

        // Unfollow through the confirmation sheet: the same toggle, counted back down.
        profile.findViewById(R.id.act_unfollow_user_iv).performClick();
        // The unfollow icon opens a ReportDFragment sheet, and its lin_report row confirms the
        // unfollow.
        waitFor(() -> profile.getSupportFragmentManager().findFragmentByTag("DF") instanceof ReportDFragment);
        profile.getSupportFragmentManager().findFragmentByTag("DF").getView().findViewById(R.id.lin_report).performClick();
        // The counter must fall back to 0, undoing the earlier follow.
        waitFor(() -> "0".equals(followers.getText().toString()));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.act_follow_follow_user_tv).getVisibility());
    }

    @Test
    public void theMessageDialogClosesWhenTheScreenTurns() {
        signIn("ann");
        long bob = BackendStub.addUser("bob", "secret", "Bob");
        // The controller is kept, not just the activity, so the test can recreate the activity
        // below.
        ActivityController<FollowUserActivity> profile = start(FollowUserActivity.class,
                new Intent().putExtra("uid", String.valueOf(bob)));
        TextView title = profile.get().findViewById(R.id.act_notifitation_center_title_tv);
        waitFor(() -> "Bob".equals(title.getText().toString()));
        // The chat entry appears only after following, so the test follows first and waits for it
        // to become visible.
        profile.get().findViewById(R.id.act_follow_follow_user_tv).performClick();
        View chat = profile.get().findViewById(R.id.act_follow_chat_layout);
        waitFor(() -> chat.getVisibility() == View.VISIBLE);
        chat.performClick();
        waitFor(() -> profile.get().getSupportFragmentManager().findFragmentByTag("DF") instanceof SendMessageDialog);

        // recreate() builds a new activity instance, so the fragment manager is read again through
        // profile.get() rather than from a saved reference.
        profile.recreate();
        waitFor(() -> true);
        // No fragment under "DF" means the message dialog did not survive the configuration
        // change.
        assertNull(profile.get().getSupportFragmentManager().findFragmentByTag("DF"));
    }

    @Test
    public void anAnimatedPostOnAProfileShowsItsPictureAndZoomsIt() {
        signIn("ann");
        long bob = BackendStub.addUser("bob", "secret", "Bob");
        BackendStub.addPost(bob, 2, "bob's gif", "");
        FollowUserActivity profile = start(FollowUserActivity.class,
                new Intent().putExtra("uid", String.valueOf(bob))).get();
        // The test waits for the list, then for the first row's picture view to be bound, before
        // it takes that view.
        waitFor(() -> profile.findViewById(R.id.rv_youtubeVideos) != null);
        RecyclerView posts = profile.findViewById(R.id.rv_youtubeVideos);
        waitFor(() -> posts.findViewHolderForAdapterPosition(0) != null
                && posts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.yImgView) != null);
        ViewGroup picture = posts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.yImgView);
        waitFor(() -> picture.getChildAt(1).getVisibility() == View.GONE);
        picture.performClick();
        // Tapping the picture opens an OpenPictureDFragment. In it, rl_dl must end up GONE while
        // the save icon stays visible.
        waitFor(() -> profile.getSupportFragmentManager().findFragmentByTag("DF") instanceof OpenPictureDFragment);
        View zoom = profile.getSupportFragmentManager().findFragmentByTag("DF").getView();
        waitFor(() -> zoom.findViewById(R.id.rl_dl).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, zoom.findViewById(R.id.im_save_pic_iv).getVisibility());
    }

    @Test
    public void ownProfileDeletesAPostAndMyFollowsUnfollow() {
        long ann = signIn("ann");
        long bob = BackendStub.addUser("bob", "secret", "Bob");
        // Two own posts of different kinds are seeded. Only the first reaches the video page, and
        // the second is the record that survives the delete below.
        BackendStub.addPost(ann, 1, "my clip", "#cats");
        BackendStub.addPost(ann, 4, "my story", "#cats");
        Api.instance().followUser(bob).blockingFirst();

        // With no "uid" extra the screen opens on the signed-in user's own profile: follow is
        // hidden and share is shown.
        FollowUserActivity profile = start(FollowUserActivity.class, new Intent()).get();
        ViewPager pages = profile.findViewById(R.id.other_market_view_pager);
        // All three pager pages must exist before page 0's list can be looked up.
        waitFor(() -> pages.getChildCount() == 3);
        assertEquals(View.GONE, profile.findViewById(R.id.act_follow_follow_user_tv).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.user_center_user_share).getVisibility());
        RecyclerView videos = pages.getChildAt(0).findViewById(R.id.rv_youtubeVideos);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) videos.getAdapter()).getData().size() == 1);
        waitFor(() -> videos.findViewHolderForAdapterPosition(0) != null);
        // The delete icon opens a sheet, and its lin_delete row removes the post from the list.
        videos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.im_delete).performClick();
        waitFor(() -> profile.getSupportFragmentManager().findFragmentByTag("DF") != null);
        profile.getSupportFragmentManager().findFragmentByTag("DF").getView().findViewById(R.id.lin_delete).performClick();
        waitFor(() -> ((BaseQuickAdapter<?, ?>) videos.getAdapter()).getData().isEmpty());
        // Page 1 of 20 for this user must still hold exactly one record, which proves only the
        // tapped post was removed.
        assertEquals(1, Api.instance().getPageDynamic(1, 20, 0, ann).blockingFirst().getData().getRecords().size());

        // The follow made through the API before the screen started is the row at position 0 of
        // the first page.
        MyFollowUserActivity mine = start(MyFollowUserActivity.class, new Intent()).get();
        ViewPager lists = mine.findViewById(R.id.act_follow_vp);
        waitFor(() -> lists.getChildCount() == 2);
        RecyclerView following = lists.getChildAt(0).findViewById(R.id.rv_youtubeVideos);
        waitFor(() -> following.findViewHolderForAdapterPosition(0) != null);
        following.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.act_unfollow_user_iv).performClick();
        waitFor(() -> mine.getSupportFragmentManager().findFragmentByTag("DF") != null);
        // lin_report again confirms the unfollow, as on the profile screen. The backend's
        // following list must then come back empty.
        mine.getSupportFragmentManager().findFragmentByTag("DF").getView().findViewById(R.id.lin_report).performClick();
        waitFor(() -> Api.instance().followingUserList(1, 20).blockingFirst().getData().getRecords().isEmpty());
    }
}
