/*
 * Tests for the referral screen against BackendStub. As the assertions show, a referral code is
 * "R" followed by the user id. The first test covers four things: the invitee count, copying and
 * sharing one's own code, and taking a friend's code, which finishes the screen and credits coins
 * to both users. The second covers an invalid code shown under the field, and the form being
 * locked once a code has been taken.
 */
package com.raldelin.fun.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.raldelin.backend.BackendStub;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.statics.OAuthStatic;
import com.raldelin.fun.AppTestCase;
import com.raldelin.fun.R;
import com.raldelin.fun.main.MainActivity;

import org.junit.Test;

public class ReferralsTest extends AppTestCase {

    @Test
    public void ownCodeIsCopiedAndSharedAFriendsCodeIsTakenOnceAndInviteesAreListed() {
        long ann = signIn("ann");
        long bob = BackendStub.addUser("bob", "secret", "bob");
        BackendStub.addUser("cat", "secret", "cat");
        switchTo("cat");
        // The third user enters the first user's code. This gives the first user one invitee for
        // the count and the avatar row checked below.
        Api.instance().setFriendShareCode("R" + ann).blockingFirst();
        switchTo("ann");

        MainActivity main = start(MainActivity.class, new Intent()).get();
        // The referral screen is reached through the main screen: first the login frame tab, then
        // the mine_friends entry.
        main.findViewById(R.id.act_main_frame_login).performClick();
        waitFor(() -> true);
        main.findViewById(R.id.mine_friends).performClick();
        RefferalsActivity referrals = (RefferalsActivity) next(main);
        waitFor(() -> "1".equals(((TextView) referrals.findViewById(R.id.tv_invitation_count)).getText().toString()));
        assertEquals(1, ((ViewGroup) referrals.findViewById(R.id.head_flow_layout)).getChildCount());
        // The own code shown is "R" plus the signed-in user's id.
        assertEquals("R" + ann, ((TextView) referrals.findViewById(R.id.tv_refferals)).getText().toString());

        referrals.findViewById(R.id.im_copy).performClick();
        waitFor(() -> true);
        ClipboardManager clipboard = (ClipboardManager) referrals.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts exactly the own code on the clipboard.
        assertEquals("R" + ann, clipboard.getText().toString());
        referrals.findViewById(R.id.im_more).performClick();
        waitFor(() -> true);
        // Share starts an intent that wraps the real share intent in EXTRA_INTENT. Its text must
        // contain the invite link with the own code as the c parameter.
        Intent share = shadowOf(referrals).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("friend.html?c=R" + ann));

        // Before any code is taken, the entry form is shown and submit is enabled.
        assertEquals(View.VISIBLE, referrals.findViewById(R.id.ll_referral).getVisibility());
        assertTrue(referrals.findViewById(R.id.tv_submit).isEnabled());
        ((EditText) referrals.findViewById(R.id.et_refferals)).setText("R" + bob);
        // After a valid submit the screen finishes with the result code checked below. The user's
        // share code then holds the friend's code, and both users hold coins.
        referrals.findViewById(R.id.tv_submit).performClick();
        waitFor(referrals::isFinishing);
        assertEquals(1113, shadowOf(referrals).getResultCode());
        assertEquals("R" + bob, OAuthStatic.user.getShareCode());
        assertTrue(BackendStub.coins(bob) > 0);
        assertTrue(BackendStub.coins(ann) > 0);
    }

    @Test
    public void aWrongCodeIsShownUnderTheFieldAndOnceACodeIsTakenTheFormIsLocked() {
        signIn("ann");
        long bob = BackendStub.addUser("bob", "secret", "bob");
        RefferalsActivity referrals = start(RefferalsActivity.class, new Intent()).get();
        ((EditText) referrals.findViewById(R.id.et_refferals)).setText("NOPE");
        // An unknown code keeps the screen open and shows the error text under the field.
        referrals.findViewById(R.id.tv_submit).performClick();
        TextView error = referrals.findViewById(R.id.tv_errer);
        waitFor(() -> error.getText().length() > 0);
        assertEquals("invalid referral code", error.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertTrue(!referrals.isFinishing());

        // The signed-in user takes a code directly through the API. A screen started after
        // switchTo then finds the form hidden and submit disabled.
        Api.instance().setFriendShareCode("R" + bob).blockingFirst();
        switchTo("ann");
        RefferalsActivity again = start(RefferalsActivity.class, new Intent()).get();
        assertEquals(View.GONE, again.findViewById(R.id.ll_referral).getVisibility());
        assertTrue(!again.findViewById(R.id.tv_submit).isEnabled());
    }
}
