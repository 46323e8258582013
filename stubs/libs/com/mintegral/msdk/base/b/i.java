// Stand-in for the Mintegral SDK (pre-"mbridge"), internal: the SDK's local store, here kept in memory (not the real library).
package com.mintegral.msdk.base.b;

import android.content.Context;

public class i {
    private static i instance;

    private i() {
    }

    public static synchronized i a(Context context) {
        if (instance == null) {
            instance = new i();
        }
        return instance;
    }
}
