/*
 * Fills a LinearLayout with one ad, preferring a preloaded Facebook native ad and falling back to
 * a Google banner. The constructor reads the stored ad config and starts a Facebook load.
 * showAdMobView then shows the cached native ad through inflateAd and requests the next one, or
 * shows a banner through getGoogleAdView. fbNativeAd and shownNativeAd are shared by showAdMobView
 * and the load listener, and nativeAdLayout and mAdGoogleView are built once and moved into each
 * new holder. Ad lifecycle events are logged to Firebase Analytics.
 */
package com.raldelin.fun.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.raldelin.basicres.dao.SimpleDAOHelper;
import com.raldelin.basicres.models.AdMobBean;
import com.raldelin.basicres.statics.OAuthStatic;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.App;
import com.raldelin.fun.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdMobView {
    private static final String TAG = "AdMobView";

    public String mAdmobId = "ca-app-pub-3940256099942544/6300978111";
    private AdView mAdGoogleView;
    /**
     * Defaults to 10 and is replaced by the configured count when a config with ads exists.
     */
    public int adsNum;
    /**
     * Candidate banner sizes; getGoogleAdView picks one at random, but only when it first creates
     * the view.
     */
    public List<AdSize> ADGoogleSizes = new ArrayList<>();
    public List<com.facebook.ads.AdSize> ADFBSizes = new ArrayList<>();
    /**
     * Ad slot from the stored config: getLol when type is "lol", otherwise getDef. It holds the
     * Facebook (Fid) and Google (Gid) unit ids.
     */
    private AdMobBean.CombBean.AdsBean adsNewBeans = null;
    /**
     * Latest loaded Facebook ad, set only in onAdLoaded, while shownNativeAd is the one on screen.
     * Tracking both lets an ad be destroyed only when it is neither cached nor displayed.
     */
    private NativeAd fbNativeAd = null;
    private NativeAd shownNativeAd = null;
    private String adFacebookId = "";

    /**
     * Created once in inflateAd and moved from holder to holder on later calls.
     */
    private NativeAdLayout nativeAdLayout = null;
    private String type;

    public AdMobView(Context context, String type) {
        this.adsNum = 10;
        ADGoogleSizes.add(AdSize.BANNER);
        ADGoogleSizes.add(AdSize.LARGE_BANNER);
        ADGoogleSizes.add(AdSize.MEDIUM_RECTANGLE);
        ADGoogleSizes.add(AdSize.SMART_BANNER);
        ADFBSizes.add(com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        ADFBSizes.add(com.facebook.ads.AdSize.BANNER_HEIGHT_90);
        this.type = type;
        initData(context);
    }

    /**
     * Runs once from the constructor. With no config, no ads section, or a slot with neither id,
     * nothing is preloaded, and adsNewBeans may stay null. A Facebook load starts only when Fid is
     * set, so a slot with only a Google id goes straight to banners.
     */
    private void initData(Context context) {
        AdMobBean admobBean = getAdMobBean();
        if (admobBean != null && admobBean.getAds() != null) {
            adsNum = admobBean.getNum();
            if ("lol".equals(type)) {
                adsNewBeans = admobBean.getAds().getLol();
            } else {
                adsNewBeans = admobBean.getAds().getDef();
            }
            if (adsNewBeans == null || (TextUtils.isEmpty(adsNewBeans.getFid()) && TextUtils.isEmpty(adsNewBeans.getGid()))) {
                KLog.logD(TAG, "adsBeanList == null");
                return;
            }
            adFacebookId = adsNewBeans.getFid();
            if (!TextUtils.isEmpty(adsNewBeans.getFid()))
                getFaceBookNativeAd(context, adFacebookId);
        } else {
            KLog.logD(TAG, "adMobBean | userId | Comb == null");
        }
    }

    private AdMobBean getAdMobBean() {
        return SimpleDAOHelper.getAdMobBean();
    }

    /**
     * Clears the holder and shows nothing without a login token. If a Facebook ad is cached, it is
     * shown, a new one is requested, and no banner is added. Otherwise a Facebook load starts for
     * later and a Google banner fills the holder now. For example, on the first call nothing is
     * cached, so the banner shows; after onAdLoaded, the next call shows the Facebook ad. Any
     * exception is caught and ignored, leaving the holder as far as it got.
     */
    public void showAdMobView(final Context context, LinearLayout layout, int adType) {
        try {
            layout.removeAllViews();
            if (TextUtils.isEmpty(OAuthStatic.token)) {
                KLog.logD(TAG, "userId == null");
                return;
            }
            if (fbNativeAd != null) {
                // The earlier on-screen ad is destroyed only when a different ad is about to take
                // its place.
                if (shownNativeAd != null && shownNativeAd != fbNativeAd) {
                    shownNativeAd.destroy();
                }
                shownNativeAd = fbNativeAd;
                inflateAd(fbNativeAd, context, layout);
                getFaceBookNativeAd(context, adFacebookId);
                return;
            } else if (!TextUtils.isEmpty(adsNewBeans.getFid())) {
                getFaceBookNativeAd(context, adFacebookId);
            }
            if (!TextUtils.isEmpty(adsNewBeans.getGid())) {
                getGoogleAdView(context, layout, adsNewBeans.getGid());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each call makes a new NativeAd. Its listener stores it in fbNativeAd only once it loads, and
     * logs download, error, click and impression events.
     */
    public void getFaceBookNativeAd(Context context, String fbAdUnitId) {

        final NativeAd nativeAd = new NativeAd(context, fbAdUnitId);
        // Create the Native Ad and set the ad listener.

        nativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                KLog.logD("Add Facebook", "onMediaDownloaded");
                Bundle bundle3 = new Bundle();
                bundle3.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_feed_fb_download");
                App.getApplication().getmFirebaseAnalytics().logEvent("ad_feed_fb_download", bundle3);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                KLog.logD("Add Facebook", "onError:" + adError.getErrorMessage());
                Bundle bundle1 = new Bundle();
                bundle1.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_feed_fb_load_failed");
                App.getApplication().getmFirebaseAnalytics().logEvent("ad_feed_fb_load_failed", bundle1);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                KLog.logD("Add Facebook", "onAdLoaded");
                // Only the ad this listener was created for is kept. The previously cached ad is
                // destroyed before it is replaced, unless it is the ad on screen.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                if (fbNativeAd != null && fbNativeAd != shownNativeAd) {
                    fbNativeAd.destroy();
                }
                fbNativeAd = nativeAd;
                Bundle bundle2 = new Bundle();
                bundle2.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_feed_fb_open");
                App.getApplication().getmFirebaseAnalytics().logEvent("ad_feed_fb_open", bundle2);
            }

            @Override
            public void onAdClicked(Ad ad) {
                KLog.logD("Add Facebook", "onAdClicked");
                Bundle bundle4 = new Bundle();
                bundle4.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_feed_fb_click");
                App.getApplication().getmFirebaseAnalytics().logEvent("ad_feed_fb_click", bundle4);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                KLog.logD("Add Facebook", "onLoggingImpression");
                Bundle bundle5 = new Bundle();
                bundle5.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_feed_fb_impression");
                App.getApplication().getmFirebaseAnalytics().logEvent("ad_feed_fb_impression", bundle5);
            }
        });

        // loadAd runs on an io thread and the observer ignores every signal, so the outcome
        // arrives only through the listener above.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // load now
                nativeAd.loadAd();
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String o) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Puts the ad into the holder by reusing one NativeAdLayout. The layout is taken off its
     * former parent, which loses all its children, and added to the holder. The inner view is then
     * filled with the ad's texts and registered for clicks.
     */
    public void inflateAd(NativeAd nativeAd, Context context, LinearLayout holder) {
        KLog.logI("show_ad:", "Add facebook");
        // Inflate native ad layout
        View add = null;
        // add is non-null only when the layout is built here; on reuse it comes from the layout's
        // first child further down.
        if (nativeAdLayout == null) {
            nativeAdLayout = new NativeAdLayout(context);
            add = LayoutInflater.from(context).inflate(R.layout.native_ad_layout, nativeAdLayout, false);
            nativeAdLayout.addView(add);
        }
        if (nativeAdLayout.getParent() != null) {
            ((ViewGroup) nativeAdLayout.getParent()).removeAllViews();
        }
        holder.addView(nativeAdLayout);

        LinearLayout adChoicesContainer;
        AdOptionsView adOptionsView;
        AdIconView nativeAdIcon;
        TextView nativeAdTitle;
        MediaView nativeAdMedia;
        TextView nativeAdSocialContext;
        TextView nativeAdBody;
        TextView sponsoredLabel;
        Button nativeAdCallToAction;

        // Unregister last ad
        nativeAd.unregisterView();
        // Rebuilds the inner view if something emptied the layout.
        if (nativeAdLayout.getChildCount() == 0) {
            add = LayoutInflater.from(context).inflate(R.layout.native_ad_layout, nativeAdLayout, false);
            nativeAdLayout.addView(add);
        }
        if (add == null) {
            add = nativeAdLayout.getChildAt(0);
        }
        adChoicesContainer = add.findViewById(R.id.ad_choices_container);

        // Adding the AdOptionsView
        adChoicesContainer.removeAllViews();
        // The container was just emptied, so a new AdOptionsView for the current ad is always
        // added.
        if (adChoicesContainer.getChildCount() == 0) {
            adOptionsView = new AdOptionsView(context, nativeAd, nativeAdLayout);
            adChoicesContainer.addView(adOptionsView, 0);
        }

        nativeAdIcon = add.findViewById(R.id.native_ad_icon);
        nativeAdTitle = add.findViewById(R.id.native_ad_title);
        nativeAdMedia = add.findViewById(R.id.native_ad_media);
        nativeAdSocialContext = add.findViewById(R.id.native_ad_social_context);
        nativeAdBody = add.findViewById(R.id.native_ad_body);
        sponsoredLabel = add.findViewById(R.id.native_ad_sponsored_label);
        nativeAdCallToAction = add.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // With no call to action, the button is made INVISIBLE rather than removed, so the layout
        // keeps its size.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the button take clicks; the media and icon views are passed to
        // registerViewForInteraction separately.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Registering the ad view and click view(s) for tracking
        nativeAd.registerViewForInteraction(add, nativeAdMedia, nativeAdIcon, clickableViews);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_native_show");
        App.getApplication().getmFirebaseAnalytics().logEvent("ad_native_show", bundle);
    }

    /**
     * Builds the banner only once, so the random size and the unit id from that first call stay
     * fixed for the instance. For example, nextInt(4) returning 2 picks MEDIUM_RECTANGLE. Every
     * call detaches the view from its old parent, adds it to the container and requests a fresh
     * ad.
     */
    public void getGoogleAdView(Context context, final LinearLayout adMobContainer, String admobId) {
        int randomSize = new Random().nextInt(ADGoogleSizes.size());
        if (mAdGoogleView == null) {
            mAdGoogleView = new AdView(context);
            mAdGoogleView.setAdSize(ADGoogleSizes.get(randomSize));
            mAdGoogleView.setAdUnitId(admobId);
            initGoogleEvent(mAdGoogleView);

        }
        if (mAdGoogleView.getParent() != null) {
            ((ViewGroup) mAdGoogleView.getParent()).removeAllViews();
        }
        adMobContainer.addView(mAdGoogleView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdGoogleView.loadAd(adRequest);

        // Uses the same event name as inflateAd, so this event alone doesn't tell the two ad
        // sources apart.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_native_show");
        App.getApplication().getmFirebaseAnalytics().logEvent("ad_native_show", bundle);
        KLog.logI("show_ad:", "Add google");
    }

    /**
     * Logs each banner lifecycle callback to Logcat and to Firebase Analytics.
     */
    private void initGoogleEvent(AdView adView) {
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                KLog.logI("show_ad:", "Add google onAdLoaded");
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_feed_gg_load");
                App.getApplication().getmFirebaseAnalytics().logEvent("ad_feed_gg_load", bundle);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                KLog.logI("show_ad:", "Add google onAdFailedToLoad :" + i);
                Bundle bundle1 = new Bundle();
                bundle1.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_feed_gg_load_failed");
                App.getApplication().getmFirebaseAnalytics().logEvent("ad_feed_gg_load_failed", bundle1);
                // After the general failure event, a second event names the error code. Codes 0 to
                // 3 map to the names below, and any other code gets the unknown name.
                String itemName = "";
                switch (i) {
                    case 0:
                        itemName = "ad_feed_google_internal_error";
                        break;
                    case 1:
                        itemName = "ad_feed_google_invalid_request";
                        break;
                    case 2:
                        itemName = "ad_feed_google_net_error";
                        break;
                    case 3:
                        itemName = "ad_feed_google_no_fill";
                        break;
                    default:
                        itemName = "ad_feed_google_unknow";
                        break;
                }
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
                App.getApplication().getmFirebaseAnalytics().logEvent(itemName, bundle);
            }

            @Override
            public void onAdClicked() {
                KLog.logI("show_ad:", "Add google onAdClicked :");
                Bundle bundle4 = new Bundle();
                bundle4.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_feed_gg_click");
                App.getApplication().getmFirebaseAnalytics().logEvent("ad_feed_gg_click", bundle4);
            }

            @Override
            public void onAdOpened() {
                KLog.logI("show_ad:", "Add google onAdOpened :");
                Bundle bundle2 = new Bundle();
                bundle2.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_feed_gg_open");
                App.getApplication().getmFirebaseAnalytics().logEvent("ad_feed_gg_open", bundle2);
            }

            @Override
            public void onAdLeftApplication() {
                KLog.logI("show_ad:", "Add google onAdLeftApplication :");
                Bundle bundle5 = new Bundle();
                bundle5.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_feed_gg_left");
                App.getApplication().getmFirebaseAnalytics().logEvent("ad_feed_gg_left", bundle5);
            }

            @Override
            public void onAdClosed() {
                KLog.logI("show_ad:", "Add google onAdClosed :");
                Bundle bundle3 = new Bundle();
                bundle3.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_feed_gg_close");
                App.getApplication().getmFirebaseAnalytics().logEvent("ad_feed_gg_close", bundle3);
            }
        });
    }
}
