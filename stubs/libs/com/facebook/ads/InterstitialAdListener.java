// Stand-in for Facebook Audience Network 5.x: interstitial callbacks (not the real library).
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
