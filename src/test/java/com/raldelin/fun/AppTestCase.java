package com.raldelin.fun;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.raldelin.backend.BackendStub;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.dao.SimpleDAOHelper;
import com.raldelin.basicres.models.TokenBean;
import com.raldelin.basicres.statics.OAuthStatic;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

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

    /** ButterKnife ignores clicks until a posted re-enable runs; a test that ends right after a click drops that post. */
    @Before
    public void enableClicks() throws ReflectiveOperationException {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Runs the main looper until the condition holds; the server answers on io threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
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

    /** As waitFor, and the clock moves on 100 ms a round, so delayed posts (postDelayed, autoRefresh(1)) run too. */
    protected static void waitForTimed(BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** A user on the backend, signed in and saved as LoginPresenter does; returns the uid. */
    protected static long signIn(String loginId) {
        long uid = BackendStub.addUser(loginId, "secret", loginId);
        switchTo(loginId);
        return uid;
    }

    /** Signs in a user already on the backend (password "secret"), in place of the current one. */
    protected static void switchTo(String loginId) {
        TokenBean token = Api.instance().login(loginId, "secret", null).blockingFirst().getData();
        OAuthStatic.token = token.token;
        OAuthStatic.user = token.user;
        SimpleDAOHelper.putToken(token.token);
        SimpleDAOHelper.putUser(token.user);
    }

    /** Publishes remote-config values (a JSON object) as the console would; the app's next fetch brings them. */
    protected static void publishRemoteConfig(String json) throws IOException {
        File file = File.createTempFile("remote-config", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty(FirebaseRemoteConfig.PUBLISHED_FILE, file.getPath());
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

    /** Hands the result the finished activity set to the one that started it for a result, as the system would. */
    protected static void returnResult(Activity finished, Activity caller) {
        assertTrue("not finished", finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of the given type under root (depth first) that the test accepts, or null. */
    protected static <T extends View> T findView(View root, Class<T> type, Predicate<T> test) {
        if (type.isInstance(root) && test.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findView(((ViewGroup) root).getChildAt(i), type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
