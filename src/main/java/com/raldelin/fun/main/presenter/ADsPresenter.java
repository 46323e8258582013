/*
 * Drives a screen's rewarded-ad flow and a per-second activity timer. The host calls init once,
 * then onResume and onPause with the screen's lifecycle; onResume shows any pending reward dialog,
 * loads an ad according to adDisplayType and restarts the timer, while onPause stops it. Ad
 * callbacks from Google's rewarded video or Facebook's interstitial credit coin * multiple through
 * CoinsAwardPresenter and set displayAdAni, which onResume or the interstitial dismiss handler
 * later consume to show the reward dialog once. Each timer tick increments the application's
 * otherTotalTimes and passes the award computed from it to CoinManager for the popover view.
 */
package com.raldelin.fun.main.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.raldelin.base.util.ObjectObserver;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.App;
import com.raldelin.fun.dialog.RewardCoinDialog;
import com.raldelin.fun.main.CoinManager;
import com.raldelin.fun.utils.FireBaseConfig;
import com.raldelin.fun.utils.MixToast;
import com.raldelin.fun.utils.NetworkUtils;
import com.raldelin.fun.utils.StringCallBack;
import com.raldelin.fun.widget.FreeView;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ADsPresenter {
   /**
    * mContext must be an Activity that is also an RxAppCompatActivity: the timer casts it to
    * Activity and every reward path casts it to RxAppCompatActivity.
    */
   private Context mContext;
   private FreeView im_popovers;
   CoinManager coinManager;
   /**
    * coin and multiple both start at 0, and the amount credited and shown is their product, so
    * with coin 5 and multiple 3 the dialog reads "+15", while either being 0 gives an award of 0.
    */
   protected int coin = 0;

   protected int multiple = 0;
   /**
    * Selects the ad network: 1 loads a Google rewarded video, 3 a Facebook interstitial, and any
    * other value loads nothing in initAdDisplay; adLoadCheck may switch 4 to 1.
    */
   protected long adDisplayType = 0;
    /**
     * 是否开启计时器  如果不需要自己就在onResume与onPause之间加个控制代码
     */
   protected boolean isTimeControl=true;
    /**
     * True between onResume and onPause.
     */
    protected boolean isVisible=false;
   /**
    * Must run before onResume, because it supplies the context, popover view and CoinManager that
    * the timer callback uses; it also resets isTimeControl to true and reads the ad type, so a
    * change made by adLoadCheck lasts until the next init.
    */
   public void init(Context mContext,FreeView im_popovers) {
       this.mContext = mContext;
       this.im_popovers = im_popovers;
       isTimeControl=true;
       coinManager=new CoinManager();
       adDisplayType = FireBaseConfig.getInstance().getAdDisplayType();
       WatchAwardPresenter.getPresenter().init();
        LolWatchAwardPresenter.getPresenter().init();
    }

    public void onResume(){
        isVisible=true;
        // A reward earned while the ad covered the screen is shown here on return, and clearing
        // the flag first keeps the dialog from appearing again on the next resume.
        if (displayAdAni) {
            displayAdAni = false;
            new RewardCoinDialog(mContext, "+" + coin * multiple).show();
        }
         initAdDisplay();
       // Every tick passes the Lol award for the current otherTotalTimes to CoinManager; the null
       // check lets the timer run without a popover view.
       initTimer(new StringCallBack() {
           @Override
           public void callBak(String from) {
               if(im_popovers==null) return;
               coinManager.showCoinActivity(im_popovers,LolWatchAwardPresenter.getPresenter().getLolAwardCoins(App.getApplication().otherTotalTimes));
           }
       });
    }

    public void onPause(){
        isVisible=false;
        // Stopping the timer here means otherTotalTimes only advances while the screen is resumed.
        cancelTimer();
    }
    /**
     * .......................................................广告及定时器逻辑处理...............................................................
     */
   private CountDownTimer mTimer;
    /**
     * Set when a reward is granted (Google onRewarded or a Facebook click) and cleared when the
     * reward dialog is shown; the close and dismiss handlers read it to tell a completed ad from
     * one given up.
     */
    private boolean displayAdAni = false;

    /**
     * Load failures per network, read and reset by adLoadCheck.
     */
    private int googleLoadFailedCount =0,mgtLoadFailedCount =0;

    /**
     * 广告资源加载检查机制
     */
    protected void adLoadCheck() {
        // With type 1 a Google failure only resets the counters and reloads Google; with type 4 a
        // failure falls back to type 1, so the reload below goes to Google.
        if (adDisplayType == 1&&googleLoadFailedCount>=1){
            googleLoadFailedCount = 0;
            mgtLoadFailedCount = 0;
        }else if (adDisplayType == 4&&mgtLoadFailedCount >= 1){
            adDisplayType = 1;
            googleLoadFailedCount = 0;
            mgtLoadFailedCount = 0;
        }

        // Reloads using the type as possibly changed above.
        initAdDisplay();
    }

    private void recordGoogleAdFailed(){
        // Failures while offline are not counted, so losing the connection does not trip the
        // fallback in adLoadCheck.
        if(NetworkUtils.isNetworkConnected(mContext))
            googleLoadFailedCount ++;
    }


    protected void initAdDisplay() {
        KLog.logD("adLoad ",adDisplayType+"");
        if (adDisplayType == 1){
            loadGoogleRewardedVideoAd();
        }else if(adDisplayType == 3){
            loadFaceBookInterstitialAd();
        }
    }

    //google video
    protected RewardedVideoAd mGoogleRewardedVideoAd;
    protected MTGRewardVideoHandler mMTGRewardVideoHandler;
    private void loadGoogleRewardedVideoAd() {
        final String googleAwardId = FireBaseConfig.getInstance().getGoogleVideoAwardId();
        // An empty or "0" id turns the Google ad off, and nothing is created or loaded.
        if (TextUtils.isEmpty(googleAwardId) || "0".equals(googleAwardId)) {
            return;
        }
        // Obtaining the ad instance runs on an io thread, while the listener setup and load run on
        // the main thread; an exception from getRewardedVideoAdInstance goes to onError instead of
        // reaching the load.
        Observable.create( new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                try {
                    mGoogleRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mContext);
                    e.onNext( "");
                } catch (Exception e1) {
                    e.onError(e1);
                }

            }
        })   .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ObjectObserver<String>() {
            @Override
            public void onSuccess(String s) {
                if (mGoogleRewardedVideoAd != null) {
                    //回调监听事件
                    mGoogleRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                        @Override
                        public void onRewardedVideoAdLoaded() {
                            KLog.logI("onRewarded", "onRewardedVideoAdLoaded");
                        }

                        @Override
                        public void onRewardedVideoAdOpened() {
                            Bundle params = new Bundle();
                            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_reward_gg_open");
                            App.getApplication().getmFirebaseAnalytics().logEvent(params.getString(FirebaseAnalytics.Param.ITEM_NAME), params);
                            KLog.logI("onRewarded", "onRewardedVideoAdOpened");
                        }

                        @Override
                        public void onRewardedVideoStarted() {
                            KLog.logI("onRewarded", "onRewardedVideoStarted");
                        }

                        @Override
                        public void onRewardedVideoAdClosed() {
                            KLog.logI("onRewarded", "onRewardedVideoAdClosed");
                            //广告关闭后再次加载
                            String googleVideoId = FireBaseConfig.getInstance().getGoogleVideoAwardId();
                            mGoogleRewardedVideoAd.loadAd(googleVideoId, new AdRequest.Builder().build());
                            Bundle params = new Bundle();
                            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_reward_gg_close");
                            App.getApplication().getmFirebaseAnalytics().logEvent(params.getString(FirebaseAnalytics.Param.ITEM_NAME), params);
                            KLog.logD("google ad1", "displayAdAni:" + displayAdAni);
                            // For a finished video onRewarded runs before close and sets
                            // displayAdAni, so a false flag here means the viewer closed early and
                            // earned nothing.
                            if (!displayAdAni) {
                                //广告播放一半 放弃不奖励金币
                                params = new Bundle();
                                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_reward_gg_giveup");
                                App.getApplication().getmFirebaseAnalytics().logEvent(params.getString(FirebaseAnalytics.Param.ITEM_NAME), params);
                            }
                            KLog.logD("google ad4", "displayAdAni:" + displayAdAni);
                        }

                        @Override
                        public void onRewarded(RewardItem rewardItem) {
                            KLog.logI("onRewarded", "onRewarded");
                            // Credits coin * multiple on the server; the dialog itself appears
                            // later in onResume.
                            CoinsAwardPresenter.addCoins((RxAppCompatActivity) mContext, "25", coin * multiple);
                            KLog.logD("google ad2", "displayAdAni:" + displayAdAni);
                            displayAdAni = true;
                            Bundle params = new Bundle();
                            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_reward_gg_reward");
                            App.getApplication().getmFirebaseAnalytics().logEvent(params.getString(FirebaseAnalytics.Param.ITEM_NAME), params);
                            params = new Bundle();
                            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_reward_complete");
                            App.getApplication().getmFirebaseAnalytics().logEvent(params.getString(FirebaseAnalytics.Param.ITEM_NAME), params);
                            KLog.logD("google ad3", "displayAdAni:" + displayAdAni);
                        }

                        @Override
                        public void onRewardedVideoAdLeftApplication() {
                            KLog.logI("onRewarded", "onRewardedVideoAdLeftApplication");
                        }

                        @Override
                        public void onRewardedVideoAdFailedToLoad(int i) {
                            KLog.logI("onRewarded", "onRewardedVideoAdFailedToLoad:" + i);
                            Bundle params = new Bundle();
                            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_reward_gg_failed");
                            App.getApplication().getmFirebaseAnalytics().logEvent(params.getString(FirebaseAnalytics.Param.ITEM_NAME), params);
                            // Feeds the failure count that adLoadCheck uses.
                            recordGoogleAdFailed();
                        }

                        @Override
                        public void onRewardedVideoCompleted() {
                            KLog.logI("onRewarded", "onRewardedVideoCompleted");
                        }

                    });

                    // First load for this instance; later loads come from onRewardedVideoAdClosed.
                    mGoogleRewardedVideoAd.loadAd(googleAwardId, new AdRequest.Builder().build());
                }
            }

            @Override
            public void onFailure(int code, String error) {

            }
        });
            }

    //facebook interstitial
    protected InterstitialAd mFBInterstitialAd;
    private void loadFaceBookInterstitialAd() {
        final String fbAwardId = FireBaseConfig.getInstance().getFBInterstitialId();
        // As with Google, an empty or "0" id disables the interstitial.
        if(TextUtils.isEmpty(fbAwardId)||"0".equals(fbAwardId)) return;
        // Destroying the earlier interstitial before replacing it keeps a single live instance per
        // presenter.
        if (mFBInterstitialAd != null) {
            mFBInterstitialAd.destroy();
        }
        mFBInterstitialAd = new InterstitialAd(mContext, fbAwardId);

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                KLog.logI("FB InterstitialAd","Interstitial ad displayed.");
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_inter_fb_display");
                App.getApplication().getmFirebaseAnalytics().logEvent(params.getString(FirebaseAnalytics.Param.ITEM_NAME), params);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                KLog.logI("FB InterstitialAd","Interstitial ad dismissed.");
                //自动加载下个广告
                mFBInterstitialAd.loadAd();
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_inter_fb_dismiss");
                App.getApplication().getmFirebaseAnalytics().logEvent(params.getString(FirebaseAnalytics.Param.ITEM_NAME), params);
                // Unlike the Google path, the reward dialog is shown here on dismiss, and the flag
                // is cleared so onResume does not show it a second time.
                if (displayAdAni) {
                    displayAdAni = false;
                    new RewardCoinDialog(mContext, "+" + coin * multiple).show();
                }else{
                    MixToast.MixToast("You have given up to get the ad. reward.");
                    params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_inter_fb_giveup");
                    App.getApplication().getmFirebaseAnalytics().logEvent(params.getString(FirebaseAnalytics.Param.ITEM_NAME), params);
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                KLog.logI("FB InterstitialAd","Interstitial ad failed to load: " + adError.getErrorMessage());
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_inter_fb_error");
                App.getApplication().getmFirebaseAnalytics().logEvent(params.getString(FirebaseAnalytics.Param.ITEM_NAME), params);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                KLog.logI("FB InterstitialAd","Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                KLog.logI("FB InterstitialAd","Interstitial ad clicked!");
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_inter_fb_click");
                App.getApplication().getmFirebaseAnalytics().logEvent(params.getString(FirebaseAnalytics.Param.ITEM_NAME), params);
                // Here the reward is tied to clicking the interstitial, not to viewing it; the
                // flag lets the dismiss handler show the dialog instead of the give-up toast.
                displayAdAni = true;
                CoinsAwardPresenter.addCoins((RxAppCompatActivity) mContext, "25", coin * multiple);
                params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_reward_complete");
                App.getApplication().getmFirebaseAnalytics().logEvent(params.getString(FirebaseAnalytics.Param.ITEM_NAME), params);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                KLog.logI("FB InterstitialAd","Interstitial ad impression logged!");
            }
        };

        mFBInterstitialAd.setAdListener(interstitialAdListener);
        mFBInterstitialAd.loadAd();
    }




    /**
     * Cancels any running timer first so only one ticks at a time, then starts a 24-hour countdown
     * (24*60*60*1000 = 86,400,000 ms) firing onTick every 1000 ms, about 86,400 ticks; does
     * nothing while isTimeControl is false.
     */
    public void initTimer(final StringCallBack callBack) {
       if(!isTimeControl) return;
        if(mTimer!=null){
            mTimer.cancel();
            timerCallBack=null;
            mTimer =null;
        }
        this.timerCallBack=callBack;
        mTimer = new CountDownTimer(24*60*60*1000, 1000) {
            //总时长24小时，每秒回调一次
            @Override
            public void onTick(long l) {
                // Ticks stop acting once the Activity is finishing.
                if(((Activity) mContext).isFinishing()) return;
               // Rechecked on each tick, so clearing isTimeControl pauses counting without
               // cancelling the timer.
               if(isTimeControl){
                   App.getApplication().otherTotalTimes++;
                   if(timerCallBack == null) return;
                   timerCallBack.callBak("");
               }
            }

            @Override
            public void onFinish() {

            }
        };
        mTimer.start();
    }
    private StringCallBack timerCallBack;
    /**
     * Clearing both fields lets initTimer start fresh; with no timer running this does nothing.
     */
    public void cancelTimer(){
        if(mTimer!=null){
            mTimer.cancel();
            mTimer =null;
            timerCallBack = null;
        }
    }
}
