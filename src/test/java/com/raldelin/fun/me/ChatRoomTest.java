/*
 * Tests group chat rooms end to end: joining a room from the discover tab, sending text with an
 * emoji, posting an album photo, inviting a followed user by private letter, opening a room from
 * such a letter, and creating a room from the groups header. pick writes small temp image files
 * and hands them to AlbumActivity.sResult as the album's selection, so it is called right after a
 * screen has started AlbumActivity. roomMessages reads a room's first 20 messages through Api for
 * the backend-side checks.
 */
package com.raldelin.fun.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelin.backend.BackendStub;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.models.ChatRoomModel;
import com.raldelin.basicres.models.RoomMessageModel;
import com.raldelin.fun.AppTestCase;
import com.raldelin.fun.R;
import com.raldelin.fun.main.MainActivity;
import com.raldelin.fun.main.adapter.ExploreAdapter;
import com.raldelin.fun.me.adapter.RoomMessageAdapter;
import com.raldelin.fun.releasec.CreateExploreActivity;
import com.raldelin.fun.releasec.DescribeActivity;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class ChatRoomTest extends AppTestCase {

    static List<RoomMessageModel> roomMessages(int roomId) {
        // The first page of 20 messages of that room, as the backend returns it.
        return Api.instance().roomMessageList(1, 20, roomId).blockingFirst().getData();
    }

    /** The user picks this many new pictures in the album the app opened. */
    static void pick(int count) throws Exception {
        ArrayList<AlbumFile> picked = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each picture is a three-byte temp file typed TYPE_IMAGE, enough for the code under
            // test to take a path.
            File photo = File.createTempFile("pic", ".png");
            Files.write(photo.toPath(), new byte[]{1, 2, 3});
            AlbumFile file = new AlbumFile();
            file.setPath(photo.getPath());
            file.setMediaType(AlbumFile.TYPE_IMAGE);
            picked.add(file);
        }
        // The picked files go straight to the static result callback, so the album screen itself
        // is never driven.
        AlbumActivity.sResult.onAction(picked);
    }

    @Test
    public void groupsListOpensARoomWhereTheUserTalksPostsAPhotoAndInvitesAFollowedUser() throws Exception {
        // Bob owns the room Cats with topic #cat. Ann signs in and follows Bob, so he can be
        // invited from the share dialog later.
        long bob = BackendStub.addUser("bob", "secret", "bob");
        int roomId = BackendStub.addRoom(bob, "Cats", "#cat");
        long ann = signIn("ann");
        Api.instance().followUser(bob).blockingFirst();

        MainActivity main = start(MainActivity.class, new Intent()).get();
        main.findViewById(R.id.act_main_frame_discover).performClick();
        View decor = main.getWindow().getDecorView();
        // The explore list is found by its adapter type anywhere in the decor view, once it holds
        // one room.
        waitForTimed(() -> findView(decor, RecyclerView.class, r -> r.getAdapter() instanceof ExploreAdapter
                && ((ExploreAdapter) r.getAdapter()).getData().size() == 1) != null);
        RecyclerView rooms = findView(decor, RecyclerView.class, r -> r.getAdapter() instanceof ExploreAdapter);
        // The data holds one room, yet its row is at adapter position 1, so position 0 is a row
        // that does not come from the data.
        waitFor(() -> rooms.findViewHolderForAdapterPosition(1) != null);
        rooms.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_explore_join_tv).performClick();
        RoomMessageActivity room = (RoomMessageActivity) next(main);

        RoomMessageAdapter adapter = (RoomMessageAdapter) ((RecyclerView) room.findViewById(R.id.act_chat_detail_rv)).getAdapter();
        // The room opens with one message already in it, and the sent text becomes the second.
        waitFor(() -> adapter.getData().size() == 1);
        assertEquals("Cats", ((TextView) room.findViewById(R.id.item_explore_name_tv)).getText().toString());
        EditText input = room.findViewById(R.id.act_chat_detail_send_et);
        input.setText("hello ");
        // Placing the cursor at the end makes the emoji land after "hello ".
        input.setSelection(input.length());
        TextView emoji = (TextView) ((LinearLayout) room.findViewById(R.id.top_emotion_layout)).getChildAt(0);
        emoji.performClick();
        String text = "hello " + emoji.getText();
        room.findViewById(R.id.act_chat_detail_send_iv).performClick();
        waitFor(() -> adapter.getData().size() == 2);
        assertEquals(text, adapter.getData().get(1).getMessage());
        RecyclerView rows = room.findViewById(R.id.act_chat_detail_rv);
        waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null);
        // The row of a plain text message hides the room card.
        assertEquals(View.GONE, rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_chat_detail_self_room).getVisibility());
        // The backend lists newest first, so the text just sent is at index 0 there, while it is
        // at index 1 in the adapter.
        assertEquals(text, roomMessages(roomId).get(0).getMessage());

        // A photo from the album goes to the room through DescribeActivity.
        room.findViewById(R.id.act_chat_detail_photo_iv).performClick();
        // The photo button starts AlbumActivity, and pick answers for it.
        assertEquals(AlbumActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
        pick(1);
        DescribeActivity describe = (DescribeActivity) next(room);
        ((EditText) describe.findViewById(R.id.et_describe_title)).setText("my cat");
        describe.findViewById(R.id.tv_describe_next).performClick();
        waitFor(describe::isFinishing);
        returnResult(describe, room);
        // The photo arrives as message type 2 carrying the title typed in DescribeActivity, and
        // Ann's posts on the backend include one tagged with the room topic #cat.
        waitForTimed(() -> adapter.getData().size() == 3);
        assertEquals(2, adapter.getData().get(2).getMessageType());
        assertEquals("my cat", adapter.getData().get(2).getDynamic().getTitle());
        assertTrue(BackendStub.postsOf(ann).contains("\"tag\":\"#cat\""));

        // Share: invite the followed user with a private letter that carries the room.
        room.findViewById(R.id.act_room_message_share).performClick();
        // The share dialog is added under the fragment tag "sharechatroom".
        waitFor(() -> room.getSupportFragmentManager().findFragmentByTag("sharechatroom") != null);
        DialogFragment share = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("sharechatroom");
        RecyclerView users = share.getView().findViewById(R.id.fragment_share_chat_room_rv);
        waitFor(() -> users.findViewHolderForAdapterPosition(0) != null);
        // Selects the first followed user, Bob, then sends. The dialog is removed once sending has
        // finished.
        users.findViewHolderForAdapterPosition(0).itemView.performClick();
        share.getView().findViewById(R.id.fragment_share_chat_room_send_count).performClick();
        waitForTimed(() -> !share.isAdded());

        switchTo("bob");
        // Seen as Bob, the first message of his chat with Ann holds the room id in preMessageId.
        assertEquals(roomId, Api.instance().getChatDetail(1, 20, String.valueOf(ann)).blockingFirst()
                .getData().get(0).getPreMessageId());
    }

    @Test
    public void anInviteLetterOpensItsRoom() {
        long bob = BackendStub.addUser("bob", "secret", "bob");
        int roomId = BackendStub.addRoom(bob, "Cats", "#cat");
        long ann = signIn("ann");
        // One letter carries the room id and the next is plain, so the chat has an invite row at
        // position 0 and a plain row at position 1.
        Api.instance().postPrivateLetter(String.valueOf(bob), "join Cats", roomId).blockingFirst();
        Api.instance().postPrivateLetter(String.valueOf(bob), "hi").blockingFirst();
        switchTo("bob");

        ChatDetailActivity chat = start(ChatDetailActivity.class, new Intent().putExtra("relateUid", String.valueOf(ann))).get();
        RecyclerView list = chat.findViewById(R.id.act_chat_detail_rv);
        waitForTimed(() -> list.findViewHolderForAdapterPosition(1) != null);
        View plain = list.findViewHolderForAdapterPosition(1).itemView;
        // The plain letter shows no room card, picture or notice.
        assertEquals(View.GONE, plain.findViewById(R.id.item_chat_detail_peer_room).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.item_chat_detail_peer_pic_rl).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.item_chat_detail_notice_layout).getVisibility());
        // Scrolls back to the top so the invite row gets bound.
        list.scrollToPosition(0);
        waitForTimed(() -> list.findViewHolderForAdapterPosition(0) != null);
        View invite = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, invite.findViewById(R.id.item_chat_detail_peer_room).getVisibility());
        // The invite's join button opens RoomMessageActivity for that room, and the room must stay
        // open.
        invite.findViewById(R.id.item_chat_detail_peer_room_jon_tv).performClick();
        RoomMessageActivity room = (RoomMessageActivity) next(chat);
        waitFor(() -> "Cats".equals(((TextView) room.findViewById(R.id.item_explore_name_tv)).getText().toString()));
        assertTrue(!room.isFinishing());
    }

    @Test
    public void aRoomCreatedFromTheGroupsHeaderGoesToTheListAndOpens() throws Exception {
        // The tag "cat" gives the chips something to show. The existing room Dogs lets the later
        // check prove that the new room takes the first place.
        BackendStub.addTag("cat");
        BackendStub.addRoom(signIn("ann"), "Dogs", "#dog");
        MainActivity main = start(MainActivity.class, new Intent()).get();
        main.findViewById(R.id.act_main_frame_discover).performClick();
        View decor = main.getWindow().getDecorView();
        waitForTimed(() -> findView(decor, TextView.class, t -> t.getId() == R.id.layout_explore_header_add) != null);
        findView(decor, TextView.class, t -> t.getId() == R.id.layout_explore_header_add).performClick();
        CreateExploreActivity create = (CreateExploreActivity) next(main);

        // The cover button takes one picture, and the first gif slot then takes three.
        create.findViewById(R.id.create_explore_room_cover_iv).performClick();
        pick(1);
        create.findViewById(R.id.create_explore_gif1).performClick();
        pick(3);
        ((EditText) create.findViewById(R.id.et_describe_title)).setText("Cat lovers");
        LinearLayout chips = create.findViewById(R.id.select_tags_ll);
        waitFor(() -> chips.getChildCount() > 0);
        // Tapping the first chip sets the topic text to "#cat".
        chips.getChildAt(0).performClick();
        assertEquals("#cat", ((TextView) create.findViewById(R.id.tv_tags)).getText().toString());
        create.findViewById(R.id.tv_describe_next).performClick();
        waitFor(create::isFinishing);

        // The newest room comes first in the room list from Api.
        ChatRoomModel made = Api.instance().roomList(1, 20).blockingFirst().getData().get(0);
        assertEquals("Cat lovers", made.getRoomName());
        assertEquals("#cat", made.getTopic());
        // Creating the room also opens it, with the new name in the header.
        RoomMessageActivity room = (RoomMessageActivity) next(create);
        assertEquals("Cat lovers", ((TextView) room.findViewById(R.id.item_explore_name_tv)).getText().toString());
        // The discover list in MainActivity also shows the new room at the top.
        RecyclerView rooms = findView(decor, RecyclerView.class, r -> r.getAdapter() instanceof ExploreAdapter);
        assertEquals(made.getId(), ((ExploreAdapter) rooms.getAdapter()).getData().get(0).getId());
    }
}
