/*
 * Runs the app's main screen: a three-page ViewPager (home, messages, user) with matching tab
 * icons, a bottom bar whose clicks all go through onViewClicked, and routing of intents to other
 * screens by a numeric jump type. onCreate binds the views, registers with the default EventBus,
 * builds the pager and then routes the launch intent. onNewIntent repeats the routing for later
 * intents. EventBus events drive login redirects, page switches, coin-award dialogs and
 * rewarded-ad display, picking the first ready ad among three inherited ad objects in a fixed
 * order. The views must be bound before initViewPage runs, since it dereferences mViewPager and
 * the icon fields.
 */
package com.raldelin.fun.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.dao.SimpleDAOHelper;
import com.raldelin.basicres.statics.OAuthStatic;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.basicres.util.DropBreadcrumb;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.App;
import com.raldelin.fun.R;
import com.raldelin.fun.base.AppManager;
import com.raldelin.fun.base.MixFunBaseActivity;
import com.raldelin.fun.comment.CommentActivity;
import com.raldelin.fun.dialog.AwardAdCoinDialog;
import com.raldelin.fun.dialog.RewardCoinDialog;
import com.raldelin.fun.event.AdAwardEvent;
import com.raldelin.fun.event.LogoutEvent;
import com.raldelin.fun.event.MainLifeEvent;
import com.raldelin.fun.event.MainVideoRefreshEvent;
import com.raldelin.fun.event.NeedLoginEvent;
import com.raldelin.fun.event.NotificationJumpEvent;
import com.raldelin.fun.event.ReloadUser;
import com.raldelin.fun.event.ShowAdAwardEvent;
import com.raldelin.fun.event.ViewPagerIndex;
import com.raldelin.fun.login.LoginActivity;
import com.raldelin.fun.main.adapter.ViewPagerAdapter;
import com.raldelin.fun.main.fragment.MainHomeFragment;
import com.raldelin.fun.main.fragment.MainMessageFragment;
import com.raldelin.fun.main.fragment.MainUserFragment;
import com.raldelin.fun.main.presenter.CoinsAwardPresenter;
import com.raldelin.fun.main.presenter.LolWatchAwardPresenter;
import com.raldelin.fun.main.presenter.StatisticPresenter;
import com.raldelin.fun.main.presenter.VersionPresenter;
import com.raldelin.fun.main.presenter.WatchAwardPresenter;
import com.raldelin.fun.me.FollowUserActivity;
import com.raldelin.fun.me.MessageActivity;
import com.raldelin.fun.me.MyFollowUserActivity;
import com.raldelin.fun.me.RefferalsActivity;
import com.raldelin.fun.me.UserCenterActivity;
import com.raldelin.fun.utils.AuthUtil;
import com.raldelin.fun.utils.FireBaseConfig;
import com.raldelin.fun.utils.MixToast;
import com.raldelin.fun.utils.NumberFormatUtils;
import com.raldelin.fun.utils.ReleasePopupUtils;
import com.raldelin.fun.web.WebActivity;
import com.raldelin.fun.wish.SearchWishActivity;
import com.raldelin.fun.wish.WishDisplayActivity;
import com.raldelin.fun.wish.WishMainActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainFrameActivity extends MixFunBaseActivity {

    /**
     * Pages in tab order; the indices 0, 1 and 2 used by onViewClicked, pageSelected and the
     * ViewPagerIndex subscriber rely on this order.
     */
    List<Fragment> fragments = new ArrayList<>();

    ViewPager mViewPager;

    ImageView homeIv;

    ImageView messageIv;

    CircleImageView userIv;
    TextView unreadCountTv;

    private MainHomeFragment homeFragment;
    private MainMessageFragment messageFragment;
    private MainUserFragment userFragment;

    ViewPagerAdapter viewPagerAdapter;

    /**
     * Tab icons in the same order as fragments, so pager page i highlights imageArray[i].
     */
    private ImageView[] imageArray;

    /**
     * Static, so it is shared by every instance; it stays true for 2000 ms after a first back
     * press, and a second press in that window quits.
     */
    private static boolean isExit = false;
    CoinManager coinManager;

    VersionPresenter versionPresenter = new VersionPresenter(this);

    protected EventBus eventBus = EventBus.getDefault();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSlideFinish(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_frame);
        isTimeControl = true;
        coinManager = new CoinManager();
        // Must precede initViewPage, because binding assigns mViewPager, homeIv, messageIv and
        // userIv, which it reads.
        unbinder = ButterKnife.bind(this);
        // Paired with the unregister in onDestroy.
        eventBus.register(this);
        initViewPage();
        versionPresenter.onVersion();
        StatisticPresenter.onStatistic(this);
        WatchAwardPresenter.getPresenter().init();
        LolWatchAwardPresenter.getPresenter().init();
        // Routing runs only after the pager exists; a matching jump type opens its target screen
        // on top of this one.
        initIntent(getIntent());
        updateFireBaseCode();
    }

    @Override
    protected void onBack() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initIntent(intent);
    }

    /**
     * Missing extras stay empty strings, so an intent without jump_type opens nothing.
     */
    private void initIntent(Intent intent){
        if (intent != null){
            String jumpType = "";
            String searchKey = "";
            if (intent.hasExtra("jump_type"))
                jumpType = intent.getStringExtra("jump_type");
            if (intent.hasExtra("searchkey"))
                searchKey = intent.getStringExtra("searchkey");
            KLog.logI(getClass().getSimpleName(), "jumpType:" + jumpType + "searchkey:" + searchKey);
            notificationJump(jumpType, searchKey);
        }
    }

    /**
     * Maps a jump type code to a target screen; an empty or unknown code leaves the intent without
     * a component, so nothing starts. For example, jumpType "109" with searchKey "42" opens
     * WishDisplayActivity with productId 42.
     */
    private void notificationJump(String jumpType, String searchKey){
        if (!TextUtils.isEmpty(jumpType)){
            Intent intent = new Intent();
            if ("101".equals(jumpType))
                intent.setClass(this, RefferalsActivity.class);  //邀请好友
            else if ("102".equals(jumpType)) { //商城
                intent.setClass(this, WebActivity.class);
                // The stored token is appended as the id query value.
                intent.putExtra("URL", "https://portal.example/shop?id=" + SimpleDAOHelper.getToken());
            }else if ("103".equals(jumpType)) {    //搜索
                intent.setClass(this, SearchActivity.class);
                intent.putExtra("searchkey", searchKey);
            }else if ("104".equals(jumpType)) {    //许愿
                intent.setClass(this, WishMainActivity.class);
                intent.putExtra("searchkey", searchKey);
            }else if ("105".equals(jumpType)) {    //许愿
                intent.setClass(this, SearchWishActivity.class);
                intent.putExtra("searchkey", searchKey);
            }else if ("106".equals(jumpType)){  //任务中心
                intent.setClass(this, WebActivity.class);
                intent.putExtra("URL", "https://portal.example/task.html?id=" + OAuthStatic.token);
            }else if ("107".equals(jumpType)){  //大转盘
                intent.setClass(this, WebActivity.class);
                intent.putExtra("URL", "https://portal.example/turnplate.html?id=" + OAuthStatic.token);
            }else if ("108".equals(jumpType)){  //砸蛋
                intent.setClass(this, WebActivity.class);
                intent.putExtra("URL", "https://portal.example/egg.html?id=" + OAuthStatic.token);
            }else if ("109".equals(jumpType)){   //许愿详情
                intent.setClass(this, WishDisplayActivity.class);
                int productId = 0;
                try {
                    // If parsing throws, productId stays 0 and the screen still opens.
                    productId = NumberFormatUtils.parseInt(searchKey);
                }catch (Exception ignored){
                }
                intent.putExtra("productId", productId);
            }else if ("110".equals(jumpType)){
                intent.setClass(this, WebActivity.class);
                // Here searchKey is itself a full URL; the token is added only when it passes the
                // check in portalUrlWithToken.
                intent.putExtra("URL", portalUrlWithToken(searchKey));
            }else if ("111".equals(jumpType)){
                intent.setClass(this , MessageActivity.class);
                intent.putExtra("lastIndex" , NumberFormatUtils.parseInt(searchKey));
            }else if ("112".equals(jumpType)){
                intent.setClass(this , MyFollowUserActivity.class);
            } else if ("113".equals(jumpType)) {
                intent.setClass(this, FollowUserActivity.class);
                intent.putExtra("uid" , searchKey);
            }else if ("114".equals(jumpType)) {
                intent.setClass(this, CommentActivity.class);
                intent.putExtra("objectId", searchKey);
            }
            // No branch matched, so there is nothing to start.
            if (intent.getComponent() != null)
                startActivity(intent);
        }
    }

    /**
     * Appends OAuthStatic.token straight onto url, with no separator, only when the scheme is
     * https and the host matches the portal host, both compared case-insensitively. For example, a
     * portal URL ending in "?id=" with token "abc" becomes the same URL ending in "?id=abc". Any
     * other URL comes back unchanged; a null url is parsed as an empty string, fails the check and
     * is returned as null.
     */
    private String portalUrlWithToken(String url) {
        Uri uri = Uri.parse(url == null ? "" : url);
        if ("https".equalsIgnoreCase(uri.getScheme()) && "portal.example".equalsIgnoreCase(uri.getHost()))
            return url + OAuthStatic.token;
        return url;
    }

    private void initViewPage() {
        homeFragment = new MainHomeFragment();
        messageFragment  = new MainMessageFragment();
        // The message page starts with all three unread counts at zero.
        Bundle bundle = new Bundle();
        bundle.putInt("messageUnreadCount", 0);
        bundle.putInt("userMessageUnreadCount" , 0);
        bundle.putInt("userNotificationUnreadCount" , 0);
        messageFragment.setArguments(bundle);
        userFragment = new MainUserFragment();
        fragments.add(homeFragment);
        fragments.add(messageFragment);
        fragments.add(userFragment);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(viewPagerAdapter);
        // A limit equal to the page count keeps all three fragments alive while paging.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                pageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Order must match fragments so the icon index equals the page index.
        imageArray = new ImageView[]{homeIv, messageIv, userIv};
        // The pager starts on page 0, so the home icon is highlighted at first.
        pageSelected(0);
    }

    /**
     * Selects only the icon at selectedIndex and deselects the rest; an index outside 0 to 2
     * deselects all three.
     */
    private void pageSelected(int selectedIndex) {
        for (int i=0;i< imageArray.length;i++){
            imageArray[i].setSelected(i == selectedIndex);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed either way: the first press shows a toast and arms isExit, and a second
        // press within 2000 ms quits through AppManager.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isExit) {
                AppManager.quitApp();
            } else {
                MixToast.MixToast("Double click to quit.");
                isExit = true;
                // Clears the flag after 2000 ms, so a later single press only warns again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isExit = false;
                    }
                }, 2000);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void toUser() {
        Intent intentMe = new Intent(this, UserCenterActivity.class);
        startActivity(intentMe);
    }

    private void toLogin() {
        Intent intentMe = new Intent(this, LoginActivity.class);
        startActivity(intentMe);
    }


    /**
     * Called by the view binding for the five bottom-bar views. Every item but home needs sign-in;
     * when not signed in it posts NeedLoginEvent, which this activity's own subscriber turns into
     * opening LoginActivity.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.act_main_frame_discover:  //发现
                if (AuthUtil.getIsSign()) {
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("URL", "https://portal.example/shop?id=" + SimpleDAOHelper.getToken());
                    startActivity(intent);
                }else {
                    EventBus.getDefault().post(new NeedLoginEvent());
                }
                break;
            case R.id.act_main_frame_home:  //首页
                mViewPager.setCurrentItem(0, true);
                break;
            case R.id.act_main_frame_login: //个人中心
                if (AuthUtil.getIsSign())
                    mViewPager.setCurrentItem(2, true);
                else
                    EventBus.getDefault().post(new NeedLoginEvent());
                break;
            case R.id.act_main_frame_message:   //消息
                if (AuthUtil.getIsSign())
                    mViewPager.setCurrentItem(1, true);
                else
                    EventBus.getDefault().post(new NeedLoginEvent());
                break;
            case R.id.act_main_frame_post:  //发贴
                if (AuthUtil.getIsSign()){
                    // The popup is anchored to the post button's icon.
                    ImageView button = this.findViewById(R.id.bt_post);
                    new ReleasePopupUtils(this, button).showPostFragment(getSupportFragmentManager());
                } else {
                    EventBus.getDefault().post(new NeedLoginEvent());
                }
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(ReloadUser reloadUser) {

    }


    @Subscribe
    public void onEventMainThread(MainVideoRefreshEvent event){
        // Re-sends the device code on this event as well as at creation.
        updateFireBaseCode();
    }

    @Subscribe
    public void onEventMainThread(LogoutEvent event){
        // After logout the pager goes back to home, since the message and user pages need sign-in.
        mViewPager.setCurrentItem(0);
    }

    @Subscribe
    public void onEventMainThread(AdAwardEvent awardEvent) {
        // Ignored unless the inherited isVisible flag is set.
        if (!isVisible) return;
        coin = awardEvent.awardBean.getCoins();
        multiple = awardEvent.awardBean.getMultiple();
        // Coins are credited with code "20" before any dialog is chosen.
        CoinsAwardPresenter.addCoins(this, "20", coin);
        String text = "";
        // The first ready ad source, checked in this order, decides the dialog and the analytics
        // label; when none is ready, a plain reward dialog shows and adLoadCheck is called.
        if (mGoogleRewardedVideoAd != null && mGoogleRewardedVideoAd.isLoaded()) {
            AwardAdCoinDialog dialog = new AwardAdCoinDialog(mContext, "You win " + coin + " Coins.", " Win " + multiple + "x Coins ", "by watching an Ads.");
            dialog.show();
            text = "ad_reward_gg_choose";
        } else if (mFBInterstitialAd != null && mFBInterstitialAd.isAdLoaded() && !mFBInterstitialAd.isAdInvalidated()) {
            AwardAdCoinDialog dialog = new AwardAdCoinDialog(mContext, "You win " + coin + " Coins.", " Win " + multiple + "x Coins ", "by watching an Ads.");
            dialog.show();
            text = "ad_inter_fb_choose";
        } else if (mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isReady()) {
            AwardAdCoinDialog dialog = new AwardAdCoinDialog(mContext, "You win " + coin + " Coins.", " Win " + multiple + "x Coins ", "by watching an Ads.");
            dialog.show();
            text = "ad_reward_mgt_choose";
        }else {
            RewardCoinDialog dialog = new RewardCoinDialog(mContext, "+" + coin);
            dialog.show();
            adLoadCheck();
            text = "video_view_gold";
        }

        // The chosen label serves as both the event name and the item name.
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, text);
        App.getApplication().getmFirebaseAnalytics().logEvent(text, params);

    }

    @Subscribe
    public void onEventMainThread(ShowAdAwardEvent awardEvent){
        if (!isVisible) return;
        // Only the first ready source is shown; the open event below is logged even when none is
        // ready.
        if (mGoogleRewardedVideoAd != null && mGoogleRewardedVideoAd.isLoaded()){
                mGoogleRewardedVideoAd.show();
        }else if (mFBInterstitialAd != null && mFBInterstitialAd.isAdLoaded() && !mFBInterstitialAd.isAdInvalidated()){
                mFBInterstitialAd.show();
        }else if (mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isReady()){
                mMTGRewardVideoHandler.show(FireBaseConfig.getInstance().getMgtVideoAwardId());
        }
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "ad_reward_open");
        App.getApplication().getmFirebaseAnalytics().logEvent("ad_reward_open", params);
    }

    @Subscribe
    public void onEventMainThread(NeedLoginEvent needLoginEvent){
        toLogin();
    }

    @Subscribe
    public void onEventMainThread(NotificationJumpEvent event){
        // parseData must run before the getters are read.
        event.parseData();
        notificationJump(event.getJumpType(), event.getSearchKey());
    }

    @Subscribe
    public void onEventMainThread(ViewPagerIndex index){
        // Out-of-range indices are ignored: with 3 pages, index 3 is dropped while index 2 selects
        // the user page.
        if (this.viewPagerAdapter.getCount() > index.getIndex()){
            mViewPager.setCurrentItem(index.getIndex());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initAdDisplay();
        // Tells other subscribers the main screen resumed; the pause event is posted before
        // super.onPause.
        eventBus.post(new MainLifeEvent(MainLifeEvent.LIFE_RESUMN));
    }

    @Override
    public void onPause() {
        eventBus.post(new MainLifeEvent(MainLifeEvent.LIFE_PAUSE));
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The check avoids unregistering twice.
        if (eventBus.isRegistered(this)){
            eventBus.unregister(this);
        }
        // Ad objects are released and nulled before super.onDestroy.
        if (mGoogleRewardedVideoAd != null) {
            mGoogleRewardedVideoAd.destroy(this);
            mGoogleRewardedVideoAd = null;
        }
        if (mFBInterstitialAd != null) {
            mFBInterstitialAd.destroy();
            mFBInterstitialAd = null;
        }
        super.onDestroy();
    }

    /**
     * Only when signed in and a device code is present, sends the code to the server after a 1000
     * ms delay; both success and failure are ignored.
     */
    private void updateFireBaseCode(){
        if (AuthUtil.getIsSign() && !TextUtils.isEmpty(App.getApplication().firebaseDeviceCode)){
           postDelayed(new Runnable() {
               @Override
               public void run() {
                   Api.instance().updateFirebaseCode(App.getApplication().firebaseDeviceCode)
                           .compose(new DropBreadcrumb<>())
                           .observeOn(AndroidSchedulers.mainThread())
                           .safeSubscribe(new BaseObserver() {
                               @Override
                               public void onFailure(int code, String message) {

                               }

                               @Override
                               public void onSuccess(HttpResult result) {

                               }
                           });
               }
           }, 1000);
        }
    }

}
