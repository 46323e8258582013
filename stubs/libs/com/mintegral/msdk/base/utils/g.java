// Stand-in for the Mintegral SDK (pre-"mbridge"), internal: logging (not the real library).
package com.mintegral.msdk.base.utils;

import android.util.Log;

public class g {
    public static void c(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
