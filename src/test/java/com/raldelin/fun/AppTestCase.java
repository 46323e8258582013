package com.raldelin.fun;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.raldelin.backend.BackendStub;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.dao.SimpleDAOHelper;
import com.raldelin.basicres.models.TokenBean;
import com.raldelin.basicres.statics.OAuthStatic;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the backend stand-in on this machine, with no session.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void startBackend() {
        BackendStub.start();
        BackendStub.reset();
        OAuthStatic.token = null;
        OAuthStatic.user = null;
        OAuthStatic.facebook = null;
    }

    /** Runs the main looper until the condition holds; the server answers on io threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** A user on the backend, signed in and saved as LoginPresenter does; returns the uid. */
    protected static long signIn(String loginId) {
        long uid = BackendStub.addUser(loginId, "secret", loginId);
        TokenBean token = Api.instance().login(loginId, "secret", null).blockingFirst().getData();
        OAuthStatic.token = token.token;
        OAuthStatic.user = token.user;
        SimpleDAOHelper.putToken(token.token);
        SimpleDAOHelper.putUser(token.user);
        return uid;
    }

    protected static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Starts the activity that the given one asked for, as the system would. */
    protected static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        try {
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
