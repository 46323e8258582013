package com.raldelin.fun.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.raldelin.basicres.dao.SimpleDAOHelper;
import com.raldelin.basicres.util.APKVersionCodeUtils;
import com.raldelin.fun.AppTestCase;
import com.raldelin.fun.R;
import com.raldelin.fun.dialog.VersionDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class VersionTest extends AppTestCase {

    @Test
    public void aNewerConfiguredVersionAsksToUpdateAndOpensTheStore() {
        // The "version" remote-config value, as FireBaseConfig stores it.
        SimpleDAOHelper.putVersionJson("{\"code\":1000,\"force\":0}");
        MainActivity main = start(MainActivity.class, new Intent()).get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VersionDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView submit = dialog.findViewById(R.id.submit);
        assertEquals(main.getString(R.string.confirm), submit.getText().toString());

        submit.performClick();
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.raldelin.fun", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
    }

    @Test
    public void noDialogWhenTheConfiguredVersionIsNotNewer() {
        int installed = APKVersionCodeUtils.getVersionCode(RuntimeEnvironment.getApplication());
        SimpleDAOHelper.putVersionJson("{\"code\":" + installed + ",\"force\":1}");
        start(MainActivity.class, new Intent());
        long answered = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > answered);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
