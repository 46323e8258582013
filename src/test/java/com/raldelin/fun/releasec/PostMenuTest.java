/*
 * Tests for posting from the main screen's Post menu and from the describe screen: an album photo
 * with a picked tag and a location, a video with a typed tag, and a text joke. PlaceGeocoder
 * shadows Geocoder so any lookup yields one fixed address, and the location service is seeded with
 * a last known GPS fix. Each test ends by reading the user's single stored post from BackendStub
 * as JSON and checking its fields.
 */
package com.raldelin.fun.releasec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raldelin.backend.BackendStub;
import com.raldelin.basicres.util.CountryCodeUilts;
import com.raldelin.fun.AppTestCase;
import com.raldelin.fun.R;
import com.raldelin.fun.main.MainActivity;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@Config(shadows = PostMenuTest.PlaceGeocoder.class)
public class PostMenuTest extends AppTestCase {

    /** A geocoder that knows one place, whatever Geocoder instance the app makes. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address place = new Address(Locale.US);
            place.setAddressLine(0, "Rizal Park, Manila");
            return Collections.singletonList(place);
        }
    }

    @After
    public void clearRegion() {
        // The joke test sets a develop region. Resetting it after each test keeps that region from
        // reaching the other tests.
        CountryCodeUilts.setDevelopRegion(null);
    }

    private static MainActivity main() {
        return start(MainActivity.class, new Intent()).get();
    }

    /** Taps the Post tab and a row of the menu it opens. */
    private static void postMenu(MainActivity main, int row) {
        main.findViewById(R.id.act_main_frame_post).performClick();
        waitFor(() -> true);
        DialogFragment menu = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("DF");
        menu.getView().findViewById(row).performClick();
        waitFor(() -> true);
    }

    /**
     * Despite its name, this asserts that the user has exactly one post and returns that post as a
     * JSON object.
     */
    private static JsonObject newestPost(long uid) {
        JsonArray posts = JsonParser.parseString(BackendStub.postsOf(uid)).getAsJsonArray();
        assertEquals(1, posts.size());
        return posts.get(0).getAsJsonObject();
    }

    /**
     * Waiting for the describe screen to finish keeps the post check from running before the post
     * is stored.
     */
    private static void caption(DescribeActivity describe, String text) {
        ((EditText) describe.findViewById(R.id.et_describe_title)).setText(text);
        describe.findViewById(R.id.tv_describe_next).performClick();
        waitFor(describe::isFinishing);
    }

    @Test
    public void albumPhotoIsPostedWithCaptionTagAndLocation() throws Exception {
        long uid = signIn("ann");
        BackendStub.addTag("cats");
        Application app = RuntimeEnvironment.getApplication();
        // Storage permission is granted up front. Location permission is left to the request the
        // test answers below.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(14.58);
        here.setLongitude(120.98);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // A 40 by 30 PNG in the cache dir is the file handed to the album result.
        File photo = new File(app.getCacheDir(), "cat.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        MainActivity main = main();
        postMenu(main, R.id.lin_photo);
        // The photo row starts AlbumActivity. The test then calls its static sResult callback with
        // one image file instead of driving the album screen.
        Intent album = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        AlbumFile picked = new AlbumFile();
        picked.setPath(photo.getPath());
        picked.setMediaType(AlbumFile.TYPE_IMAGE);
        AlbumActivity.sResult.onAction(new ArrayList<>(Collections.singletonList(picked)));

        DescribeActivity describe = (DescribeActivity) next(main);
        LinearLayout chips = describe.findViewById(R.id.select_tags_ll);
        // The chips fill from the single seeded tag, and tapping it writes "#cats" into the tag
        // field.
        waitFor(() -> chips.getChildCount() == 1);
        chips.getChildAt(0).performClick();
        assertEquals("#cats", ((TextView) describe.findViewById(R.id.tv_tags)).getText().toString());
        describe.findViewById(R.id.location_sys).performClick();
        // The location tap requests permissions. The test grants them on the shadow app, feeds the
        // result back by hand, and then waits for the shadow geocoder's address.
        ShadowActivity.PermissionsRequest ask = shadowOf(describe).getLastRequestedPermission();
        shadowOf(app).grantPermissions(ask.requestedPermissions);
        describe.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        TextView address = describe.findViewById(R.id.location_mark);
        waitFor(() -> address.getText().length() > 0);
        assertEquals("Rizal Park, Manila", address.getText().toString());
        caption(describe, "My cat");

        // lat and lng must match the seeded fix of 14.58 and 120.98 within 1e-6, and the url keeps
        // the photo's file name.
        JsonObject post = newestPost(uid);
        assertEquals(3, post.get("type").getAsInt());
        assertEquals("My cat", post.get("title").getAsString());
        assertEquals("#cats", post.get("tag").getAsString());
        assertTrue(post.get("url").getAsString().endsWith("cat.png"));
        assertEquals("Rizal Park, Manila", post.get("address").getAsString());
        assertEquals(14.58, post.get("lat").getAsDouble(), 1e-6);
        assertEquals(120.98, post.get("lng").getAsDouble(), 1e-6);
    }

    @Test
    public void videoWithATypedTagIsPostedAsVideo() throws Exception {
        long uid = signIn("ann");
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        // The describe screen is started directly with the file path and type extras, not through
        // the menu.
        Intent release = new Intent().putExtra("DescribePath", clip.getPath()).putExtra("DescribeType", 2);
        DescribeActivity describe = start(DescribeActivity.class, release).get();
        // The tag hint opens a dialog under "DF". The typed " funny " comes back trimmed and
        // prefixed with '#'.
        describe.findViewById(R.id.tv_hint_tag).performClick();
        waitFor(() -> true);
        DialogFragment tags = (DialogFragment) describe.getSupportFragmentManager().findFragmentByTag("DF");
        ((EditText) tags.getView().findViewById(R.id.et_tags)).setText(" funny ");
        tags.getView().findViewById(R.id.tv_next).performClick();
        assertEquals("#funny", ((TextView) describe.findViewById(R.id.tv_tags)).getText().toString());
        caption(describe, "Cat video");

        JsonObject post = newestPost(uid);
        assertEquals(1, post.get("type").getAsInt());
        assertEquals("#funny", post.get("tag").getAsString());
        // For the video, the file ends up in playUrl rather than url.
        assertTrue(post.get("playUrl").getAsString().endsWith("clip.mp4"));
    }

    @Test
    public void jokeFromTheMenuIsPostedAsText() {
        long uid = signIn("ann");
        // The region is set before the main screen starts, and clearRegion resets it afterwards.
        CountryCodeUilts.setDevelopRegion("ph");

        MainActivity main = main();
        postMenu(main, R.id.lin_share_joke);
        DescribeActivity describe = (DescribeActivity) next(main);
        // The text counter starts at 0 against a 500-character limit.
        assertEquals("0/500", ((TextView) describe.findViewById(R.id.tv_describe_count_hint)).getText().toString());
        // The leading and trailing spaces must be trimmed before the text is stored as content.
        caption(describe, "  Why did the cat sit on the computer?  ");

        JsonObject post = newestPost(uid);
        assertEquals(4, post.get("type").getAsInt());
        assertEquals("Why did the cat sit on the computer?", post.get("content").getAsString());
    }
}
