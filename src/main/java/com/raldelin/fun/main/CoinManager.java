package com.raldelin.fun.main;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.raldelin.basicres.models.WatchAwardBean;
import com.raldelin.fun.event.AdAwardEvent;
import com.raldelin.fun.widget.FreeView;

import org.greenrobot.eventbus.EventBus;

/**
 * The watch-time coin popover. The hosts' one-second timer passes the award due at the current
 * watch total (null when none is due). When one is due the popover is shown; tapping it hides it
 * and posts an AdAwardEvent with that award, which the visible screen credits (and offers to
 * multiply with an ad). An award not yet collected stays until tapped; a newer one replaces it.
 * With no award waiting the popover is hidden.
 */
public class CoinManager {

    private WatchAwardBean pendingAward;

    public void showCoinActivity(final FreeView freeView, WatchAwardBean awardBean) {
        if (freeView == null) {
            return;
        }
        if (awardBean == null) {
            // Nothing due and nothing waiting: the popover stays hidden.
            if (pendingAward == null && freeView.getVisibility() == View.VISIBLE) {
                freeView.setVisibility(View.GONE);
            }
            return;
        }
        pendingAward = awardBean;
        freeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collect(freeView);
            }
        });
        if (freeView.getVisibility() != View.VISIBLE) {
            freeView.setVisibility(View.VISIBLE);
            ScaleAnimation pop = new ScaleAnimation(0f, 1f, 0f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            pop.setDuration(300);
            freeView.startAnimation(pop);
        }
    }

    private void collect(FreeView freeView) {
        WatchAwardBean award = pendingAward;
        pendingAward = null;
        freeView.clearAnimation();
        freeView.setVisibility(View.GONE);
        if (award != null) {
            EventBus.getDefault().post(new AdAwardEvent(award));
        }
    }
}
