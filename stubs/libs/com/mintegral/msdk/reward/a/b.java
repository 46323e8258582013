// Stand-in for the Mintegral SDK (pre-"mbridge"), internal: a reward task's listener (not the real library).
package com.mintegral.msdk.reward.a;

public interface b {
    /** Loading failed with this code. */
    void a(String code);

    /** The ad was closed. */
    void b();

    /** The ad was loaded. */
    void a();
}
