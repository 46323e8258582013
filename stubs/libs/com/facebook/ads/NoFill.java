// Stand-in for Facebook Audience Network 5.x: the stand-ins never fill; every load reports NO_FILL on the main thread (not the real library).
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

final class NoFill {
    static void report(final Ad ad, final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(ad, AdError.NO_FILL);
                }
            }
        });
    }
}
