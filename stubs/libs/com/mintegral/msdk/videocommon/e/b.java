// Stand-in for the Mintegral SDK (pre-"mbridge"), internal: holder of the video cache settings (not the real library).
package com.mintegral.msdk.videocommon.e;

public class b {
    private static a settings;

    public static synchronized void a() {
        if (settings == null) {
            settings = new a();
        }
    }

    public static synchronized a b() {
        return settings;
    }
}
