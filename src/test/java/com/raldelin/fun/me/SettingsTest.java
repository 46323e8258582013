/*
 * One walkthrough of the settings screen, reached from the main screen's login tab. It checks the
 * nickname and version labels, clearing the cache, changing the avatar, and the contact, help and
 * social page entries. Outgoing intents are read with shadowOf(settings).getNextStartedActivity(),
 * which takes started intents in order, so each one is checked right after its tap.
 */
package com.raldelin.fun.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.raldelin.backend.BackendStub;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.statics.OAuthStatic;
import com.raldelin.fun.AppTestCase;
import com.raldelin.fun.R;
import com.raldelin.fun.main.MainActivity;
import com.raldelin.fun.web.WebActivity;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class SettingsTest extends AppTestCase {

    @Test
    public void settingsChangeTheAvatarClearTheCacheAndOpenMailHelpAndFacebook() throws Exception {
        signIn("ann");
        MainActivity main = start(MainActivity.class, new Intent()).get();
        // A 4096-byte file in the app cache gives the clear action something to delete and gives
        // the size label something to change from.
        File cached = new File(main.getCacheDir(), "old.bin");
        Files.write(cached.toPath(), new byte[4096]);
        main.findViewById(R.id.act_main_frame_login).performClick();
        waitFor(() -> true);
        main.findViewById(R.id.user_center_setting).performClick();
        SettingActivity settings = (SettingActivity) next(main);
        assertEquals("ann", text(settings, R.id.tv_nickname));
        assertEquals("Version 1.0", text(settings, R.id.tv_version));

        // The size label is looked up inside the mine_clear row's own layout, and is read before
        // and after the tap.
        TextView cache = settings.findViewById(R.id.mine_clear).findViewById(R.id.iv_item_des);
        String before = cache.getText().toString();
        settings.findViewById(R.id.mine_clear).performClick();
        waitFor(() -> true);
        assertFalse(cached.exists());
        assertFalse(before.equals(cache.getText().toString()));

        // Avatar picking is shared with EditProfileTest. The stored avatar URL must point at
        // BackendStub's base URL, and a fresh login must return the same URL, which shows it was
        // saved.
        EditProfileTest.pickAvatar(settings, R.id.civ_userAvatar);
        waitFor(() -> OAuthStatic.user.getAvatar().startsWith(BackendStub.baseUrl()));
        assertEquals(OAuthStatic.user.getAvatar(), Api.instance().login("ann", "secret", null).blockingFirst().getData().user.getAvatar());

        settings.findViewById(R.id.mine_contact_us).performClick();
        waitFor(() -> true);
        // Contact opens a dialog under the "DF" tag. Tapping its first row sends an ACTION_SENDTO
        // mail intent whose subject is that row's text.
        DialogFragment mail = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("DF");
        TextView subject = mail.getView().findViewById(R.id.dialog_content_tv_1);
        subject.performClick();
        Intent sent = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("mailto:support@app.example", sent.getDataString());
        assertEquals(subject.getText().toString(), sent.getStringExtra(Intent.EXTRA_SUBJECT));

        // Help opens WebActivity with the page address in the "URL" extra.
        settings.findViewById(R.id.mine_help).performClick();
        waitFor(() -> true);
        Intent help = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("https://help.example/help.html", help.getStringExtra("URL"));

        settings.findViewById(R.id.ll_facebook).performClick();
        Intent facebook = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        assertTrue(facebook.getDataString().startsWith("https://www.facebook.com/"));
    }

    /**
     * Reads a TextView's text by id. A missing view or a view of another type fails with an
     * exception rather than an assertion.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
