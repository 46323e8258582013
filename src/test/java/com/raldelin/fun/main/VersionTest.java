/*
 * Tests the update prompt that follows a version published in the remote config, once
 * LaunchActivity has handed over to MainActivity. A higher code with force 0 shows VersionDialog:
 * confirm closes it and starts a Play Store intent. An equal code shows no dialog. A higher code
 * with force 1 labels cancel as exit, and the dialog stays open through back and submit, while
 * submit still opens the store page.
 */
package com.raldelin.fun.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.raldelin.basicres.util.APKVersionCodeUtils;
import com.raldelin.fun.AppTestCase;
import com.raldelin.fun.LaunchActivity;
import com.raldelin.fun.R;
import com.raldelin.fun.dialog.VersionDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class VersionTest extends AppTestCase {

    @Test
    public void aNewerPublishedVersionAsksToUpdateAndOpensTheStore() throws Exception {
        // A code of 1000 is above the installed one, and force 0 lets the user dismiss.
        publishRemoteConfig("{\"version\":{\"code\":1000,\"force\":0}}");
        MainActivity main = (MainActivity) next(start(LaunchActivity.class, new Intent()).get());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VersionDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView submit = dialog.findViewById(R.id.submit);
        assertEquals(main.getString(R.string.confirm), submit.getText().toString());

        submit.performClick();
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(main).getNextStartedActivity();
        // The store intent targets the app's own market page and the com.android.vending package.
        assertEquals("market://details?id=com.raldelin.fun", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
    }

    @Test
    public void anEqualVersionAsksNothingAndANewerForcedOneCannotBeSkipped() throws Exception {
        int installed = APKVersionCodeUtils.getVersionCode(RuntimeEnvironment.getApplication());
        // The installed code is 1, so the two configs below publish 1 and 2.
        assertEquals(1, installed);
        publishRemoteConfig("{\"version\":{\"code\":" + installed + ",\"force\":1}}");
        next(start(LaunchActivity.class, new Intent()).get());
        // There is no event to wait for when nothing should appear, so the test waits one second
        // of wall time and then expects no dialog at all.
        long answered = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > answered);
        assertNull(ShadowDialog.getLatestDialog());

        publishRemoteConfig("{\"version\":{\"code\":" + (installed + 1) + ",\"force\":1}}");
        MainActivity main = (MainActivity) next(start(LaunchActivity.class, new Intent()).get());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VersionDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.exit), ((TextView) dialog.findViewById(R.id.cancel)).getText().toString());
        // With force set, back leaves the dialog showing, and so does submit after starting the
        // store intent.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.submit).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("market://details?id=com.raldelin.fun", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
