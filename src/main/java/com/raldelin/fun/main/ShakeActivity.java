/*
 * Runs a timed daily shake game. A server config gives a UTC start and end time, a list of coin
 * amounts and a round limit, and countdown timers move the screen between waiting, ongoing and
 * ended states. Shakes reported by ShakePresenter play a looping coin sound and are debounced, so
 * one round is settled 500 ms after the last shake and a random amount is credited through the
 * API. The remaining rounds and the count of ad rewards are persisted per UTC day. Once the rounds
 * run out, an extra coin reward is offered alongside a rewarded or interstitial ad, trying ad
 * providers in a fixed order.
 */
package com.raldelin.fun.main;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.dao.SimpleDAOHelper;
import com.raldelin.basicres.models.ShakeConfig;
import com.raldelin.basicres.models.WatchAwardBean;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.basicres.util.DropBreadcrumb;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.App;
import com.raldelin.fun.R;
import com.raldelin.fun.base.MixFunBaseActivity;
import com.raldelin.fun.dialog.AwardAdCoinDialog;
import com.raldelin.fun.dialog.RewardCoinDialog;
import com.raldelin.fun.dialog.ShakeDialog;
import com.raldelin.fun.event.AdAwardEvent;
import com.raldelin.fun.event.ShowAdAwardEvent;
import com.raldelin.fun.main.presenter.CoinsAwardPresenter;
import com.raldelin.fun.main.presenter.ShakePresenter;
import com.raldelin.fun.utils.AuthUtil;
import com.raldelin.fun.utils.FireBaseConfig;
import com.raldelin.fun.utils.NumberFormatUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShakeActivity extends MixFunBaseActivity {

    TextView timeTv;
    TextView countdownTipTv;
    ImageView shakingIv;

    private ShakePresenter shakePresenter;

    private ShakeConfig config;
    private long startMillis;
    private long endMillis;

    private SimpleDateFormat localDateFormat;
    private SimpleDateFormat countDownDateFormat;
    private SimpleDateFormat standardDateFormat;

    private boolean loading;

    private ShakeDialog dialog;

    /**
     * Values for status. WAIT and END also equal the case labels 0 and 2 used in ADsDialog.
     */
    private final int WAIT = 0;
    private final int ONGOING = 1;
    private final int END = 2;

    private int status;

    /**
     * When true, the static start and end times replace the config window, and failed coin
     * requests are replayed as successes.
     */
    private boolean test = false;

    /**
     * Read only in test mode. getTimeMillis uses a lenient Calendar, so a seconds value of 60
     * rolls into the next minute.
     */
    public static String start = "10:55:00";
    public static String end = "10:55:60";

    private MediaPlayer player;
    /**
     * While true, the coin sound restarts each time it completes. Setting it false lets the
     * current play finish, after which the player is released.
     */
    private boolean loop;

    private AwardAdCoinDialog rewardCoinDialog;
    private int lastWinCoins;

    /**
     * Set when a Google or Facebook ad is shown from ShowAdAwardEvent; onResume consumes it to
     * count one ad reward.
     */
    private boolean startWatchAD;

    protected EventBus eventBus = EventBus.getDefault();

    /**
     * Count of ad rewards taken today. Any value above zero makes the timer ticks and the shake
     * end show the used-all-chances tip.
     */
    private int adTime;

    /**
     * Rounds still allowed today. It starts from the config limit minus one and drops by one after
     * each credited round.
     */
    private int maxTimes;

    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shake);

        // Unsigned users are sent to MainActivity before the bus is registered or the views are
        // bound, which is why onDestroy checks isRegistered and checks timer for null.
        if (!AuthUtil.getIsSign()) {
            startActivity(new Intent(this, MainActivity.class));
            finishActivity(this);
            return;
        }

        eventBus.register(this);
        unbinder = ButterKnife.bind(this);

        shakePresenter = new ShakePresenter(this, onShakeListener);


        isTimeControl = true;
        adDisplayType = FireBaseConfig.getInstance().getAdDisplayType();
        initDateFormat();
        // Everything else waits on this request, because initConfig runs only after it answers,
        // whether it succeeds or fails.
        getConfig();
    }

    /**
     * Restores today's counters when the stored date matches today's UTC date; for example, a
     * stored value of today's date followed by _3_1 gives maxTimes 3 and adTime 1. A missing value
     * or one from another day is overwritten with the config-derived maxTimes and the current
     * adTime, which is zero in a fresh activity.
     */
    private void initMaxTime() {
        String times = SimpleDAOHelper.getShakeTimes();
        if (!TextUtils.isEmpty(times)) {
            String[] timesAr = times.split("_");
            String localdate = standardDateFormat.format(new Date());
            if (timesAr[0].equals(localdate)) {
                maxTimes = NumberFormatUtils.parseInt(timesAr[1]);
                adTime = NumberFormatUtils.parseInt(timesAr[2]);
            } else {
                saveShakeTimes();
            }
        } else {
            saveShakeTimes();
        }
    }

    private void saveShakeTimes() {
        String localdate = standardDateFormat.format(new Date());
        // The layout is date_maxTimes_adTime, and initMaxTime splits it on '_'. The yyyy-MM-dd
        // date holds no underscore, so indexes 0 to 2 stay aligned.
        String s = localdate + "_" + maxTimes + "_" + adTime;
        SimpleDAOHelper.putShakeTimes(s);
    }

    private void initDateFormat() {

        // Formatting a duration in GMT+0 turns its millisecond count straight into clock digits;
        // for example, 90,500 ms shows as 00:01:30.
        countDownDateFormat = new SimpleDateFormat("HH:mm:ss");
        countDownDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));

        standardDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        standardDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));

        // Uses the device zone so getStartLocalTime shows the start in local wall-clock time.
        localDateFormat = new SimpleDateFormat("HH:mm:ss");

    }

    /**
     * Moves the instant back by the current zone and DST offsets so that the calendar's local
     * fields read as UTC wall-clock time; at 20:00 local in UTC+8 it reads 12:00. Both now and the
     * config boundaries are built from this shifted clock, so comparisons between them stay
     * consistent.
     */
    private Calendar getStandardCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MILLISECOND, -(calendar.get(Calendar.ZONE_OFFSET)
                + calendar.get(Calendar.DST_OFFSET)));
        return calendar;
    }

    private String getStartLocalTime(long startTime) {
        Calendar calendar = Calendar.getInstance();
        // Undoes the shift made by getStandardCalendar to recover the true instant, then formats
        // it in the device zone. A config start of 12:00:00 shows as "Start at: 20:00:00" in
        // UTC+8.
        long time = startTime + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        String localDateStr = localDateFormat.format(new Date(time));
        return "Start at: " + localDateStr;
    }

    private void getConfig() {
        Api.instance().shakeConfig()
                .compose(this.<HttpResult<ShakeConfig>> bindToLifecycle())
                .compose(new DropBreadcrumb<HttpResult<ShakeConfig>>())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<ShakeConfig>() {
                    @Override public void onSuccess(HttpResult<ShakeConfig> result) {
                        // Status 0 means success, and only then are config and the daily counters
                        // set. A non-zero reply or a failure leaves config null, so initConfig
                        // hides the game views.
                        if (result.getStatus() == 0) {
                            ShakeActivity.this.config = result.getData();
                            // The config limit is reduced by one here, so "5" gives 4 credited
                            // rounds, before initMaxTime may replace it with today's stored value.
                            maxTimes = NumberFormatUtils.parseInt(config.shark.maxTimes) - 1;

                            initMaxTime();
                        }

                        initConfig();
                    }

                    @Override public void onFailure(int code, String msg) {
                        initConfig();
                    }
                });
    }

    private void initConfig() {
        if (config == null) {
            timeTv.setText("");
            timeTv.setVisibility(View.GONE);
            shakingIv.setVisibility(View.GONE);
            countdownTipTv.setVisibility(View.GONE);
            return;
        }
        if (test) {
            config.shark.start = start;
            config.shark.end = end;
        }
        startMillis = getTimeMillis(config.shark.start);
        endMillis = getTimeMillis(config.shark.end);

        // Picks the state by comparing the shifted now with today's boundaries. For example, with
        // start 12:00:00, end 13:00:00 and now 12:30 UTC, the state is ONGOING with a 30-minute
        // countdown.
        long now = getStandardCalendar().getTimeInMillis();

        if (now < startMillis) {// wait
            timeTv.setVisibility(View.INVISIBLE);
            countdownTipTv.setVisibility(View.VISIBLE);
            countdownTipTv.setText(getStartLocalTime(startMillis));
            shakingIv.setVisibility(View.VISIBLE);

            countDown(startMillis - now);

            status = WAIT;
        } else if (now < endMillis) {// ongoing
            timeTv.setVisibility(View.VISIBLE);
            countdownTipTv.setVisibility(View.VISIBLE);
            // The "Game Ends In" label shows only while no ad reward has been counted today.
            countdownTipTv.setText(adTime == 0 ? "Game Ends In" : "");
            shakingIv.setVisibility(View.VISIBLE);

            countDown(endMillis - now);

            status = ONGOING;
        } else {// end
            timeTv.setVisibility(View.GONE);
            countdownTipTv.setVisibility(View.VISIBLE);
            countdownTipTv.setText(getStartLocalTime(startMillis));
            shakingIv.setVisibility(View.VISIBLE);

            status = END;
        }
    }

    /**
     * Ticks every second until the next boundary. onFinish posts initConfig, which moves the state
     * from WAIT to ONGOING to END and puts a new timer into the field each time.
     */
    private void countDown(long time) {
        timer = new CountDownTimer(time, 1000) {
            @Override public void onTick(long time) {
                // Once an ad reward has been counted, each tick during ONGOING or END hides the
                // clock and restates the used-all-chances tip instead of updating the time.
                if (adTime > 0 && (status == END || status == ONGOING)) {
                    timeTv.setVisibility(View.INVISIBLE);
                    ADsDialog(1);
                    return;
                }
                // During WAIT the clock appears only in the last minute before the start, while
                // during ONGOING it shows throughout. Both cases apply only when adTime is zero.
                if ((status == WAIT && time < 60 * 1000 || status == ONGOING) && adTime == 0) {
                    timeTv.setVisibility(View.VISIBLE);
                } else {
                    timeTv.setVisibility(View.INVISIBLE);
                }
                timeTv.setText(countDownDateFormat.format(new Date(time)));
            }

            @Override public void onFinish() {
                post(new Runnable() {
                    @Override public void run() {
                        initConfig();
                    }
                });
            }
        };

        timer.start();
    }

    /**
     * Expects "HH:mm:ss" and sets those fields on today's shifted UTC calendar, keeping its
     * current milliseconds. A time already passed today therefore yields a past instant, not
     * tomorrow's.
     */
    private long getTimeMillis(String time) {
        String[] times = time.split(":");
        Calendar calendar = getStandardCalendar();
        calendar.set(Calendar.HOUR_OF_DAY, NumberFormatUtils.parseInt(times[0]));
        calendar.set(Calendar.MINUTE, NumberFormatUtils.parseInt(times[1]));
        calendar.set(Calendar.SECOND, NumberFormatUtils.parseInt(times[2]));
        return calendar.getTimeInMillis();
    }

    private ShakePresenter.OnShakeListener onShakeListener = new ShakePresenter.OnShakeListener() {
        @Override public void onShake(long interval) {
            KLog.logI("OnShakeListener", interval + "");
            // Shakes are ignored outside the ongoing window, while a coin request is pending, and
            // when initConfig has hidden the image because config is missing.
            if (status == WAIT || status == END || loading || shakingIv
                    .getVisibility() == View.GONE) {
                return;
            }

            playAudio();

            // Each shake pushes settlement back by 500 ms, so a burst of shakes becomes a single
            // round settled half a second after the last one.
            checkFinish();

            shakingAnimation();
        }
    };

    private void shakeFinish() {

        // With rounds left, a random amount is requested, and loading blocks further shakes until
        // the server answers. With none left, the sound is allowed to stop, and either the used-up
        // tip or the ad coin offer is shown.
        if (status == ONGOING || test) {
            if (maxTimes > 0) {
                loading = true;
                int coins = calculateCoins();
                addCoins(coins);
                showLoding();
            } else {
                loop = false;
                if (adTime > 0) {
                    ADsDialog(1);
                } else {
                    showADsCoinDialog();
                }
            }
        } else {
            loop = false;
            if (status == WAIT) {

            } else if (status == END) {
                ADsDialog(3);
            }
        }
    }

    /**
     * Maps a type to a tip: 0 gives none, 1 gives used all chances, 2 gives coming soon and 3
     * gives wait for next time. A null tip hides the tip view; any other tip replaces the clock.
     */
    private void ADsDialog(int type) {
        String tip = null;
        switch (type) {
            case WAIT:
                break;
            case 1:
                tip="Sorry, you have used all your chances today, please come back tomorrow.";
                break;
            case END:
                tip = "Coming soon.";
                break;
            case 3:
                tip = "Wait for next time.";
                break;
        }
        if (!TextUtils.isEmpty(tip)) {
            countdownTipTv.setText(tip);
            countdownTipTv.setVisibility(View.VISIBLE);
            shakingIv.setVisibility(View.VISIBLE);
            timeTv.setVisibility(View.INVISIBLE);
        } else {
            countdownTipTv.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the base-class reward amount to 5 and calls the AdAwardEvent handler directly, so it
     * follows the same path as an event posted on the bus.
     */
    private void showADsCoinDialog() {
        coin = 5;
        multiple = 1;
        onEventMainThread(new AdAwardEvent(new WatchAwardBean()));
    }

    private RotateAnimation rotateAnimation;

    /**
     * A new 65-degree swing around the image centre starts only when none is running. The field is
     * cleared after 500 ms, the length of the animation, so that the next shake can start another.
     */
    private void shakingAnimation() {
        if (rotateAnimation == null) {
            rotateAnimation = new RotateAnimation(0, 65, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(500);
            shakingIv.startAnimation(rotateAnimation);

            postDelayed(new Runnable() {
                @Override public void run() {
                    rotateAnimation = null;
                }
            }, 500);
        }
    }

    /**
     * 检查摇一摇是否结束
     */
    private void checkFinish() {
        removeCallbacks(shakeFinishRunnable);
        postDelayed(shakeFinishRunnable, 500);
    }

    private Runnable shakeFinishRunnable = new Runnable() {
        @Override public void run() {
            shakeFinish();
        }
    };

    private ShakeDialog.ADsListener ADsListener = new ShakeDialog.ADsListener() {
        @Override public void watch() {
            // Providers are tried in the order Google rewarded video, Facebook interstitial, then
            // the third handler. If none is ready nothing is shown, but the open event is still
            // logged.
            if (mGoogleRewardedVideoAd != null && mGoogleRewardedVideoAd.isLoaded()) {
                mGoogleRewardedVideoAd.show();
            } else if (mFBInterstitialAd != null && mFBInterstitialAd.isAdLoaded() && !mFBInterstitialAd.isAdInvalidated()) {
                mFBInterstitialAd.show();
            } else if (mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isReady()) {
                mMTGRewardVideoHandler.show(FireBaseConfig.getInstance().getMgtVideoAwardId());
            }
            Bundle bundle = new Bundle();
            bundle.putString("item_name", "ad_reward_open");
            App.getApplication().getmFirebaseAnalytics().logEvent("ad_reward_open",
                    bundle);
        }
    };

    @Subscribe public void onEventMainThread(AdAwardEvent adAwardEvent) {

        // Events that arrive while the screen is not visible are dropped entirely, including the
        // coin credit below.
        if (!isVisible)
            return;
        // The amount is credited before any dialog is shown, whichever branch follows.
        CoinsAwardPresenter.addCoins(this, "20",
                coin);


        String event = "";
        if (mGoogleRewardedVideoAd != null && mGoogleRewardedVideoAd.isLoaded()) {

            String prompt = "";
            // The prompt mentions a win only after at least one round has been credited in this
            // activity.
            if (lastWinCoins != 0) {
                prompt = "You win " + lastWinCoins + " Coins.";
            }
            rewardCoinDialog = new AwardAdCoinDialog(mContext, prompt, " Win " + coin + " Coins ", "by watching an Ads.");
            rewardCoinDialog.show();
            event= "ad_reward_gg_choose";

        } else if (mFBInterstitialAd != null && mFBInterstitialAd.isAdLoaded() && !mFBInterstitialAd.isAdInvalidated()) {

            String prompt = "";
            if (lastWinCoins != 0) {
                prompt = "You win " + lastWinCoins + " Coins.";
            }
            rewardCoinDialog = new AwardAdCoinDialog(mContext, prompt, " Win " + coin + " Coins ", "by watching an Ads.");
            rewardCoinDialog.show();
            event="ad_inter_fb_choose";
        } else if (mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isReady()) {

            String prompt = "";
            if (lastWinCoins != 0) {
                prompt = "You win " + lastWinCoins + " Coins.";
            }
            rewardCoinDialog = new AwardAdCoinDialog(mContext, prompt, " Win " + coin + " Coins ", "by watching an Ads.");
            rewardCoinDialog.show();
            event="ad_reward_mgt_choose";
        } else {
            RewardCoinDialog rewardCoinDialog = new RewardCoinDialog(mContext, "+" + coin);
            rewardCoinDialog.show();
            adLoadCheck();

            adTime++;
            saveShakeTimes();
            ADsDialog(1);

            startWatchAD = false;
            event="video_view_gold";
        }

        // Logs the branch taken under its own event name.
        Bundle bundle = new Bundle();
        bundle.putString("item_name", event);
        App.getApplication().getmFirebaseAnalytics().logEvent(event,
                bundle);
    }

    @Subscribe public void onEventMainThread(ShowAdAwardEvent adAwardEvent) {
        if (!isVisible)
            return;

        // Only the Google and Facebook branches set startWatchAD, so returning from a
        // third-handler ad does not count an ad reward in onResume.
        if (mGoogleRewardedVideoAd != null && mGoogleRewardedVideoAd.isLoaded()) {
            mGoogleRewardedVideoAd.show();
            startWatchAD = true;

        } else if (mFBInterstitialAd != null && mFBInterstitialAd.isAdLoaded() && !mFBInterstitialAd.isAdInvalidated()) {
            mFBInterstitialAd.show();
            startWatchAD = true;
        } else if (mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isReady()) {
            mMTGRewardVideoHandler.show(FireBaseConfig.getInstance().getMgtVideoAwardId());
        }
        Bundle bundle = new Bundle();
        bundle.putString("item_name", "ad_reward_open");
        App.getApplication().getmFirebaseAnalytics().logEvent("ad_reward_open",
                bundle);
    }

    /**
     * A status-0 reply shows the win, records it in lastWinCoins, spends a round and persists the
     * counters. If no ad reward has been counted yet, the ad coin offer follows 2 s later. Any
     * real reply clears loading and stops the sound loop.
     */
    public void addCoins(final int acount) {
        Api.instance().addCoins(SimpleDAOHelper.getUser().getUid(), "55", acount)
                .compose(this.<HttpResult<String>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccess(HttpResult<String> result) {
                        loading = false;
                        hideLoding();
                        loop = false;
                        if (result.getStatus() == 0) {

                            rewardCoinsDialog(acount);

                            lastWinCoins = acount;
                            maxTimes--;
                            saveShakeTimes();


                            if (adTime == 0) {
                                postDelayed(new Runnable() {
                                    @Override public void run() {

                                        showADsCoinDialog();
                                    }
                                }, 2000);

                            }


                        } else {
                            if (test) {
                                onSuccess(new HttpResult<String>());
                            } else {
                                MixToast(result.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (test) {
                            onSuccess(new HttpResult<String>());
                        } else {
                            loading = false;
                            hideLoding();
                            loop = false;

                            // Only code 102 produces a message, the network-check string; other
                            // failures stay silent.
                            if (code == 102) {
                                MixToast(getResources().getString(R.string.check_network));
                            }
                        }
                    }
                });
    }

    private int calculateCoins() {
        // Picks one entry of the comma list with equal chance; for example, "10,20,50" yields 10,
        // 20 or 50, each one time in three.
        String[] coins = config.shark.coin.split(",");
        Random random = new Random();
        return NumberFormatUtils.parseInt(coins[random.nextInt(coins.length)]);

    }

    private void playAudio() {
        // Later shakes while a player exists return here without setting loop again.
        if (player != null)
            return;
        try {
            loop = true;
            AssetFileDescriptor afd = getAssets().openFd("coins.mp3");
            player = new MediaPlayer();
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            player.prepare();
            player.start();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Restarts the clip while a round is still being shaken. Once loop is false
                    // the player is released and nulled, so the next shake creates a new one.
                    if (loop)
                        mp.start();
                    else
                        stopAudio();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void stopAudio() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    private void rewardCoinsDialog(int coins) {
        RewardCoinDialog rewardCoinDialog = new RewardCoinDialog(mContext, "+" + coins);
        rewardCoinDialog.show();
        adLoadCheck();
    }

    /**
     * Only the back button is wired to this method, and it finishes the activity; other ids are
     * ignored.
     */
    public void onViewClicked(View view) {

        if (view.getId() == R.id.act_shake_back_ib) {
            finishActivity(this);
            return;
        } else {
            return;
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // The shake listener is registered only between onResume and onPause, so shakes are not
        // handled while the activity is paused.
        initAdDisplay();
        shakePresenter.registerListener();


        // Returning after a Google or Facebook ad started from ShowAdAwardEvent counts one ad
        // reward when isDisplayAdAni allows it, persists the count and shows the used-up tip. The
        // flag is then cleared so the reward counts once.
        if (startWatchAD && isDisplayAdAni()) {
            adTime++;
            saveShakeTimes();
            ADsDialog(1);
            startWatchAD = false;
        }
    }


    @Override protected void onPause() {
        super.onPause();
        shakePresenter.unregisterListener();
    }

    @Override protected void onBack() {
        finishActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps a pending onFinish from posting initConfig after the views are gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (rewardCoinDialog != null) {
            rewardCoinDialog.dismiss();
            rewardCoinDialog = null;
        }

        // Releases the media player even if its completion callback never ran.
        stopAudio();
    }
}
