/*
 * Launches the app through LaunchActivity with seeded backend state and checks the Me tab's
 * header, counters and banner. It then taps every row and checks which screen or URL each one
 * opens. The tap helper clicks, takes the next started intent and fails if there is none. Because
 * taking an intent removes it from the queue, each row is tapped once and checked against its own
 * intent.
 */
package com.raldelin.fun.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelin.backend.BackendStub;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.statics.OAuthStatic;
import com.raldelin.fun.AppTestCase;
import com.raldelin.fun.LaunchActivity;
import com.raldelin.fun.R;
import com.raldelin.fun.main.MainActivity;
import com.raldelin.fun.main.ShakeActivity;
import com.raldelin.fun.web.WebActivity;
import com.raldelin.fun.wish.WishMainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MeTabTest extends AppTestCase {

    @Test
    public void meTabShowsTheWalletAndBannersAndEachRowOpensItsScreen() {
        long uid = signIn("ann");
        long bob = BackendStub.addUser("bob", "secret", "bob");
        BackendStub.setCoins(uid, 120);
        BackendStub.addPost(uid, 4, "mine", "#cat");
        // ann follows bob through the API, and the post above is ann's, so the follow and upload
        // counters each read 1.
        Api.instance().followUser(bob).blockingFirst();
        BackendStub.addNotification(uid, "Hi", "Welcome", "", "");
        // The SIM country is set before the app starts, so every check below, the banner included,
        // runs under it.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setSimCountryIso("ph");

        // LaunchActivity hands over to MainActivity, which next returns.
        MainActivity main = (MainActivity) next(start(LaunchActivity.class, new Intent()).get());
        main.findViewById(R.id.act_main_frame_login).performClick();
        // A coin total matching the seeded 120 marks that the header has loaded from the server.
        waitFor(() -> "120".equals(text(main, R.id.tv_totalCoin)));

        assertEquals("ann", text(main, R.id.tv_userName));
        View badge = main.findViewById(R.id.user_center_unread_count_tv);
        waitFor(() -> badge.isShown() && badge.getWidth() > 0);
        // The unread badge must be laid out to the right of its parent's first child, not over it.
        assertTrue(badge.getLeft() >= ((ViewGroup) badge.getParent()).getChildAt(0).getRight());
        assertEquals("1", text(main, R.id.tv_viewer_upload));
        assertEquals("1", text(main, R.id.tv_viewer_follow));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ad_second_ly).getVisibility());
        assertEquals("https://app.example/turnplate.html", tap(main, R.id.ad_second_ly).getDataString());

        // Both game links carry the session token as the id query parameter in the "URL" extra.
        assertEquals("https://game.example/egg.html?id=" + OAuthStatic.token, tap(main, R.id.ll_reward).getStringExtra("URL"));
        assertEquals("https://game.example/task.html?id=" + OAuthStatic.token, tap(main, R.id.mine_tasks).getStringExtra("URL"));
        // Each pair holds a row id and the activity class that tapping the row must start.
        Object[][] rows = {{R.id.rl_feeling, WebActivity.class}, {R.id.mine_spin, WebActivity.class},
                {R.id.mine_shake, ShakeActivity.class}, {R.id.mine_wish, WishMainActivity.class},
                {R.id.mine_friends, RefferalsActivity.class}, {R.id.ll_viewer_follow, MyFollowUserActivity.class},
                {R.id.ll_viewer_upload, FollowUserActivity.class}, {R.id.ll_watch, WatchActivity.class},
                {R.id.user_center_setting, SettingActivity.class}, {R.id.civ_userAvatar, EditProfileActivity.class}};
        for (Object[] row : rows) {
            assertEquals(((Class<?>) row[1]).getName(), tap(main, (Integer) row[0]).getComponent().getClassName());
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        waitFor(() -> true);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue("nothing started", intent != null);
        return intent;
    }
}
