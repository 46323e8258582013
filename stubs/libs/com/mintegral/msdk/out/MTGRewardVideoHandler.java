// Stand-in for the Mintegral SDK (pre-"mbridge"): a rewarded video that never fills; each load reports onVideoLoadFail on the main thread
// (not the real library).
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MTGRewardVideoHandler {
    private final String unitId;
    private RewardVideoListener listener;

    public MTGRewardVideoHandler(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        final RewardVideoListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onVideoLoadFail("no fill: " + unitId);
                }
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    /** Nothing is loaded, so the listener hears onShowFail. */
    public void show(String rewardId) {
        if (listener != null) {
            listener.onShowFail("no ad ready");
        }
    }
}
