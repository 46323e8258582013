/*
 * Tests the Popular and Nearby pages of the Discover tab. discover() adds bob and carl with tags
 * and coordinates, signs in ann, follows bob through Api, starts MainActivity and taps the
 * discover frame. The tests then open pages by their MagicCommonTitleView titles and read user
 * lists through users(). nearbyAt also fakes a GPS fix and a geocoder address before Discover
 * opens. It then grants exactly the permissions the page asks for, so Nearby can locate the user.
 */
package com.raldelin.fun.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.raldelin.backend.BackendStub;
import com.raldelin.basicres.api.Api;
import com.raldelin.fun.AppTestCase;
import com.raldelin.fun.R;
import com.raldelin.fun.main.adapter.CommonUserAdapter;
import com.raldelin.fun.main.fragment.NearbyFragment;
import com.raldelin.fun.main.fragment.PopularFragment;
import com.raldelin.fun.widget.MagicCommonTitleView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.Locale;

public class NearbyTest extends AppTestCase {

    private static void tapTab(View root, String title) {
        // Matches a title view by the text of its first child.
        findView(root, MagicCommonTitleView.class,
                t -> title.equals(((TextView) t.getChildAt(0)).getText().toString())).performClick();
    }

    /** The users list of the given Discover page. */
    private static CommonUserAdapter users(MainActivity main, Class<? extends Fragment> page) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            // Child fragments are read only from added fragments; the others count as having none.
            for (Fragment f : tab.isAdded() ? tab.getChildFragmentManager().getFragments() : Collections.<Fragment>emptyList()) {
                if (page.isInstance(f)) {
                    return (CommonUserAdapter) ((RecyclerView) f.getView().findViewById(R.id.recyclerView)).getAdapter();
                }
            }
        }
        // Null when no fragment of that page type is found.
        return null;
    }

    private static MainActivity discover() {
        long bob = BackendStub.addUser("bob", "secret", "bob");
        long carl = BackendStub.addUser("carl", "secret", "carl");
        // Tags and coordinates are stored on the server; bob sits at 48.86, 2.35 and carl at 51.5,
        // 7.46.
        BackendStub.setProfile(bob, "#cat", 48.86, 2.35);
        BackendStub.setProfile(carl, "#dog", 51.5, 7.46);
        signIn("ann");
        // Ann follows bob before the screen starts, so bob has one follower and carl none; this is
        // why bob is expected first on Popular.
        Api.instance().followUser(bob).blockingFirst();
        MainActivity main = start(MainActivity.class, new Intent()).get();
        main.findViewById(R.id.act_main_frame_discover).performClick();
        return main;
    }

    @Test
    public void popularListsUsersByFollowersUnderTheNearbyTags() {
        MainActivity main = discover();
        View decor = main.getWindow().getDecorView();
        waitForTimed(() -> findView(decor, MagicCommonTitleView.class, t -> true) != null);
        tapTab(decor, "Popular");
        // The tag "#cat" is expected to show as "cat", without its hash.
        waitForTimed(() -> findView(decor, TextView.class, t -> "cat".equals(t.getText().toString())) != null);
        CommonUserAdapter popular = users(main, PopularFragment.class);
        assertEquals("bob", popular.getData().get(0).getNickname());
        assertEquals("carl", popular.getData().get(1).getNickname());

        // Tapping "dog" must open TagsForUserActivity with the full tag "#dog" in its Tags extra.
        findView(decor, TextView.class, t -> "dog".equals(t.getText().toString())).performClick();
        Intent tags = shadowOf(main).getNextStartedActivity();
        assertEquals(TagsForUserActivity.class.getName(), tags.getComponent().getClassName());
        assertEquals("#dog", tags.getStringExtra("Tags"));
    }

    /** Opens the Nearby page with the device at the given place and location allowed. */
    private static MainActivity nearbyAt(double latitude, double longitude) {
        // The fake location and geocoder answer are set up before discover() starts the activity,
        // so they are in place when Nearby asks.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        shadowOf(lm).simulateLocation(here);
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "Paris");
        shadowOf(new Geocoder(RuntimeEnvironment.getApplication())).setFromLocation(Collections.singletonList(address));

        MainActivity main = discover();
        View decor = main.getWindow().getDecorView();
        waitForTimed(() -> findView(decor, MagicCommonTitleView.class, t -> true) != null);
        tapTab(decor, "Nearby");
        // Waits for the page's permission request, then grants exactly what it asked for and
        // delivers the result to the activity directly.
        waitForTimed(() -> shadowOf(main).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // Both results are reported as granted.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        return main;
    }

    @Test
    public void nearbyLocatesTheUserOnceLocationIsAllowedAndListsPeopleByDistance() {
        // The device is 0.01 degree of latitude south of bob; at about 111.2 km per degree that is
        // 1.11, the distance expected on bob's row, with carl further away.
        MainActivity main = nearbyAt(48.85, 2.35);
        CommonUserAdapter nearby = users(main, NearbyFragment.class);
        waitForTimed(() -> nearby.getData().size() == 2);
        assertEquals("bob", nearby.getData().get(0).getNickname());
        assertEquals("1.11", nearby.getData().get(0).getDistance());
        assertEquals("carl", nearby.getData().get(1).getNickname());
    }

    @Test
    public void nearbyLocatesAUserWestOfGreenwich() {
        // A negative longitude; from there bob is still expected first.
        CommonUserAdapter nearby = users(nearbyAt(40.71, -74.0), NearbyFragment.class);
        waitForTimed(() -> nearby.getData().size() == 2);
        assertEquals("bob", nearby.getData().get(0).getNickname());
    }
}
