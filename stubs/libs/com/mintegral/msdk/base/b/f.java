// Stand-in for the Mintegral SDK (pre-"mbridge"), internal: the show-frequency check. No ad ever fills, so no unit may be shown now (not the real library).
package com.mintegral.msdk.base.b;

public class f {
    private static f instance;

    private f() {
    }

    public static synchronized f a(i database) {
        if (instance == null) {
            instance = new f();
        }
        return instance;
    }

    /** -1 invalid unit, 0 not now, 1 may show; always 0 here. */
    public int a(String unitId, long cacheTime) {
        return 0;
    }
}
