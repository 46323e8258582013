/*
 * Checks that LaunchActivity, given an empty in-memory session, reloads the stored token, counts
 * as signed in, finishes, and opens MainActivity with the push extras passed on unchanged.
 */
package com.raldelin.fun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.raldelin.basicres.statics.OAuthStatic;
import com.raldelin.fun.main.MainActivity;
import com.raldelin.fun.utils.AuthUtil;

import org.junit.Test;

public class StartTest extends AppTestCase {

    @Test
    public void launchRestoresTheSessionAndOpensMainWithThePushExtras() {
        signIn("ann");
        String token = OAuthStatic.token;
        // Clears only the static fields, so the token can come back only from storage.
        OAuthStatic.token = null;
        OAuthStatic.user = null;

        Intent push = new Intent().putExtra("jump_type", "101").putExtra("searchkey", "cats");
        LaunchActivity launch = start(LaunchActivity.class, push).get();

        assertEquals(token, OAuthStatic.token);
        assertTrue(AuthUtil.getIsSign());
        assertTrue(launch.isFinishing());
        Activity main = next(launch);
        assertTrue(main instanceof MainActivity);
        assertEquals("101", main.getIntent().getStringExtra("jump_type"));
        assertEquals("cats", main.getIntent().getStringExtra("searchkey"));
    }
}
