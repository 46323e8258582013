/*
 * Checks how MainActivity answers push jumps and how LaunchActivity answers app links. The first
 * test sends intents carrying jump_type and searchkey extras, one after another, to a single
 * running MainActivity through its ActivityController. After each one it compares the next started
 * screen and one of its extras against a table row. Jump type 111 moves the main view pager
 * instead of starting a screen, and with no signed-in user a jump starts nothing. The second test
 * opens LaunchActivity with view intents for a chat room and for a user, then follows the screens
 * each one starts.
 */
package com.raldelin.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.raldelin.backend.BackendStub;
import com.raldelin.basicres.models.ChatRoomModel;
import com.raldelin.basicres.statics.OAuthStatic;
import com.raldelin.fun.comment.CommentActivity;
import com.raldelin.fun.main.MainActivity;
import com.raldelin.fun.main.SearchActivity;
import com.raldelin.fun.main.ShakeActivity;
import com.raldelin.fun.me.FollowUserActivity;
import com.raldelin.fun.me.MyFollowUserActivity;
import com.raldelin.fun.me.RefferalsActivity;
import com.raldelin.fun.me.RoomMessageActivity;
import com.raldelin.fun.web.WebActivity;
import com.raldelin.fun.wish.SearchWishActivity;
import com.raldelin.fun.wish.WishDisplayActivity;
import com.raldelin.fun.wish.WishMainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class JumpTest extends AppTestCase {

    @Test
    public void pushJumpTypesOpenTheirScreens() {
        signIn("ann");
        // Read after signIn, because the expected web addresses for 102, 106, 107, 108 and the
        // first 110 row end in this session token.
        String token = OAuthStatic.token;
        ActivityController<MainActivity> controller = start(MainActivity.class, new Intent());
        MainActivity main = controller.get();
        // jump_type, searchkey, screen, an extra it is handed and that extra's value
        Object[][] jumps = {
                {"101", "", RefferalsActivity.class, null, null},
                {"102", "", WebActivity.class, "URL", "https://app.example/shop?id=" + token},
                {"103", "cats", SearchActivity.class, "searchkey", "cats"},
                {"104", "", WishMainActivity.class, null, null},
                {"105", "shoes", SearchWishActivity.class, "searchkey", "shoes"},
                {"106", "", WebActivity.class, "URL", "https://app.example/task.html?id=" + token},
                {"107", "", WebActivity.class, "URL", "https://app.example/turnplate.html?id=" + token},
                {"108", "", WebActivity.class, "URL", "https://app.example/egg.html?id=" + token},
                {"109", "7", WishDisplayActivity.class, "productId", 7},
                {"110", "https://app.example/news?id=", WebActivity.class, "URL", "https://app.example/news?id=" + token},
                {"110", "https://other.example/a", WebActivity.class, "URL", "https://other.example/a"},
                {"112", "", MyFollowUserActivity.class, null, null},
                {"113", "42", FollowUserActivity.class, "uid", "42"},
                {"114", "9", CommentActivity.class, "objectId", "9"},
                {"115", "", ShakeActivity.class, null, null},
        };
        // All rows run in order against the same activity. In the two 110 rows, a searchkey that
        // ends in an empty id parameter is expected back with the token added, while the other
        // address is expected unchanged.
        for (Object[] jump : jumps) {
            // Clears the queue so the check below sees only the screen started by this row, not
            // one left over from an earlier row.
            shadowOf(main).clearNextStartedActivities();
            // newIntent hands the intent to the activity that is already running, so jumps must be
            // handled on new intents and not only when the activity is created.
            controller.newIntent(new Intent().putExtra("jump_type", (String) jump[0]).putExtra("searchkey", (String) jump[1]));
            Intent next = shadowOf(main).getNextStartedActivity();
            // The jump type is the failure message, which names the failing row. If the jump
            // started nothing, next is null and the test fails here.
            assertEquals((String) jump[0], ((Class<?>) jump[2]).getName(), next.getComponent().getClassName());
            if (jump[3] != null) {
                // assertEquals compares objects here, so row 109 needs the Integer 7 built from
                // searchkey "7", and a String "7" would fail.
                assertEquals((String) jump[0], jump[4], next.getExtras().get((String) jump[3]));
            }
        }

        ViewPager pager = main.findViewById(R.id.other_market_view_pager);
        controller.newIntent(new Intent().putExtra("jump_type", "111"));
        // The clock moves 500 ms before the check, so main-looper work posted with a delay up to
        // that length has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(2, pager.getCurrentItem());

        // Jumps are for signed-in users only.
        OAuthStatic.user = null;
        // getNextStartedActivity removed each started intent in the loop, and 111 started none, so
        // null here means this jump started nothing.
        controller.newIntent(new Intent().putExtra("jump_type", "101"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void appLinksOpenTheRoomAndTheUser() {
        signIn("ann");
        long bob = BackendStub.addUser("bob", "pw", "Bob");
        int room = BackendStub.addRoom(bob, "Cats", "#cats");

        // The op query parameter selects the target and c carries its id. LaunchActivity leads to
        // a main screen, which then opens the room screen.
        Activity main = next(start(LaunchActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/link?op=chatRoom&c=" + room))).get());
        RoomMessageActivity roomScreen = (RoomMessageActivity) next(main);
        // The test waits on the room screen's own intent, so the chat_room extra is expected to be
        // added after that screen starts.
        waitFor(() -> roomScreen.getIntent().hasExtra("chat_room"));
        assertEquals(room, ((ChatRoomModel) roomScreen.getIntent().getSerializableExtra("chat_room")).getId());
        assertFalse(roomScreen.isFinishing());

        main = next(start(LaunchActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/link?op=user&c=" + bob))).get());
        // For a user link, the target is read straight from the main screen's started intents,
        // with the numeric id passed as a string.
        Intent user = shadowOf(main).getNextStartedActivity();
        assertEquals(FollowUserActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(String.valueOf(bob), user.getStringExtra("uid"));
    }
}
