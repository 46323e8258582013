// Stand-in for the Mintegral SDK (pre-"mbridge"), internal: a reward load task; it never fills and tells its listener at once (not the real library).
package com.mintegral.msdk.reward.a;

import android.content.Context;

public class c {
    private final String unitId;
    private boolean priority;
    private b listener;

    public c(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void a(boolean priority) {
        this.priority = priority;
    }

    public void a(b listener) {
        this.listener = listener;
    }

    /** Loads the unit: no fill. */
    public void f() {
        if (listener != null) {
            listener.a("no fill: " + unitId);
        }
    }
}
