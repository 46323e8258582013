/*
 * Takes a signed-in user from the main screen's tasks entry into WebActivity and checks that the
 * loaded URL carries the session token. It then calls the JavaScript bridge object registered
 * under WebActivity.JS_NAME directly, as the page's script would. It checks the version and SIM
 * region the bridge reports and the activities it starts for a comment page and an outside link.
 * It ends by checking that the back button finishes the activity.
 */
package com.raldelin.fun.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.raldelin.basicres.statics.OAuthStatic;
import com.raldelin.basicres.util.APKVersionCodeUtils;
import com.raldelin.fun.AppTestCase;
import com.raldelin.fun.R;
import com.raldelin.fun.comment.CommentActivity;
import com.raldelin.fun.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class WebTest extends AppTestCase {

    @Test
    public void theTasksPageLoadsWithItsTokenAndThePageTalksToTheAppThroughTheBridge() {
        signIn("ann");
        // The SIM country is set as upper-case PH so the bridge's lower-case region code can be
        // checked.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setSimCountryIso("PH");
        MainActivity main = start(MainActivity.class, new Intent()).get();
        main.findViewById(R.id.act_main_frame_login).performClick();
        waitFor(() -> true);
        main.findViewById(R.id.mine_tasks).performClick();
        WebActivity web = (WebActivity) next(main);

        ViewGroup container = web.findViewById(R.id.web_container);
        // The casts assume the WebView is the first child of the container's first child.
        WebView page = (WebView) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        assertEquals("https://game.example/task.html?id=" + OAuthStatic.token, shadowOf(page).getLastLoadedUrl());

        // What the page's script calls on window.android.
        AndroidInterface android = (AndroidInterface) shadowOf(page).getJavascriptInterface(WebActivity.JS_NAME);
        assertEquals(String.valueOf(APKVersionCodeUtils.getVersionCode(web)), android.getVersion());
        assertEquals("ph", android.getRegionCode());
        android.getVideoObjectId("42");
        // getNextStartedActivity removes each intent as it reads it, so each call reads the intent
        // started by the bridge call just before it.
        Intent post = shadowOf(web).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("42", post.getStringExtra("objectId"));
        android.BackToAndroid("https://shop.example/item?id=7");
        Intent link = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://shop.example/item?id=7", link.getDataString());
        // The outside link is expected as a browsable VIEW intent carrying the URL unchanged.
        assertTrue(link.hasCategory(Intent.CATEGORY_BROWSABLE));

        web.findViewById(R.id.bt_web_back).performClick();
        assertTrue(web.isFinishing());
    }
}
