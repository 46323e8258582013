/*
 * Base activity that its subclasses extend for slide-to-finish, transition animations, a loading
 * dialog, main-thread posting, a per-second usage timer, permission requests and three reward-ad
 * flows that credit coins. A subclass sets adDisplayType, coin and multiple, then calls
 * initAdDisplay or adLoadCheck. That picks Google rewarded video (1), a Facebook interstitial (3)
 * or Mintegral rewarded video (4), builds the ad object and registers listeners that log analytics
 * events and call CoinsAwardPresenter.addCoins. The flag displayAdAni links an ad callback that
 * earned a reward to the later coin dialog, shown either in onResume or in the Facebook dismiss
 * callback. onDestroy releases the handler and ad objects; from then on checkActivityAlive returns
 * false and the post helpers do nothing.
 */
package com.raldelin.fun.base;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import butterknife.Unbinder;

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
import com.mintegral.msdk.out.RewardVideoListener;
import com.raldelin.base.util.ObjectObserver;
import com.raldelin.basicres.util.KLog;
import com.raldelin.basicres.widget.LodingDialog;
import com.raldelin.fun.App;
import com.raldelin.fun.LaunchActivity;
import com.raldelin.fun.R;
import com.raldelin.fun.camera.utils.Utils;
import com.raldelin.fun.dialog.RewardCoinDialog;
import com.raldelin.fun.login.FaceBookLogin;
import com.raldelin.fun.main.presenter.CoinsAwardPresenter;
import com.raldelin.fun.utils.FireBaseConfig;
import com.raldelin.fun.utils.NetworkUtils;
import com.raldelin.fun.utils.StringCallBack;
import com.raldelin.fun.widget.SlideFinishLayout;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * @Description: 所有Activity的基类
 */
public abstract class MixFunBaseActivity extends RxAppCompatActivity implements SlideFinishLayout.SwipeBackLayoutExecuted {

    private static final String TAG = "MixFunBaseActivity";
    /***
     * Butterknife的unbinder
     */
    protected Unbinder unbinder;

    public static Boolean isRepeatRequest = true;
    /**
     * 上下文
     */
    public Context mContext;

    /**
     * 滑动退出
     */
    private SlideFinishLayout slideFinishLayout;

    /***
     * 页面打开动画资源
     */
    private int startInAnimationResources = 0;
    /**
     * Zero means no enter transition: onResume only tests this out-animation value before calling
     * overridePendingTransition.
     */
    private int startOutAnimationResources = 0;
    /***
     * 页面关闭动画资源
     */
    private int finishInAnimationResources = 0;
    /**
     * finish() tests only finishInAnimationResources for zero, then passes this value along with
     * it.
     */
    private int finishOutAnimationResources = 0;

    /*** 当前页面动画是否已显示过 */
    private boolean isInAnimated = false;

    /*** 是否能滑动退出 */
    private boolean isCanBack = false;

    /** 激励式广告展示是否完成 */
    private boolean displayAdAni = false;

    /**
     * 激励式广告展示金币
     */
    protected int coin = 0;
    /**
     * 激励式广告倍数
     */
    protected int multiple = 0;
    /**
     * 广告类型 4 mintegral 3 facebook 1 google
     */
    protected long adDisplayType = 0;
    /**
     * 计时
     */
    protected boolean isTimeControl = false;
    /** 当前页面是否可见 */
    protected boolean isVisible = false;

    /**
     * Created lazily by the first showLoding call and reused for every later show and hide.
     */
    private LodingDialog lodingDialog;

    /**
     * If a subclass sets it, onDestroy calls destory() and clears it.
     */
    public FaceBookLogin faceBookLogin;
    /** fb插屏广告 */
    protected InterstitialAd mFBInterstitialAd;

    /**
     * Assigned on an io thread inside loadGoogleRewardedVideoAd; the listener and loadAd calls
     * that follow run on the main thread.
     */
    protected RewardedVideoAd mGoogleRewardedVideoAd;

    /**
     * Each Mintegral load attempt builds a new handler here on an io thread, replacing any earlier
     * one.
     */
    protected MTGRewardVideoHandler mMTGRewardVideoHandler;

