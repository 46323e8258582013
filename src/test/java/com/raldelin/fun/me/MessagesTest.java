/*
 * Checks the message center. This covers the tabbed screen inside MainActivity, the list screens
 * started from NotificationManagerActivity, and the chat screens opened from a letter or started
 * with extras. Helpers find a tab by its first child's text, read its badge from the second child,
 * search nested fragment managers for a tab's fragment, and fetch a chat straight from the API.
 * The API list puts the newest message first, while ChatDetailAdapter data holds the newest
 * message last. switchTo runs between seeding and viewing, so each screen reads what the other
 * user sent.
 */
package com.raldelin.fun.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raldelin.backend.BackendStub;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.models.ChatDetailModel;
import com.raldelin.fun.AppTestCase;
import com.raldelin.fun.R;
import com.raldelin.fun.comment.CommentActivity;
import com.raldelin.fun.main.MainActivity;
import com.raldelin.fun.me.adapter.ChatDetailAdapter;
import com.raldelin.fun.me.adapter.LetterAdapter;
import com.raldelin.fun.me.adapter.NotificationAdapter;
import com.raldelin.fun.me.fragment.ActivityFragment;
import com.raldelin.fun.me.fragment.MessageFragment;
import com.raldelin.fun.me.fragment.NotificationFragment;
import com.raldelin.fun.utils.DateFormatUtil;
import com.raldelin.fun.widget.MagicCommonTitleView;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

public class MessagesTest extends AppTestCase {

    /**
     * This is a depth-first search by type through the fragments and their child managers.
     * Children are searched only for added fragments, and null comes back when nothing matches.
     */
    private static Fragment fragment(FragmentManager fm, Class<? extends Fragment> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return f;
            Fragment inner = f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /** The first row of the list on the given tab, once it has one. */
    private static View firstRow(FragmentActivity host, Class<? extends Fragment> tab) {
        // Every tab's list uses the act_wish_main_rv id, so the fragment is found first and the
        // list is looked up inside its own view.
        RecyclerView list = fragment(host.getSupportFragmentManager(), tab).getView().findViewById(R.id.act_wish_main_rv);
        // Waiting for ll_parent as well as the holder ensures the row is bound with the layout the
        // tests click.
        waitForTimed(() -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_parent) != null);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static MagicCommonTitleView title(View root, String name) {
        return findView(root, MagicCommonTitleView.class, t -> name.equals(((TextView) t.getChildAt(0)).getText().toString()));
    }

    private static String badge(View root, String name) {
        TextView badge = (TextView) title(root, name).getChildAt(1);
        // A hidden badge reads as "", which the tests treat as cleared.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<ChatDetailModel> chat(long with) {
        // Page 1 with 20 rows covers every chat in these tests, and the API returns the newest
        // message at index 0.
        return Api.instance().getChatDetail(1, 20, String.valueOf(with)).blockingFirst().getData();
    }

    @Test
    public void messagesTabShowsBadgesRepliesToActivityAndJumpsFromANotification() {
        long bob = BackendStub.addUser("bob", "secret", "bob");
        long ann = signIn("ann");
        long post = BackendStub.addPost(ann, 3, "my cat", "#cat");
        BackendStub.addNotification(ann, "Coins", "Spin today", "107", "");
        BackendStub.addNotification(ann, "Friends", "See who you follow", "112", "");
        switchTo("bob");
        Api.instance().postComment(String.valueOf(post), "nice", null, null).blockingFirst();
        Api.instance().postPrivateLetter(String.valueOf(ann), "hi ann").blockingFirst();
        switchTo("ann");

        MainActivity main = start(MainActivity.class, new Intent()).get();
        TextView total = main.findViewById(R.id.act_main_frame_unread_count_tv);
        // The total of 4 counts two notifications, bob's comment and bob's letter.
        waitFor(() -> "4".equals(total.getText().toString()));
        main.findViewById(R.id.act_main_frame_message).performClick();
        View decor = main.getWindow().getDecorView();
        waitForTimed(() -> title(decor, "You") != null);
        // The badges split that total: two notifications, the comment under You and the letter
        // under Message.
        assertEquals("2", badge(decor, "Notification"));
        assertEquals("1", badge(decor, "You"));
        assertEquals("1", badge(decor, "Message"));

        // "You" opens first: the row opens the post bob commented on; its text replies to bob.
        View comment = firstRow(main, ActivityFragment.class);
        assertEquals("bob bob commented: nice", text(comment, R.id.item_you_content));
        comment.performClick();
        // Tapping the row itself opens the commented post in CommentActivity.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(CommentActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Tapping the inner ll_parent opens a reply dialog instead. The reply goes to bob as a
        // private letter, so his chat grows from one entry to two, with the reply newest.
        comment.findViewById(R.id.ll_parent).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("DF") != null);
        View dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("DF")).getView();
        ((EditText) dialog.findViewById(R.id.message_et)).setText("thanks bob");
        dialog.findViewById(R.id.message_commit).performClick();
        waitFor(() -> chat(bob).size() == 2);
        assertEquals("thanks bob", chat(bob).get(0).getMessage());

