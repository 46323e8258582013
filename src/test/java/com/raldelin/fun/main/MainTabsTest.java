/*
 * Tests MainActivity's bottom tab bar. For a signed-in user the home, discover, message and me
 * frames move the four-page pager to pages 0 to 3 and mark their button selected. The post frame
 * instead adds a SelectDialogFragment and starts no activity. For a guest, every frame except home
 * starts LoginActivity and leaves the pager on page 0. A third test checks that two back presses
 * within two seconds finish the activity.
 */
package com.raldelin.fun.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.raldelin.fun.AppTestCase;
import com.raldelin.fun.R;
import com.raldelin.fun.dialog.SelectDialogFragment;
import com.raldelin.fun.login.LoginActivity;

import org.junit.Test;

import java.time.Duration;

public class MainTabsTest extends AppTestCase {

    private static void tap(MainActivity main, int id) {
        main.findViewById(id).performClick();
        waitFor(() -> true);
    }

    @Test
    public void tabsSwitchPagesForASignedInUser() {
        signIn("ann");
        MainActivity main = start(MainActivity.class, new Intent()).get();
        ViewPager pager = main.findViewById(R.id.other_market_view_pager);
        // The pager has four pages; the post frame has no page of its own.
        assertEquals(4, pager.getAdapter().getCount());

        tap(main, R.id.act_main_frame_discover);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.bt_discover).isSelected());
        tap(main, R.id.act_main_frame_message);
        assertEquals(2, pager.getCurrentItem());
        tap(main, R.id.act_main_frame_login);
        assertEquals(3, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.bt_login).isSelected());
        tap(main, R.id.act_main_frame_home);
        assertEquals(0, pager.getCurrentItem());
        assertFalse(main.findViewById(R.id.bt_login).isSelected());

        // The post frame opens a dialog fragment rather than moving the pager.
        tap(main, R.id.act_main_frame_post);
        assertTrue(main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof SelectDialogFragment));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void tabsOtherThanHomeSendAGuestToSignIn() {
        MainActivity main = start(MainActivity.class, new Intent()).get();
        ViewPager pager = main.findViewById(R.id.other_market_view_pager);
        // Drops the intents started while the screen set up, so each read below gets the one
        // started by that tap.
        shadowOf(main).clearNextStartedActivities();
        for (int id : new int[]{R.id.act_main_frame_discover, R.id.act_main_frame_post, R.id.act_main_frame_message, R.id.act_main_frame_login}) {
            tap(main, id);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            // A guest's tap never moves the pager off page 0.
            assertEquals(0, pager.getCurrentItem());
        }
        tap(main, R.id.act_main_frame_home);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void backTwiceWithinTwoSecondsQuits() {
        MainActivity main = start(MainActivity.class, new Intent()).get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        // Two seconds pass after the first press, so the second press does not finish the
        // activity; the third comes at once and does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.dispatchKeyEvent(back);
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the window closes again for later tests
    }
}
