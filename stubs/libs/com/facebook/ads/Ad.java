// Stand-in for Facebook Audience Network 5.x: an ad (not the real library).
package com.facebook.ads;

public interface Ad {
    void loadAd();

    void destroy();
}
