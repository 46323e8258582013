// Stand-in for Google Mobile Ads (play-services-ads, legacy API): a reward granted by a rewarded video; never granted here, as no ad fills (not the real library).
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
