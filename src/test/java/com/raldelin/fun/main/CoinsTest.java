package com.raldelin.fun.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelin.backend.BackendStub;
import com.raldelin.fun.AppTestCase;
import com.raldelin.fun.LaunchActivity;
import com.raldelin.fun.R;
import com.raldelin.fun.dialog.RewardCoinDialog;
import com.raldelin.fun.main.fragment.MainHomeFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

public class CoinsTest extends AppTestCase {

    /** As in a new process, no screen of an earlier test is left listening for the award. */
    @Before
    public void freshEventBus() throws ReflectiveOperationException {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @Test
    public void aMinuteOnHomeBringsThePopoverAndTappingItCreditsTheCoins() {
        long uid = signIn("ann");
        MainActivity main = (MainActivity) next(start(LaunchActivity.class, new Intent()).get());
        View popover = homePopover(main);
        assertEquals(View.GONE, popover.getVisibility());

        // The first watch award (raldelin.watch.award): 5 coins after 60 s on the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(View.VISIBLE, popover.getVisibility());
        popover.performClick();
        assertEquals(View.GONE, popover.getVisibility());
        // No rewarded ad ever fills, so the plain coin dialog shows instead of the ad offer.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RewardCoinDialog);
        waitFor(() -> BackendStub.coins(uid) == 5);
        assertEquals("+5", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_coin)).getText().toString());
    }

    /** The home page's own popover (its For You page holds another with the same id). */
    private static View homePopover(MainActivity main) {
        ViewGroup home = (ViewGroup) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainHomeFragment).findFirst().get().getView();
        for (int i = 0; i < home.getChildCount(); i++) {
            if (home.getChildAt(i).getId() == R.id.im_popovers) {
                return home.getChildAt(i);
            }
        }
        throw new AssertionError("no popover");
    }
}