        // Leaving "You" clears its badge; a notification jumps where its data says.
        title(decor, "Notification").performClick();
        // Switching away from You clears its badge and drops the total from 4 to 3.
        waitForTimed(() -> "".equals(badge(decor, "You")));
        assertEquals("3", total.getText().toString());
        View notice = firstRow(main, NotificationFragment.class);
        // The first notification row holds the second one seeded, so the newest is listed first.
        assertEquals("See who you follow", text(notice, R.id.item_notification_content_tv));
        notice.findViewById(R.id.ll_parent).performClick();
        waitFor(() -> true);
        // The notification's data field chooses the screen, and this one is expected to open
        // MyFollowUserActivity.
        assertEquals(MyFollowUserActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLetterSentFromTheChatIsReadByTheOtherUser() {
        BackendStub.addUser("bob", "secret", "bob");
        long ann = signIn("ann");
        switchTo("bob");
        Api.instance().postPrivateLetter(String.valueOf(ann), "hi ann").blockingFirst();
        switchTo("ann");

        MainActivity main = start(MainActivity.class, new Intent()).get();
        main.findViewById(R.id.act_main_frame_message).performClick();
        View decor = main.getWindow().getDecorView();
        waitForTimed(() -> title(decor, "Message") != null);
        title(decor, "Message").performClick();
        View row = firstRow(main, MessageFragment.class);
        assertEquals("hi ann", text(row, R.id.item_notification_content_tv));
        // The letter row shows the last text and an unread count of 1.
        assertEquals("1", text(row, R.id.item_letter_unread_count_tv));
        row.findViewById(R.id.ll_parent).performClick();
        // Opening the chat clears the Message badge.
        waitForTimed(() -> "".equals(badge(decor, "Message")));
        ChatDetailActivity chat = (ChatDetailActivity) next(main);
        ChatDetailAdapter history = (ChatDetailAdapter) ((RecyclerView) chat.findViewById(R.id.act_chat_detail_rv)).getAdapter();
        waitFor(() -> history.getData().size() == 1);
        assertEquals("hi ann", history.getData().get(0).getMessage());
        EditText input = chat.findViewById(R.id.act_chat_detail_send_et);
        input.setText("hi bob");
        chat.findViewById(R.id.act_chat_detail_send_iv).performClick();
        waitFor(() -> history.getData().size() == 2);

        switchTo("bob");
        MainActivity bobs = start(MainActivity.class, new Intent()).get();
        bobs.findViewById(R.id.act_main_frame_message).performClick();
        View bobsDecor = bobs.getWindow().getDecorView();
        waitForTimed(() -> title(bobsDecor, "Message") != null);
        title(bobsDecor, "Message").performClick();
        View fromAnn = firstRow(bobs, MessageFragment.class);
        assertEquals("hi bob", text(fromAnn, R.id.item_notification_content_tv));
        fromAnn.findViewById(R.id.ll_parent).performClick();
        ChatDetailActivity bobsChat = (ChatDetailActivity) next(bobs);
        ChatDetailAdapter bobsHistory = (ChatDetailAdapter) ((RecyclerView) bobsChat.findViewById(R.id.act_chat_detail_rv)).getAdapter();
        waitFor(() -> bobsHistory.getData().size() == 2);
        // bob's adapter keeps the oldest message first, so ann's reply sits at index 1 with her
        // uid as the sender.
        assertEquals("hi bob", bobsHistory.getData().get(1).getMessage());
        assertEquals(ann, bobsHistory.getData().get(1).getFromUid());
    }

    @Test
    public void hostStartedScreensListNotificationsAndLettersAndOpenTheChat() {
        BackendStub.addUser("bob", "secret", "bob");
        long ann = signIn("ann");
        BackendStub.addNotification(ann, "Friends", "See who you follow", "112", "");
        switchTo("bob");
        Api.instance().postPrivateLetter(String.valueOf(ann), "hi ann").blockingFirst();
        switchTo("ann");

        NotificationManagerActivity manager = start(NotificationManagerActivity.class, new Intent()).get();
        // Each manager row starts its own list screen, and next takes the activity that was just
        // started.
        manager.findViewById(R.id.notification_ly).performClick();
        Activity notifications = next(manager);
        RecyclerView notices = notifications.findViewById(R.id.act_notifitation_center_rv);
        waitForTimed(() -> ((NotificationAdapter) notices.getAdapter()).getData().size() == 1 && notices.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Friends", text(notices.findViewHolderForAdapterPosition(0).itemView, R.id.item_notification_title));

        manager.findViewById(R.id.message_ly).performClick();
        Activity letters = next(manager);
        // The letter list reuses the notification list's view id but is backed by a LetterAdapter.
        RecyclerView rows = letters.findViewById(R.id.act_notifitation_center_rv);
        waitForTimed(() -> ((LetterAdapter) rows.getAdapter()).getData().size() == 1 && rows.findViewHolderForAdapterPosition(0) != null);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("bob", text(row, R.id.civ_nick));
        assertEquals("hi ann", text(row, R.id.item_notification_content_tv));
        row.findViewById(R.id.ll_parent).performClick();
        ChatDetailActivity chat = (ChatDetailActivity) next(letters);
        ChatDetailAdapter history = (ChatDetailAdapter) ((RecyclerView) chat.findViewById(R.id.act_chat_detail_rv)).getAdapter();
        waitFor(() -> history.getData().size() == 1);
        // The chat header shows the other user's nickname.
        assertEquals("bob", text(chat.getWindow().getDecorView(), R.id.act_chat_detail_nickname_iv));
    }

    @Test
    public void chatDetailTempFromTheHostShowsTheHistoryAndSends() {
        long bob = BackendStub.addUser("bob", "secret", "bob");
        long ann = signIn("ann");
        Api.instance().postPrivateLetter(String.valueOf(bob), "hi bob").blockingFirst();

        // The chat partner comes from the relateUid and nickname extras, both passed as strings.
        ChatDetailTempActivity chat = start(ChatDetailTempActivity.class,
                new Intent().putExtra("relateUid", String.valueOf(bob)).putExtra("nickname", "bob")).get();
        ChatDetailAdapter history = (ChatDetailAdapter) ((RecyclerView) chat.findViewById(R.id.act_chat_detail_rv)).getAdapter();
        waitFor(() -> history.getData().size() == 1);
        ((EditText) chat.findViewById(R.id.act_chat_detail_send_et)).setText("still there?");
        chat.findViewById(R.id.act_chat_detail_send_iv).performClick();
        waitFor(() -> history.getData().size() == 2);
        RecyclerView rows = chat.findViewById(R.id.act_chat_detail_rv);
        waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null);
        // The sent message's timestamp must differ from the formatting of time 0, which shows a
        // real time was set when it was sent.
        assertNotEquals(DateFormatUtil.getLocalDateFormat(0),
                text(rows.findViewHolderForAdapterPosition(1).itemView, R.id.item_chat_detail_self_timestamp));
        // In the API list the new message comes first and is sent by ann.
        assertEquals("still there?", chat(bob).get(0).getMessage());
        assertEquals(ann, chat(bob).get(0).getFromUid());
    }

    @Test
    public void messageActivityFromTheHostShowsTheCountsItIsGivenAndClearsALeftTab() {
        signIn("ann");
        // The extras map to tabs as the asserts show: messageUnreadCount to Notification,
        // userNotificationUnreadCount to You, and userMessageUnreadCount to Message.
        MessageActivity messages = start(MessageActivity.class, new Intent().putExtra("messageUnreadCount", 2)
                .putExtra("userNotificationUnreadCount", 1).putExtra("userMessageUnreadCount", 4)).get();
        View decor = messages.getWindow().getDecorView();
        assertEquals("2", badge(decor, "Notification"));
        assertEquals("1", badge(decor, "You"));
        assertEquals("4", badge(decor, "Message"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        title(decor, "Message").performClick();
        // Leaving the You tab clears its badge, yet selecting Message keeps that tab's given count
        // of 4, and the activity stays open.
        waitForTimed(() -> "".equals(badge(decor, "You")));
        assertEquals("4", badge(decor, "Message"));
        assertTrue(!messages.isFinishing());
        // No letters are seeded here, so the message list shows its empty view.
        waitForTimed(() -> fragment(messages.getSupportFragmentManager(), MessageFragment.class).getView()
                .findViewById(R.id.view_empty).isShown());
    }
}
