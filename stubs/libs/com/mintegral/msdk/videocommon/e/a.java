// Stand-in for the Mintegral SDK (pre-"mbridge"), internal: the video cache settings (not the real library).
package com.mintegral.msdk.videocommon.e;

public class a {
    /** How long a cached video stays usable, in ms; nothing is cached here. */
    public long e() {
        return 0L;
    }
}
