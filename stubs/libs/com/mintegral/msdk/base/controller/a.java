// Stand-in for the Mintegral SDK (pre-"mbridge"), internal: the SDK controller. The SDK is never initialised, so it has no context (not the real library).
package com.mintegral.msdk.base.controller;

import android.content.Context;

public class a {
    private static a instance;
    private Context context;

    private a() {
    }

    public static synchronized a d() {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }

    /** The SDK's context; null while the SDK is not initialised. */
    public Context h() {
        return context;
    }
}
