/*
 * Drives the profile editor end to end under Robolectric against BackendStub, then logs in again
 * to prove each edit was stored on the server and not only in the signed-in copy held by
 * OAuthStatic.user. The first test reaches the editor from the main screen and edits every field
 * in turn. The second opens the editor directly to cover the tag screen round trip, deleting the
 * last tag and refusing an age above 200. The type helper drives the shared name dialog, and
 * pickAvatar fakes the album pick and the crop result. Both rely on steps finishing in call order,
 * since each reads the latest dialog or the next started activity.
 */
package com.raldelin.fun.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.raldelin.backend.BackendStub;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.models.UserBean;
import com.raldelin.basicres.statics.OAuthStatic;
import com.raldelin.fun.AppTestCase;
import com.raldelin.fun.R;
import com.raldelin.fun.main.MainActivity;
import com.raldelin.fun.main.UserTagActivity;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import org.junit.Test;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

public class EditProfileTest extends AppTestCase {

    @Test
    public void eachEditReachesTheServerInItsOwnFieldAndShowsOnReturn() throws Exception {
        signIn("ann");
        MainActivity main = start(MainActivity.class, new Intent()).get();
        main.findViewById(R.id.act_main_frame_login).performClick();
        waitFor(() -> true);
        main.findViewById(R.id.civ_userAvatar).performClick();
        // next returns the activity main just started, and the cast fails the test if the avatar
        // tap opened anything other than the editor.
        EditProfileActivity edit = (EditProfileActivity) next(main);

        // Each call waits until OAuthStatic.user holds the typed value, so the next row is tapped
        // only after the previous edit has come back.
        type(edit, R.id.mine_nickname, "Annie");
        type(edit, R.id.mine_mobile, "5550101");
        type(edit, R.id.mine_email, "ann@example.org");
        type(edit, R.id.mine_age, "30");
        edit.findViewById(R.id.mine_gender).performClick();
        // Position 2 in the gender list is clicked and the wait expects stored gender 2, so this
        // relies on list positions matching the stored gender values.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(2);
        waitFor(() -> OAuthStatic.user.getGender() == 2);

        edit.findViewById(R.id.mine_address).performClick();
        // The address is typed on the position screen, and returnResult hands that screen's result
        // back to the editor, which then sends it on.
        PositionActivity position = (PositionActivity) next(edit);
        ((EditText) position.findViewById(R.id.location_et)).setText("1 Harbour Road");
        position.findViewById(R.id.save).performClick();
        returnResult(position, edit);
        waitFor(() -> "1 Harbour Road".equals(OAuthStatic.user.getAddress()));
        // The saved address is read from the iv_item_des child looked up inside the address row,
        // so another row's description is not read by mistake.
        assertEquals("1 Harbour Road", ((TextView) edit.findViewById(R.id.mine_address).findViewById(R.id.iv_item_des)).getText().toString());

        edit.findViewById(R.id.tv_tags).performClick();
        waitFor(() -> true);
        // The tag entry dialog is a DialogFragment registered under the tag "DF"; the tag screen
        // in the second test uses the same tag.
        DialogFragment tags = (DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("DF");
        ((EditText) tags.getView().findViewById(R.id.et_tags)).setText("travel");
        tags.getView().findViewById(R.id.tv_next).performClick();
        // Stored tags carry a leading "#", so entering travel saves "#travel" and the flow layout
        // shows a single chip.
        waitFor(() -> "#travel".equals(OAuthStatic.user.getTag()));
        assertEquals(1, ((ViewGroup) edit.findViewById(R.id.flow_user_tag)).getChildCount());

        // Avatar last: pick in the album, the crop answers OK with nothing written; the Me tab reloads its header.
        pickAvatar(edit, R.id.rl_profile);
        // The wait ends once the avatar is a URL under the stub's base address, which shows the
        // picked file went through the upload to the stub.
        waitFor(() -> OAuthStatic.user.getAvatar().startsWith(BackendStub.baseUrl()));

        // Logging in again reads the user back from BackendStub, so these asserts check what the
        // server kept rather than the local OAuthStatic.user.
        UserBean saved = Api.instance().login("ann", "secret", null).blockingFirst().getData().user;
        assertEquals("Annie", saved.getNickname());
        assertEquals("5550101", saved.getMobile());
        assertEquals("ann@example.org", saved.getEmail());
        assertEquals(30, saved.getAge());
        assertEquals(2, saved.getGender());
        assertEquals("1 Harbour Road", saved.getAddress());
        assertTrue(saved.getTag().contains("travel"));
        assertEquals(OAuthStatic.user.getAvatar(), saved.getAvatar());

        // Going back to MainActivity must refresh its header with the new nickname.
        edit.findViewById(R.id.bt_center_Back).performClick();
        waitFor(() -> true);
        assertEquals("Annie", ((TextView) main.findViewById(R.id.tv_userName)).getText().toString());
    }

    @Test
    public void tagsComeBackFromTheTagScreenTheLastOneIsDeletedAndAnAgeOver200IsNotSent() {
        long uid = signIn("ann");
        // This seeds the tag "#cat" on the server before switchTo and before the editor starts;
        // the later check that the tag screen receives "#cat" depends on that order.
        BackendStub.setProfile(uid, "#cat", 0, 0);
        switchTo("ann");
        EditProfileActivity edit = start(EditProfileActivity.class, new Intent()).get();

        edit.findViewById(R.id.mine_tag).performClick();
        UserTagActivity tagScreen = (UserTagActivity) next(edit);
        assertEquals("#cat", tagScreen.getIntent().getStringExtra("tag"));
        tagScreen.findViewById(R.id.tv_hint_tag).performClick();
        waitFor(() -> true);
        DialogFragment tags = (DialogFragment) tagScreen.getSupportFragmentManager().findFragmentByTag("DF");
        ((EditText) tags.getView().findViewById(R.id.et_tags)).setText("dog");
        tags.getView().findViewById(R.id.tv_next).performClick();
        waitFor(() -> true);
        tagScreen.findViewById(R.id.act_user_tag_save_tv).performClick();
        returnResult(tagScreen, edit);
        // The tag screen appends "dog" to the existing "#cat", which gives "#cat#dog" and two
        // chips.
        waitFor(() -> "#cat#dog".equals(OAuthStatic.user.getTag()));
        assertEquals(2, ((ViewGroup) edit.findViewById(R.id.flow_user_tag)).getChildCount());

        // The delete control removes only the last tag, so "#cat#dog" becomes "#cat" both locally
        // and on the server.
        edit.findViewById(R.id.tv_tags_delete).performClick();
        waitFor(() -> "#cat".equals(OAuthStatic.user.getTag()));
        assertEquals(1, ((ViewGroup) edit.findViewById(R.id.flow_user_tag)).getChildCount());
        // Stripping every "#" turns the stored "#cat" into "cat", so this check does not depend on
        // how the prefix is stored.
        assertEquals("cat", Api.instance().login("ann", "secret", null).blockingFirst().getData().user.getTag().replace("#", ""));

        edit.findViewById(R.id.mine_age).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_name)).setText("250");
        // 250 is above the 200 limit under test, so a toast is shown and the local age must stay
        // 0.
        dialog.findViewById(R.id.submit).performClick();
        waitFor(() -> true);
        assertEquals("Invalid age", ShadowToast.getTextOfLatestToast());
        assertEquals(0, OAuthStatic.user.getAge());
    }

    /** Taps the row, picks a picture in the album and lets the crop answer OK with nothing written. */
    static void pickAvatar(Activity host, int row) throws Exception {
        // An empty cursor for external images gives the album screen a media query with no rows.
        shadowOf(host.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new RoboCursor());
        host.findViewById(row).performClick();
        // getNextStartedActivity removes the intent it returns, so the call in the last line sees
        // the activity started after the album result, not the album itself.
        assertEquals(AlbumActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        File picked = new File(host.getCacheDir(), "me.png");
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        AlbumFile file = new AlbumFile();
        file.setPath(picked.getPath());
        // Invoking the album's static sResult callback with a one-item list delivers the pick of
        // the three-byte file without any album UI.
        AlbumActivity.sResult.onAction(new ArrayList<>(Collections.singletonList(file)));
        // Answering RESULT_OK with null data to the next started activity completes the crop step
        // without a cropped file being written.
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivity(), Activity.RESULT_OK, null);
    }

    /** Taps a row and submits its name dialog, then waits for the server's answer. */
    private static void type(Activity activity, int row, String text) {
        activity.findViewById(row).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_name)).setText(text);
        dialog.findViewById(R.id.submit).performClick();
        // One helper serves the nickname, mobile, email and age rows, so the wait accepts the
        // typed text in any of those fields. Age is compared through String.valueOf, so "30"
        // matches age 30.
        waitFor(() -> OAuthStatic.user.getNickname().equals(text) || text.equals(OAuthStatic.user.getMobile())
                || text.equals(OAuthStatic.user.getEmail()) || text.equals(String.valueOf(OAuthStatic.user.getAge())));
    }
}
