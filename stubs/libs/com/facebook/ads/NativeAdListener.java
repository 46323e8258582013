// Stand-in for Facebook Audience Network 5.x: native ad callbacks (not the real library).
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