    /** google ad加载失败次数 */
    private int googleLoadFailedCount = 0;
    /** mgt ad 加载失败次数 */
    private int mgtLoadFailedCount = 0;

    /**
     * Created in onCreate and set to null in onDestroy, so its presence is the alive test used by
     * checkActivityAlive and by post, postDelayed and removeCallbacks.
     */
    protected Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the launch screen drops the window decor background.
        if(this instanceof LaunchActivity){
            getWindow().getDecorView().setBackground(null);
        }
        // Default slide animations are set on every create; a subclass that calls
        // setInOutAnimation after super.onCreate replaces them.
        setInOutAnimation(R.anim.left_in, R.anim.left_out, R.anim.right_in, R.anim.right_out);
        // isCanBack is read only here, so setSlideFinish(true) takes effect only if it runs before
        // this line, that is before super.onCreate in a subclass.
        if (isCanBack) {
            initSlideFinish();
        }

        mContext = this;

        // Created on the main thread, so posted runnables run on the main looper.
        handler = new Handler();

        // Registration with AppManager is paired with AppManager.activityDestroyed at the end of
        // onDestroy.
        AppManager.activityCreated(this);
        KLog.logI(getLocalClassName(), "onCreate");
    }

    /**
     * Shows each view found by id; a null array returns at once and ids with no matching view are
     * skipped.
     */
    protected void setViewVisible(int... viewIDs) {
        if (viewIDs == null) {
            return;
        }
        for (int id : viewIDs) {
            View v = findViewById(id);
            if (v != null) {
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same lookup as setViewVisible, but sets GONE so the views also stop taking layout space.
     */
    protected void setViewGone(int... viewIDs) {
        if (viewIDs == null) {
            return;
        }
        for (int id : viewIDs) {
            View v = findViewById(id);
            if (v != null) {
                v.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same lookup again, but sets INVISIBLE, which hides the views while keeping their layout
     * space.
     */
    protected void setViewInvisible(int... viewIDs) {
        if (viewIDs == null) {
            return;
        }
        for (int id : viewIDs) {
            View v = findViewById(id);
            if (v != null) {
                v.setVisibility(View.INVISIBLE);
            }
        }
    }

    /***
     * 初始化滑动退出
     */
    private void initSlideFinish() {
        // Inflated with no parent; attachToActivity then places the layout in this activity, and
        // registering this as the callback routes a finished swipe to onSwipeBackExecuted.
        slideFinishLayout = (SlideFinishLayout) LayoutInflater.from(this).inflate(R.layout.custom_slidefinish_container, null);
        slideFinishLayout.attachToActivity(this);
        slideFinishLayout.setSwipeBackLayoutExecuted(this);
    }

    /***
     * 设置忽略区域
     * @param view
     */
    public void addIgnoredView(View view) {
        // Does nothing unless slide-to-finish was set up in onCreate.
        if (slideFinishLayout != null) {
            slideFinishLayout.addIgnoredView(view);
        }
    }

    /***
     * 控制是否执行滑动退出
     * @param b
     */
    public void setSlideFinish(boolean b) {
        // Only stores the flag; onCreate is the only reader.
        isCanBack = b;
    }

    /***
     * 设置打开页面和关闭页面对应的动画
     * @param startInAnim
     * @param startOutAnim
     * @param finishInAnim
     * @param finishOutAnim
     */
    public void setInOutAnimation(int startInAnim, int startOutAnim, int finishInAnim, int finishOutAnim) {
        // Stored only: onResume applies the start pair once and finish() applies the finish pair,
        // and a zero start-out or finish-in value skips that transition.
        startInAnimationResources = startInAnim;
        startOutAnimationResources = startOutAnim;
        finishInAnimationResources = finishInAnim;
        finishOutAnimationResources = finishOutAnim;
    }

    @Override
    protected void onResume() {
        super.onResume();
        KLog.logI(getLocalClassName(), "onResume");
        isVisible = true;
        // Shows the reward dialog for rewards earned while the app was away, for example after
        // Google's onRewarded set the flag. With coin 10 and multiple 3 it shows "+30". Type 3 is
        // left out because the Facebook dismiss callback shows its own dialog and clears the flag.
        if (displayAdAni && adDisplayType != 3L) {
            displayAdAni = false;
            RewardCoinDialog rewardCoinDialog = new RewardCoinDialog(mContext, "+"+coin*multiple);
            rewardCoinDialog.show();
        }
        // isInAnimated limits the enter transition to the first resume, so coming back from
        // another screen does not replay it.
        if (startOutAnimationResources != 0 && !isInAnimated) {
            overridePendingTransition(startInAnimationResources, startOutAnimationResources);
            isInAnimated = true;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the override applies to this closing transition.
        if (finishInAnimationResources != 0) {
            overridePendingTransition(finishInAnimationResources, finishOutAnimationResources);
        }
    }

    /***
     * 滑动退出回调
     * @param activity
     */
    @Override
    public void onSwipeBackExecuted(Activity activity) {
        // Finishes the activity passed in by the swipe layout, which is this activity when the
        // layout was attached in initSlideFinish.
        activity.finish();
    }

    /*** 修改toast的显示样式 */
    public void MixToast(String msg) {
        // Uses Toasty's plain style, long duration, no icon.
        Toasty.normal(this, msg, Toast.LENGTH_LONG, null, false).show();
    }

    /****
     * 返回键
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses go to the subclass's onBack, and super.onKeyDown is skipped for this key,
        // so the default back handling is not started from here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 单击返回按钮处理
     */
    protected abstract void onBack();

    /****
     * 显示加载条
     */
    public void showLoding() {
        // Skips the dialog once the activity is finishing or destroyed, since a fragment
        // transaction then has nothing to attach to.
        if(!checkActivityAlive()){
            return;
        }
        // Hides any dialog already shown so that only one is visible.
        hideLoding();
        if (lodingDialog == null) {
            lodingDialog = new LodingDialog();
        }

        // Removes any fragment already tagged fullScreenDialog and adds the transaction to the
        // back stack, so the back key can pop the dialog.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        //Create and show the dialog.
        Fragment mFragment = getSupportFragmentManager().findFragmentByTag("fullScreenDialog");
        if (mFragment != null) {
            ft.remove(mFragment);
        }

        ft.addToBackStack(null);
        lodingDialog.show(ft, "fullScreenDialog");
    }

    /**
     * 隐藏加载条
     */
    public void hideLoding() {
        // Any exception from dismiss is swallowed, so calling this during teardown does not crash.
        try {
            if (lodingDialog != null && lodingDialog.isVisible()) {
                lodingDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public Lifecycle getLifecycle() {
        return super.getLifecycle();
    }

    /**
     * Finishes whichever activity is passed in, not necessarily this one.
     */
    public void finishActivity(Activity activity) {
        activity.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
        // Stopping the timer here means otherTotalTimes only grows while the screen is in the
        // foreground; initTimer has to be called again to restart counting.
        cancelTimer();
        KLog.logI(getLocalClassName(), "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        KLog.logI(getLocalClassName(), "onStop");
    }

    @Override
    protected void onDestroy() {
        // Unbinding, handler clearing and ad release run before super.onDestroy, and AppManager is
        // told last.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // Clearing the handler drops pending runnables and makes checkActivityAlive false, which
        // stops the timer's onTick work and further showLoding calls.
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if(faceBookLogin != null){
            faceBookLogin.destory();
            faceBookLogin = null;
        }
        if (mFBInterstitialAd != null) {
            mFBInterstitialAd.destroy();
            mFBInterstitialAd = null;
        }
        if (mGoogleRewardedVideoAd != null) {
            // The Google rewarded instance is released against this context before being cleared.
            mGoogleRewardedVideoAd.destroy(this);
            mGoogleRewardedVideoAd = null;
        }
        KLog.logI(getLocalClassName(), "onDestroy");
        super.onDestroy();
        AppManager.activityDestroyed(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        KLog.logI(getLocalClassName(), "onNewIntent");
        super.onNewIntent(intent);
    }

    /** Activity是否存在 */
    protected boolean checkActivityAlive() {
        // Alive means onDestroy has not cleared the handler and finish has not been called.
        return handler != null && !isFinishing();
    }

    /*** 加载需要展示的广告 */
    protected void initAdDisplay() {
        KLog.logD("adLoad ", adDisplayType + "");
        // Only types 1, 3 and 4 load anything here; any other value leaves initAdDisplay() as a
        // no-op.
        if (adDisplayType == 1L) {//google激励广告
            loadGoogleRewardedVideoAd();
        }else if (adDisplayType == 3L) {//facebook插屏广告
            loadFaceBookInterstitialAd();
        }else if (adDisplayType == 4L) {//mintegral激励广告
            loadMintegralAd();
        }
    }

    /**
     * 加载google广告
     */
    private void loadGoogleRewardedVideoAd() {
        // The ad unit id comes from remote config; an empty value or "0" turns this network off
        // and nothing is loaded.
        final String googleVideoAwardId = FireBaseConfig.getInstance().getGoogleVideoAwardId();
        if (TextUtils.isEmpty(googleVideoAwardId) || "0".equals(googleVideoAwardId)) {
            return;
        }
        // Gets the SDK instance on an io thread, then sets the listener and loads the ad on the
        // main thread. If getting the instance throws, the error goes to onFailure and no load
        // follows.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                try {
                    mGoogleRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(MixFunBaseActivity.this);
                    e.onNext("");
                } catch (Exception ex) {
                    e.onError(ex);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ObjectObserver<String>() {

            @Override
            public void onSuccess(String s) {
                if (mGoogleRewardedVideoAd != null) {
                    mGoogleRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                        @Override
                        public void onRewardedVideoAdLoaded() {
                            KLog.logI("onRewarded", "onRewardedVideoAdLoaded");
                        }

                        @Override
                        public void onRewardedVideoAdOpened() {
                            Bundle params = new Bundle();
                            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_reward_gg_open");
                            App.getApplication().getmFirebaseAnalytics().logEvent("ad_reward_gg_open", params);
                            KLog.logI("onRewarded", "onRewardedVideoAdOpened");
                        }

                        @Override
                        public void onRewardedVideoStarted() {
                            KLog.logI("onRewarded", "onRewardedVideoStarted");
                        }

                        @Override
                        public void onRewardedVideoAdClosed() {
                            KLog.logI("onRewarded", "onRewardedVideoAdClosed");
                            // Reloads after every close so an ad is ready for the next show. The
                            // id is read again from remote config.
                            final String googleVideoAwardId = FireBaseConfig.getInstance().getGoogleVideoAwardId();
                            mGoogleRewardedVideoAd.loadAd(googleVideoAwardId, new AdRequest.Builder().build());
                            Bundle params = new Bundle();
                            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_reward_gg_close");
                            App.getApplication().getmFirebaseAnalytics().logEvent("ad_reward_gg_close", params);
                            KLog.logD("google ad1","displayAdAni:"+displayAdAni);
                            // The flag is still false here only if onRewarded did not fire while
                            // the ad was open, so the close counts as giving up.
                            if (!displayAdAni) {
                                Bundle params1 = new Bundle();
                                params1.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_reward_gg_giveup");
                                App.getApplication().getmFirebaseAnalytics().logEvent("ad_reward_gg_giveup", params1);
                            }
                            KLog.logD("google ad4","displayAdAni:"+displayAdAni);
                        }

                        @Override
                        public void onRewarded(RewardItem rewardItem) {
                            KLog.logI("onRewarded", "onRewarded");
                            // Coins are credited as soon as the reward fires, with code "25" and
                            // amount coin × multiple (10 × 3 gives 30); the dialog shows later, in
                            // onResume.
                            CoinsAwardPresenter.addCoins(MixFunBaseActivity.this, "25", coin * multiple);
                            KLog.logD("google ad2","displayAdAni:"+displayAdAni);
                            displayAdAni = true;
                            Bundle params = new Bundle();
                            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_reward_gg_reward");
                            App.getApplication().getmFirebaseAnalytics().logEvent("ad_reward_gg_reward", params);
                            Bundle params1 = new Bundle();
                            params1.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_reward_complete");
                            App.getApplication().getmFirebaseAnalytics().logEvent("ad_reward_complete", params1);
                            KLog.logD("google ad3","displayAdAni:"+displayAdAni);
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
                            App.getApplication().getmFirebaseAnalytics().logEvent("ad_reward_gg_failed", params);
                            // Counted only while online; adLoadCheck reads this count.
                            recordGoogleAdFailed();

                        }

                        @Override
                        public void onRewardedVideoCompleted() {
                            KLog.logI("onRewarded", "onRewardedVideoCompleted");
                        }
                    });
                    mGoogleRewardedVideoAd.loadAd(googleVideoAwardId, new AdRequest.Builder().build());
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /** 记录谷歌广告加载失败结果 */
    private void recordGoogleAdFailed() {
        // Failures while offline are not counted, so a lost connection alone does not move the
        // count that adLoadCheck checks.
        if (NetworkUtils.isNetworkConnected(MixFunBaseActivity.this)) {
            googleLoadFailedCount += 1;
        }
    }

    /**
     * 加载fb插屏广告
     */
    private void loadFaceBookInterstitialAd() {
        // Same remote-config test as the Google flow: empty or "0" disables the interstitial.
        final String fbInterstitialId = FireBaseConfig.getInstance().getFBInterstitialId();
        if (TextUtils.isEmpty(fbInterstitialId) || "0".equals(fbInterstitialId)) {
            return;
        }
        // Instantiate an InterstitialAd object.
        if (mFBInterstitialAd != null) {
            // Any earlier interstitial is destroyed before a new one takes its place.
            mFBInterstitialAd.destroy();
        }
        mFBInterstitialAd = new InterstitialAd(this, fbInterstitialId);

        // Set listeners for the Interstitial Ad
        mFBInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                KLog.logI("FB InterstitialAd","Interstitial ad displayed.");
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_inter_fb_display");
                App.getApplication().getmFirebaseAnalytics().logEvent("ad_inter_fb_display", params);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                KLog.logI("FB InterstitialAd","Interstitial ad dismissed.");
                // Interstitial dismissed callback
                mFBInterstitialAd.loadAd();
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_inter_fb_dismiss");
                App.getApplication().getmFirebaseAnalytics().logEvent("ad_inter_fb_dismiss", params);
                // For the interstitial, the reward is earned by clicking the ad, not by viewing
                // it. onAdClicked sets the flag and this branch consumes it. onResume() leaves
                // the flag alone while the ad type is 3, so the coin dialog shows only here.
                if (displayAdAni) {
                    displayAdAni = false;
                    RewardCoinDialog rewardCoinDialog = new RewardCoinDialog(mContext, "+"+coin*multiple);
                    rewardCoinDialog.show();
                } else {
                    MixFunBaseActivity.this.MixToast("You have given up to get the ad. reward.");
                    Bundle params1 = new Bundle();
                    params1.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_inter_fb_giveup");
                    App.getApplication().getmFirebaseAnalytics().logEvent("ad_inter_fb_giveup", params1);
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                KLog.logI("FB InterstitialAd","Interstitial ad failed to load: " + adError.getErrorMessage());
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_inter_fb_error");
                App.getApplication().getmFirebaseAnalytics().logEvent("ad_inter_fb_error", params);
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
                App.getApplication().getmFirebaseAnalytics().logEvent("ad_inter_fb_click", params);
                // Clicking earns the reward: the flag is set for the dismiss callback and the
                // coins are credited right away.
                displayAdAni = true;
                CoinsAwardPresenter.addCoins(MixFunBaseActivity.this, "25", coin * multiple);
                Bundle params1 = new Bundle();
                params1.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_reward_complete");
                App.getApplication().getmFirebaseAnalytics().logEvent("ad_reward_complete", params1);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                KLog.logI("FB InterstitialAd","Interstitial ad impression logged!");
            }
        });

        // 加载广告
        mFBInterstitialAd.loadAd();
    }

    /** 记录mgt广告加载失败 */
    private void recordMgtAdFailed() {
        // Same rule as recordGoogleAdFailed: only failures while the network is connected count
        // toward the Mintegral fallback.
        if (NetworkUtils.isNetworkConnected(MixFunBaseActivity.this)) {
            mgtLoadFailedCount += 1;
        }
    }

    /**
     * 加载mintegral激励广告
     */
    private void loadMintegralAd() {
        // Mintegral placement id from remote config; empty or "0" disables this network.
        final String videoAwardId = FireBaseConfig.getInstance().getMgtVideoAwardId();
        if (TextUtils.isEmpty(videoAwardId) || "0".equals(videoAwardId)) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                try {
                    // The handler is built off the main thread; an exception goes to onFailure and
                    // no listener or load follows.
                    mMTGRewardVideoHandler = new MTGRewardVideoHandler(MixFunBaseActivity.this, videoAwardId);
                    e.onNext("");
                } catch (Exception ex) {
                    e.onError(ex);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ObjectObserver<String>() {

            @Override
            public void onSuccess(String s) {
                // The listener is set on the main thread before the first load.
                mMTGRewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {

                    @Override
                    public void onLoadSuccess(String placementId) {
                        KLog.logI("mgt rewardAd", "onLoadSuccess:"+placementId);
                    }

                    @Override
                    public void onVideoLoadSuccess(String placementId) {
                        KLog.logI("mgt rewardAd", "onVideoLoadSuccess:"+placementId);
                    }

                    @Override
                    public void onVideoLoadFail(String errorMsg) {
                        KLog.logI("mgt rewardAd", "onVideoLoadFail errorMsg:"+errorMsg);
                        Bundle params1 = new Bundle();
                        params1.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_reward_mgt_failed");
                        App.getApplication().getmFirebaseAnalytics().logEvent("ad_reward_mgt_failed", params1);
                        recordMgtAdFailed();
                    }

                    @Override
                    public void onShowFail(String errorMsg) {
                        KLog.logI("mgt rewardAd", "onShowFail="+errorMsg);
                    }

                    @Override
                    public void onAdShow() {
                        KLog.logI("mgt rewardAd", "onAdShow");
                        Bundle params1 = new Bundle();
                        params1.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_reward_mgt_open");
                        App.getApplication().getmFirebaseAnalytics().logEvent("ad_reward_mgt_open", params1);
                    }

                    @Override
                    public void onAdClose(boolean isCompleteView, String RewardName, float RewardAmout) {
                        KLog.logI("mgt rewardAd", "onAdClose rewardinfo :RewardName:"
                                + RewardName
                                + "RewardAmout:" + RewardAmout + " isCompleteView：" + isCompleteView);
                        Bundle params1 = new Bundle();
                        params1.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_reward_mgt_close");
                        App.getApplication().getmFirebaseAnalytics().logEvent("ad_reward_mgt_close", params1);
                        // Queues the next ad on every close, whether or not the reward was earned.
                        mMTGRewardVideoHandler.load();
                        // A full view credits the coins and shows the dialog right here. These
                        // Mintegral callbacks do not set displayAdAni, so this is the only reward
                        // dialog for this flow.
                        if (isCompleteView) {
                            CoinsAwardPresenter.addCoins(MixFunBaseActivity.this, "25", coin * multiple);
                            RewardCoinDialog rewardCoinDialog = new RewardCoinDialog(mContext, "+"+coin*multiple);
                            rewardCoinDialog.show();
                            Bundle params = new Bundle();
                            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_reward_complete");
                            App.getApplication().getmFirebaseAnalytics().logEvent("ad_reward_complete", params);
                        } else {
                            MixFunBaseActivity.this.MixToast("You have given up to get the ad. reward.");
                            Bundle params = new Bundle();
                            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_reward_mgt_giveup");
                            App.getApplication().getmFirebaseAnalytics().logEvent("ad_reward_mgt_giveup", params);
                        }
                    }

                    @Override
                    public void onVideoAdClicked(String placementId) {
                        KLog.logI("mgt rewardAd","onVideoAdClicked");
                        Bundle params1 = new Bundle();
                        params1.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_reward_mgt_click");
                        App.getApplication().getmFirebaseAnalytics().logEvent("ad_reward_mgt_click", params1);
                    }

                    @Override
                    public void onVideoComplete(String placementId) {
                        KLog.logI("mgt rewardAd", "onVideoComplete");
                        Bundle params1 = new Bundle();
                        params1.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_reward_mgt_complete");
                        App.getApplication().getmFirebaseAnalytics().logEvent("ad_reward_mgt_complete", params1);
                    }

                    @Override
                    public void onEndcardShow(String placementId) {
                        KLog.logI("mgt rewardAd", "onEndcardShow");
                    }
                });
                mMTGRewardVideoHandler.load();
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Picks the ad network before loading. Type 4 with at least one counted Mintegral failure
     * switches to Google (type 1) and resets both counts. Type 1 with a counted Google failure
     * only resets the counts and stays on Google. Any other case leaves everything as it is.
     * Either way initAdDisplay then loads the chosen network.
     */
    protected void adLoadCheck() {
        if (adDisplayType == 1 && googleLoadFailedCount >= 1) {
            googleLoadFailedCount = 0;
            mgtLoadFailedCount = 0;
        } else if (adDisplayType == 4 && mgtLoadFailedCount >= 1) {
            adDisplayType = 1;
            googleLoadFailedCount = 0;
            mgtLoadFailedCount = 0;
        }

        initAdDisplay();
    }

    /**
     * Countdown timer created by initTimer and cancelled by cancelTimer or onPause.
     */
    private CountDownTimer mTimer;

    /**
     * Set together with mTimer and cleared together with it, so onTick only calls a callback that
     * belongs to the running timer.
     */
    private StringCallBack timerCallBack;

    /*** 设置计时器 */
    public void initTimer(StringCallBack stringCallBack) {
        // Does nothing unless isTimeControl is already true when this is called.
        if (!isTimeControl) {
            return;
        }
        // A running timer is replaced, so at most one timer counts at a time.
        if (mTimer != null) {
            mTimer.cancel();
            timerCallBack = null;
            mTimer = null;
        }
        timerCallBack = stringCallBack;
        // Runs for 86,400,000 ms (24 hours) with a tick every 1,000 ms, so about one tick per
        // second and at most 86,400 ticks; onFinish does nothing.
        mTimer = new CountDownTimer(86400000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Each tick adds one to otherTotalTimes and calls the callback with an empty
                // string, but only while the activity is alive and isTimeControl is still true.
                if (checkActivityAlive()) {
                    if (isTimeControl) {
                        App.getApplication().otherTotalTimes++;
                        if (timerCallBack != null) {
                            timerCallBack.callBak("");
                        }
                    }
                }

            }

            public void onFinish() {

            }
        };
        mTimer.start();
    }

    /** 取消计时器 */
    public void cancelTimer() {
        // Also called from onPause; safe to call when no timer is running.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            timerCallBack = null;
        }
    }

    /**
     * Does nothing after onDestroy has cleared the handler; postDelayed and removeCallbacks below
     * follow the same rule.
     */
    public void post(Runnable runnable){
        if(handler != null){
            handler.post(runnable);
        }
    }

    public void postDelayed(Runnable runnable,long delayMillis){
        if(handler != null){
            handler.postDelayed(runnable,delayMillis);
        }
    }

    public void removeCallbacks(Runnable runnable){
        if(handler != null){
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Tells callers whether an earned reward is still waiting for its coin dialog.
     */
    public boolean isDisplayAdAni() {
        return displayAdAni;
    }

    /**
     * Requests only the permissions not yet granted. With three permissions of which one is
     * missing, only that one is requested, under requestCode. If all are granted, or none are
     * passed, no request is made.
     */
    public void requestPermission(int requestCode,String ...permissions){
        ArrayList<String> arrayList = null;
        for (String permission : permissions) {
            if(!Utils.isGrantPermission(this,permission)){
                if(arrayList == null){
                    arrayList = new ArrayList<>();
                }
                arrayList.add(permission);
            }
        }

        if(arrayList!= null && !arrayList.isEmpty()){
            ActivityCompat.requestPermissions(this,arrayList.toArray(new String[arrayList.size()]),requestCode);
        }
    }
}
