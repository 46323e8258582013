/*
 * Exercises the session lifecycle through the UI: guest sign-in on first launch, sign-in by login
 * id or by phone number with an area code, refused sign-ins, an expired token, sign-out, and
 * choosing a develop region. Each test drives real activities and then checks the session in both
 * places it is held: the OAuthStatic fields and what SimpleDAOHelper stores. Private helpers find
 * nested fragments, tap views, find list rows by the text they show, and pass an opened screen's
 * result back to the screen that asked for it. The develop region is reset after every test.
 */
package com.raldelin.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raldelin.backend.BackendStub;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.dao.SimpleDAOHelper;
import com.raldelin.basicres.statics.OAuthStatic;
import com.raldelin.basicres.util.CountryCodeUilts;
import com.raldelin.fun.login.AreaCodeActivity;
import com.raldelin.fun.login.DevelopRegionActivity;
import com.raldelin.fun.login.LoginActivity;
import com.raldelin.fun.main.MainActivity;
import com.raldelin.fun.main.fragment.ForYouFragment;
import com.raldelin.fun.main.fragment.MainHomeFragment;
import com.raldelin.fun.me.SettingActivity;
import com.raldelin.fun.utils.AuthUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class SessionTest extends AppTestCase {

    @After
    public void clearRegion() {
        // Clears the region after each test so that a region chosen in one test is not seen by the
        // next.
        CountryCodeUilts.setDevelopRegion(null);
    }

    private static Fragment find(List<Fragment> fragments, Class<?> type) {
        // Returns the first fragment of that type. If none is there, get() throws
        // NoSuchElementException and the test fails.
        return fragments.stream().filter(type::isInstance).findFirst().get();
    }

    /**
     * ForYouFragment sits in MainHomeFragment's child fragment manager, so it takes two lookups.
     * If the fragment has no view yet, findViewById fails with a NullPointerException.
     */
    private static RecyclerView forYouList(MainActivity main) {
        Fragment home = find(main.getSupportFragmentManager().getFragments(), MainHomeFragment.class);
        return find(home.getChildFragmentManager().getFragments(), ForYouFragment.class).getView()
                .findViewById(R.id.rv_youtubeVideos);
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        waitFor(() -> true);
    }

    /** Taps the row of a list that shows the text. */
    private static void tapRow(RecyclerView list, String text) {
        // Only rows the RecyclerView currently has laid out are children, so a row that is off
        // screen is not found and the AssertionError below is thrown.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Searches the view tree depth first. A TextView matches only if its whole text equals the
     * given text character for character, so partial or differently cased text does not match.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Hands the result the opened screen set back to the screen that asked for it. */
    private static void answer(Activity asker, Activity opened) {
        // The opened screen must already have finished. Its own starting intent lets Robolectric
        // find the request the asker made, and the asker then receives the result code and data
        // the opened screen set.
        assertTrue(opened.isFinishing());
        shadowOf(asker).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(),
                shadowOf(opened).getResultIntent());
        waitFor(() -> true);
    }

    @Test
    public void withoutATokenTheFeedSignsInAsGuestAndLoads() {
        // The account exists, but the launch has no stored token, so the feed is expected to come
        // from a guest sign-in.
        long uid = BackendStub.addUser("ann", "secret", "Ann");
        BackendStub.addPost(uid, 3, "first picture", "#fun");

        MainActivity main = (MainActivity) next(start(LaunchActivity.class, new Intent()).get());
        RecyclerView list = forYouList(main);
        // The empty view counts as an item while the guest sign-in is on its way: wait for posts.
        waitFor(() -> list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() > 0);

        // A guest gets a token that is saved both in memory and in storage, yet is not counted as
        // signed in and has no stored user.
        assertNotNull(OAuthStatic.token);
        assertEquals(OAuthStatic.token, SimpleDAOHelper.getToken());
        assertFalse(AuthUtil.getIsSign());
        assertNull(SimpleDAOHelper.getUser());
    }

    @Test
    public void signInWithLoginIdSavesTheSessionAndOpensMain() {
        long uid = BackendStub.addUser("bob", "pw1", "Bob");
        LoginActivity login = start(LoginActivity.class, new Intent()).get();

        ((EditText) login.findViewById(R.id.et_login_id)).setText("bob");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("pw1");
        tap(login, R.id.bt_login);
        // Sign-in is asynchronous, so the session checks below wait until the login screen
        // finishes.
        waitFor(login::isFinishing);

        assertEquals(String.valueOf(uid), OAuthStatic.user.getUid());
        assertEquals(OAuthStatic.token, SimpleDAOHelper.getToken());
        assertEquals(String.valueOf(uid), SimpleDAOHelper.getUser().getUid());
        assertTrue(next(login) instanceof MainActivity);
    }

    @Test
    public void signInWithAPhoneNumberAfterPickingTheAreaCode() {
        signIn("cat");
        // Status 0 from the profile update is the success the test needs before it clears the
        // session. Clearing both the static fields and the stored user makes the next login start
        // from nothing, for an account that now has this phone number.
        assertEquals(0, Api.instance().setProfile(null, "81234567", null, null, null, null, null, 0, 0, null)
                .blockingFirst().getStatus());
        OAuthStatic.token = null;
        OAuthStatic.user = null;
        SimpleDAOHelper.delAllUser();

        LoginActivity login = start(LoginActivity.class, new Intent()).get();
        TextView areaCode = login.findViewById(R.id.tv_login_area_code);
        // The area-code picker stays hidden until the switch puts the form into phone mode.
        assertEquals(View.GONE, areaCode.getVisibility());
        tap(login, R.id.tv_login_switch);
        assertEquals(View.VISIBLE, areaCode.getVisibility());
        tap(login, R.id.tv_login_area_code);
        AreaCodeActivity pick = (AreaCodeActivity) next(login);
        tapRow(pick.findViewById(R.id.recyclerView), "Indonesia");
        answer(login, pick);
        // Choosing Indonesia in the picker and passing its result back is expected to fill in +62.
        assertEquals("+62", areaCode.getText().toString());

        ((EditText) login.findViewById(R.id.et_login_id)).setText("81234567");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("secret");
        tap(login, R.id.bt_login);
        // Stops at either outcome. The null toast check that follows is what proves the sign-in
        // did not fail.
        waitFor(() -> login.isFinishing() || ShadowToast.shownToastCount() > 0);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("cat", OAuthStatic.user.getNickname());
    }

    @Test
    public void refusedSignInsLeaveNoSession() {
        BackendStub.addUser("bob", "pw1", "Bob");
        LoginActivity login = start(LoginActivity.class, new Intent()).get();
        String failed = login.getString(R.string.login_failed);

        // With both fields empty, a login_empty toast appears straight away, so it is toast number
        // one.
        tap(login, R.id.bt_login);
        assertEquals(login.getString(R.string.login_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_login_id)).setText("bob");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("wrong");
        tap(login, R.id.bt_login);
        // A wrong password needs the server's reply, so the test waits for a second toast whose
        // text is the backend's error message.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Invalid operation.", ShadowToast.getTextOfLatestToast());

        tap(login, R.id.bt_login_facebook);
        assertEquals(failed, ShadowToast.getTextOfLatestToast());

        // After the reset, the latest toast is null unless this path shows its own, so the
        // assertion below proves the cancelled result produced a toast.
        ShadowToast.reset();
        tap(login, R.id.bt_login_google);
        Intent google = shadowOf(login).getNextStartedActivity();
        shadowOf(login).receiveResult(google, Activity.RESULT_CANCELED, null);
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(OAuthStatic.user);
        assertNull(SimpleDAOHelper.getToken());
    }

    @Test
    public void anExpiredTokenClearsTheSessionAndOpensSignIn() {
        signIn("dan");
        // Resetting the backend after sign-in makes the stored token unknown to the server, which
        // is treated as an expired token.
        BackendStub.reset();

        MainActivity main = start(MainActivity.class, new Intent()).get();
        waitFor(() -> {
            // peek leaves the intent in the queue, so the check can run again on each wait without
            // consuming it.
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertFalse(AuthUtil.getIsSign());
        assertNull(SimpleDAOHelper.getUser());
    }

    @Test
    public void signOutClearsTheSessionAndOpensSignIn() {
        signIn("eve");
        MainActivity main = start(MainActivity.class, new Intent()).get();
        ViewPager pager = main.findViewById(R.id.other_market_view_pager);
        // This tab is expected to move the pager to page 3. Sign-out must then move the same live
        // pager back to 0.
        tap(main, R.id.act_main_frame_login);
        assertEquals(3, pager.getCurrentItem());

        SettingActivity setting = start(SettingActivity.class, new Intent()).get();
        tap(setting, R.id.tv_out);

        assertNull(OAuthStatic.token);
        assertNull(OAuthStatic.user);
        assertNull(SimpleDAOHelper.getToken());
        assertNull(SimpleDAOHelper.getUser());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(setting.isFinishing());
        assertTrue(next(setting) instanceof LoginActivity);
    }

    @Test
    public void aPickedRegionIsSavedUsedAndRestartsMain() {
        signIn("fay");
        // The debuggable flag is set before SettingActivity starts, and the region entry is then
        // expected to be visible.
        App.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        SettingActivity setting = start(SettingActivity.class, new Intent()).get();
        assertEquals(View.VISIBLE, setting.findViewById(R.id.mine_develop_region).getVisibility());

        tap(setting, R.id.mine_develop_region);
        DevelopRegionActivity region = (DevelopRegionActivity) next(setting);
        // The region screen uses the same view id for its own entry, which opens the area-code
        // picker.
        tap(region, R.id.mine_develop_region);
        AreaCodeActivity pick = (AreaCodeActivity) next(region);
        tapRow(pick.findViewById(R.id.recyclerView), "Japan");
        answer(region, pick);

        assertEquals("jp", SimpleDAOHelper.getDevelopRegion());
        // Once saved, the chosen region is returned by getCountryCode for a null argument.
        assertEquals("jp", CountryCodeUilts.getCountryCode(null));
        // Passing the region screen's result back is expected to make Settings restart
        // MainActivity as a new task.
        answer(setting, region);
        Intent restart = shadowOf(setting).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
