/*
 * Hosts the four-tab main screen and routes incoming links, notification jumps and bus events to
 * other screens. onCreate binds the views, registers with the default EventBus, builds the pager
 * and then handles the launch intent, and onNewIntent routes later intents the same way.
 * Bottom-bar clicks, ViewPagerIndex events and delayed jumps change the current page, and every
 * page change updates which tab icon is selected. A deep link carries query parameters that are
 * parsed into a map. A notification intent instead carries a jump_type code and a searchkey, which
 * notificationJump maps to a target screen only for a signed-in user. onDestroy undoes the bus
 * registration and detaches the pager and the ad objects.
 */
package com.raldelin.fun.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dueeeke.videoplayer.player.VideoViewManager;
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
import com.raldelin.fun.base.BaseFragment;
import com.raldelin.fun.base.MixFunBaseActivity;
import com.raldelin.fun.camera.utils.Utils;
import com.raldelin.fun.comment.CommentActivity;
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
import com.raldelin.fun.main.fragment.MainDiscoverFragment;
import com.raldelin.fun.main.fragment.MainHomeFragment;
import com.raldelin.fun.main.fragment.MainMessageFragment;
import com.raldelin.fun.main.fragment.MainUserFragment;
import com.raldelin.fun.main.presenter.LolWatchAwardPresenter;
import com.raldelin.fun.main.presenter.StatisticPresenter;
import com.raldelin.fun.main.presenter.VersionPresenter;
import com.raldelin.fun.main.presenter.WatchAwardPresenter;
import com.raldelin.fun.me.FollowUserActivity;
import com.raldelin.fun.me.MyFollowUserActivity;
import com.raldelin.fun.me.RefferalsActivity;
import com.raldelin.fun.me.RoomMessageActivity;
import com.raldelin.fun.me.UserCenterActivity;
import com.raldelin.fun.releasec.DescribeActivity;
import com.raldelin.fun.utils.AuthUtil;
import com.raldelin.fun.utils.MixToast;
import com.raldelin.fun.utils.NumberFormatUtils;
import com.raldelin.fun.utils.ReleasePopupUtils;
import com.raldelin.fun.web.WebActivity;
import com.raldelin.fun.widget.NoScrollViewPager;
import com.raldelin.fun.wish.SearchWishActivity;
import com.raldelin.fun.wish.WishDisplayActivity;
import com.raldelin.fun.wish.WishMainActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The view fields are package-visible rather than private so that MainActivity_ViewBinding can
 * assign them during ButterKnife.bind in onCreate. They are null before that call and again after
 * unbind.
 */
public class MainActivity extends MixFunBaseActivity {
    NoScrollViewPager mViewPager;
    ImageView homeIv;
    ImageView discoverIv;
    ImageView messageIv;
    ImageView userIv;

    TextView unreadCountTv;

    ViewPagerAdapter viewPagerAdapter;
    /**
     * Holds the tab icons in page order (home, discover, message, user), so entry i matches pager
     * position i in pageSelected.
     */
    private ImageView[] imageArray;
    /**
     * Created when the field is initialised, with this activity as its argument, and set to null
     * at the end of onDestroy.
     */
    VersionPresenter versionPresenter = new VersionPresenter(this);
    protected EventBus eventBus = EventBus.getDefault();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSlideFinish(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_frame);
        isTimeControl = true;
        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout. It must also come before initViewPage, which uses mViewPager and the four icons.
        unbinder = ButterKnife.bind(this);
        // Registered once here and unregistered in onDestroy, so the subscribers below stay active
        // through pause and resume.
        eventBus.register(MainActivity.this);
        initViewPage();
        versionPresenter.onVersion();
        StatisticPresenter.onStatistic(this);

        // 激励视频初始化
        WatchAwardPresenter.getPresenter().init();
        // lol 激励视频初始化
        LolWatchAwardPresenter.getPresenter().init();

        // The launch intent is routed only after the pager exists, because jump type 111 switches
        // pages through jumpToMessageFragment.
        initIntent(getIntent());

        updateFireBaseCode();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // While the activity is already running, a new link or notification intent is routed
        // exactly as it would be at launch.
        initIntent(intent);
    }

    /**
     * A data URI takes priority: when one is present the extras are ignored. Otherwise a missing
     * extra stays an empty string, and an empty jumpType makes notificationJump do nothing.
     */
    private void initIntent(Intent intent) {
        if (intent != null) {
            if (intent.getData() != null) {
                KLog.logI("MainActivity app link", intent.getData().toString());
                appLinkIntercept(intent.getData().toString());
            } else {
                String jumpType = "";
                String searchKey = "";
                if (intent.hasExtra("jump_type")) {
                    jumpType = intent.getStringExtra("jump_type");
                }

                if (intent.hasExtra("searchkey")) {
                    searchKey = intent.getStringExtra("searchkey");
                }
                KLog.logI(getClass().getSimpleName(), "jumpType:" + jumpType + "searchkey:" + searchKey);

                notificationJump(jumpType, searchKey);
            }
        }
    }


    /**
     * 拦截app link
     *
     * @param action
     */
    private void appLinkIntercept(String action) {
        // Both substrings only need to appear somewhere in the full URI text, not necessarily as
        // parameter names. A URI without "op" anywhere returns before any parsing is done.
        if (!action.contains("link") || !action.contains("op")) {
            return;
        }
        Map<String, String> paramMap = getParamMap(action);
        String op = paramMap.get("op");
        if (op == null) {
            return;
        }
        // Only the "chatRoom" and "user" ops are handled, and any other op is ignored. Both read
        // their id from the "c" parameter and open nothing when the parsed id is not positive.
        switch (op) {
            case "chatRoom":
                int roomId = NumberFormatUtils.parseInt(paramMap.get("c"));
                if (roomId > 0) {
                    Intent intent = new Intent(this, RoomMessageActivity.class);
                    intent.putExtra("roomId", roomId);
                    startActivity(intent);
                }
                break;
            case "user":
                long uid = NumberFormatUtils.parseLong(paramMap.get("c"));
                if (uid > 0) {
                    Intent intent = new Intent(this, FollowUserActivity.class);
                    // The uid is passed on as a string, the same form that jump type 113 in
                    // notificationJump uses.
                    intent.putExtra("uid", "" + uid);
                    startActivity(intent);
                }
                break;
        }
    }


    /**
     * Takes everything after the first "?"; if there is no "?", indexOf returns -1 and the whole
     * string is split. A pair is kept only when it splits into exactly two pieces, so
     * "a=1&b&c=x=y&d=" yields only a→1. A repeated key overwrites the earlier value, and values
     * are not URL-decoded.
     */
    private Map<String, String> getParamMap(String action) {
        Map<String, String> map = new HashMap();
        String paramKey = action.substring(action.indexOf("?") + 1);
        String[] params = paramKey.split("&");
        for (String param : params) {
            String[] keyAndValue = param.split("=");
            if (keyAndValue.length == 2) {
                map.put(keyAndValue[0], keyAndValue[1]);
            }
        }
        return map;
    }

    /**
     * 根据消息类型跳转到某些界面 通知消息跳转
     *
     * @param jumpType 跳转类型
     * @param searchKey
     */
    private void notificationJump(String jumpType, String searchKey) {
        // Returns without doing anything when the jump type is empty or the user is not signed in.
        // Each recognised code sets the target class and extras on a single intent, which is
        // started at the end. Code 111 and any unknown code return before reaching startActivity.
        if (!TextUtils.isEmpty(jumpType) && AuthUtil.getIsSign()) {
            Intent intent = new Intent();
            if ("101".equals(jumpType)) {
                intent.setClass(this, RefferalsActivity.class);
            } else if ("102".equals(jumpType)) {
                intent.setClass(this, WebActivity.class);
                // The shop page takes its token from SimpleDAOHelper, while the web pages further
                // down read OAuthStatic.token.
                intent.putExtra("URL", "https://app.example/shop?id=" + SimpleDAOHelper.getToken());
            } else if ("103".equals(jumpType)) {
                intent.setClass(this, SearchActivity.class);
                intent.putExtra("searchkey", searchKey);
            } else if ("104".equals(jumpType)) {
                //心愿页面，详情入口
                intent.setClass(this, WishMainActivity.class);
                intent.putExtra("searchkey", searchKey);
            } else if ("105".equals(jumpType)) {
                intent.setClass(this, SearchWishActivity.class);
                intent.putExtra("searchkey", searchKey);
            } else if ("106".equals(jumpType)) {
                intent.setClass(this, WebActivity.class);
                intent.putExtra("URL", "https://app.example/task.html?id=" + OAuthStatic.token);
            } else if ("107".equals(jumpType)) {
                intent.setClass(this, WebActivity.class);
                intent.putExtra("URL", "https://app.example/turnplate.html?id=" + OAuthStatic.token);
            } else if ("108".equals(jumpType)) {
                intent.setClass(this, WebActivity.class);
                intent.putExtra("URL", "https://app.example/egg.html?id=" + OAuthStatic.token);
            } else if ("109".equals(jumpType)) {
                intent.setClass(this, WishDisplayActivity.class);
                // Stays 0 if parsing throws, so the display activity still opens, just with
                // product id 0.
                int productId = 0;
                try {
                    productId = NumberFormatUtils.parseInt(searchKey);
                } catch (Exception e) {
                }
                intent.putExtra("productId", productId);
            } else if ("110".equals(jumpType)) {
                intent.setClass(this, WebActivity.class);
                // Here searchKey is a full URL. The token is appended directly to its end only for
                // https links on the app's own host, so any other site opens without it.
                if (isAppHost(searchKey)) {
                    intent.putExtra("URL", searchKey + OAuthStatic.token);
                } else {
                    intent.putExtra("URL", searchKey);
                }
            } else if ("111".equals(jumpType)) {
                // Switches to the message tab after 500 ms instead of starting an activity.
                jumpToMessageFragment(500);
                return;
            } else if ("112".equals(jumpType)) {
                intent.setClass(this, MyFollowUserActivity.class);
            } else if ("113".equals(jumpType)) {
                intent.setClass(this, FollowUserActivity.class);
                intent.putExtra("uid",searchKey);
            } else if ("114".equals(jumpType)) {
                intent.setClass(this, CommentActivity.class);
                intent.putExtra("objectId", searchKey);
            }else if("115".equals(jumpType)){//摇一摇
                intent.setClass(this, ShakeActivity.class);
            }else{
                return;
            }
            startActivity(intent);
        }
    }

    /**
     * Returns true only when the scheme is https and the host equals the app's host, both compared
     * ignoring case. Null or empty input returns false.
     */
    private static boolean isAppHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return "https".equalsIgnoreCase(uri.getScheme()) && "app.example".equalsIgnoreCase(uri.getHost());
    }

    private void initViewPage() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new MainHomeFragment());
        fragmentList.add(new MainDiscoverFragment());
        fragmentList.add(new MainMessageFragment());
        fragmentList.add(new MainUserFragment());
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(viewPagerAdapter);
        // An offscreen limit equal to the fragment count (4) keeps every tab's fragment in memory
        // instead of destroying and recreating it.
        mViewPager.setOffscreenPageLimit(fragmentList.size());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the icon selection in sync however the page changed: by a click, a bus
                // event or a delayed jump.
                pageSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // The order must match fragmentList so that icon i is highlighted for page i.
        imageArray = new ImageView[]{homeIv, discoverIv, messageIv, userIv};
        // Marks the home icon at start-up, since the listener only reacts to later page changes.
        pageSelected(0);
    }

    private void pageSelected(int position) {

        // Selects exactly the icon at position; a position outside 0–3 leaves all four icons
        // unselected.
        for (int i = 0; i < imageArray.length; i++) {
            imageArray[i].setSelected(i == position);
        }
    }
    /**
     * 是否离开当前界面
     */
    private static boolean isExit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press shows a toast and opens a 2000 ms window, and a second press inside
        // that window quits the app. The back key is always consumed here, so the default back
        // handling never finishes this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(isExit){
                AppManager.quitApp();
            }else{
                MixToast.MixToast("Double click to quit.");
                isExit = true;
                // The Handler is bound to the thread that received the key event, so the reset of
                // isExit runs on that thread after 2 seconds.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isExit=false;
                    }
                },2000);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Left empty; back presses on this screen are handled in onKeyDown instead.
     */
    @Override
    protected void onBack() {

    }

    private void toUser() {
        Intent intent = new Intent(this, UserCenterActivity.class);
        this.startActivity(intent);
    }

    private void toLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        this.startActivity(intent);
    }

    /**
     * Home is always reachable. Discover, post, message and user require a signed-in user;
     * otherwise a NeedLoginEvent is posted, which this activity receives itself and answers by
     * opening the login screen.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.act_main_frame_home:
                // Passing false jumps to the page without the scroll animation.
                mViewPager.setCurrentItem(0, false);
                break;
            case R.id.act_main_frame_discover:
                if (AuthUtil.getIsSign()){
                    mViewPager.setCurrentItem(1, false);
                }else {
                    EventBus.getDefault().post(new NeedLoginEvent());
                }
                break;
            case R.id.act_main_frame_post:
                if (AuthUtil.getIsSign()){
                    ImageView postButton = findViewById(R.id.bt_post);
                    // A new popup helper is created on every click of the post button, anchored to
                    // the bt_post view.
                    final ReleasePopupUtils releasePopupUtils = new ReleasePopupUtils(this, postButton);
                    releasePopupUtils.showPostFragment(getSupportFragmentManager());
                    releasePopupUtils.setOnChooseTypeListener(new ReleasePopupUtils.OnChooseTypeListener() {
                        @Override
                        public void onTypeChoose(int type) {
                            switch (type){
                                case ReleasePopupUtils.ALBUM://相册
                                    // When storage access is missing, the chosen type is used as
                                    // the request code, so onRequestPermissionsResult can resume
                                    // the same action once access is granted.
                                    if (!Utils.isGrantPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                        requestPermission(type, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                    }else{
                                        releasePopupUtils.toPhoto();
                                    }
                                    break;
                                case ReleasePopupUtils.CAMERA://视频
                                    // Recording video needs the camera, microphone and storage
                                    // permissions. If any one of them is missing, all three are
                                    // requested together.
                                    if (!Utils.isGrantPermission(MainActivity.this, Manifest.permission.CAMERA) ||
                                            !Utils.isGrantPermission(MainActivity.this, Manifest.permission.RECORD_AUDIO) ||
                                            !Utils.isGrantPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                        requestPermission(type, Manifest.permission.CAMERA
                                                , Manifest.permission.WRITE_EXTERNAL_STORAGE
                                                , Manifest.permission.RECORD_AUDIO);
                                    }else{
                                        releasePopupUtils.toCamera();
                                    }
                                    break;
                            }
                        }
                    });
                }else {
                    EventBus.getDefault().post(new NeedLoginEvent());
                }
                break;
            case R.id.act_main_frame_message:
                if (AuthUtil.getIsSign()){
                    mViewPager.setCurrentItem(2, false);
                }else {
                    EventBus.getDefault().post(new NeedLoginEvent());
                }
                break;
            case R.id.act_main_frame_login:
                if (AuthUtil.getIsSign()){
                    mViewPager.setCurrentItem(3, false);
                }else {
                    EventBus.getDefault().post(new NeedLoginEvent());
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Continues only when every result is granted; an empty or partly denied result does
        // nothing. A fresh ReleasePopupUtils is created here because the instance from the click
        // listener is not kept.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            if (requestCode == ReleasePopupUtils.ALBUM) {
                new ReleasePopupUtils(MainActivity.this).toPhoto();
            }else if (requestCode == ReleasePopupUtils.CAMERA){
                new ReleasePopupUtils(MainActivity.this).toCamera();
            }
        }
    }

    //主界面刷新
    @Subscribe
    public void onEventMainThread(MainVideoRefreshEvent videoRefreshEvent) {
        // Sends the device code again each time a main video refresh event arrives.
        updateFireBaseCode();
    }
    //登录
    @Subscribe
    public void onEventMainThread(NeedLoginEvent needLoginEvent) {
        toLogin();
    }
    //跳转
    @Subscribe
    public void onEventMainThread(NotificationJumpEvent eventMain) {
        // Parses the event first, then routes its jump type and search key through the same jump
        // table used for notification intents.
        eventMain.parseData();
        notificationJump(eventMain.getJumpType(), eventMain.getSearchKey());
    }
    //未读数
    @Subscribe
    public void onEventMainThread(ReloadUser reloadUser) {
        // The count is read from a static on ReloadUser, not from this event instance. A count of
        // zero or less hides the badge and clears its text.
        int number = ReloadUser.getCount();
        if (number > 0) {
            unreadCountTv.setText(String.valueOf(number));
            unreadCountTv.setVisibility(View.VISIBLE);
        } else {
            unreadCountTv.setText("");
            unreadCountTv.setVisibility(View.GONE);
        }
    }
    //切换viewpage
    @Subscribe
    public void onEventMainThread(ViewPagerIndex index) {//切换fragment
        // Ignores any index at or beyond the page count (4).
        if(viewPagerAdapter.getCount() > index.getIndex()){
            mViewPager.setCurrentItem(index.getIndex(), false);
        }
    }
    //退出登录
    @Subscribe
    public void onEventMainThread(LogoutEvent event) {//退出登录
        // Shows the home tab after logout, since the other tabs require sign-in.
        mViewPager.setCurrentItem(0, false);
    }

    @Subscribe
    public void onEventMainThread(AdAwardEvent awardEvent) {
    }

    @Override
    public void onResume() {
        super.onResume();

        initAdDisplay();
        // Tells other bus subscribers that the main screen resumed. This event is posted after
        // super.onResume, while the pause event below is posted before super.onPause.
        eventBus.post(new MainLifeEvent(MainLifeEvent.LIFE_RESUMN));
    }

    @Override
    public void onPause() {
        eventBus.post(new MainLifeEvent(MainLifeEvent.LIFE_PAUSE));

        // Stops playback on pause unless BaseFragment.mSkipToDetail is true; a null value counts
        // as false.
        if (BaseFragment.mSkipToDetail == null || !BaseFragment.mSkipToDetail) {
            stopVideo();
        }
        super.onPause();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    private void stopVideo() {
        // Does nothing when there is no current player.
        if (VideoViewManager.instance().getCurrentVideoPlayer() != null){
            VideoViewManager.instance().getCurrentVideoPlayer().stopPlayback();
        }
    }
    @Override
    public void onDestroy() {
        // Cleanup order: the page listeners and the adapter are detached and the parent's children
        // removed first, then super.onDestroy runs, and the fields are nulled last.
        viewPagerAdapter.notifyDataSetChanged();
        //解决内存泄漏
        if (mViewPager != null) {
            mViewPager.clearOnPageChangeListeners();
        }
        mViewPager.setAdapter(null);
        ViewGroup parent = (ViewGroup) mViewPager.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        // Unregisters only while this activity is still registered.
        if (eventBus.isRegistered(MainActivity.this)) {
            eventBus.unregister(MainActivity.this);
        }

        // Each ad object is destroyed and then set to null, so any later null check sees it as
        // released.
        if (mGoogleRewardedVideoAd != null) {
            mGoogleRewardedVideoAd.destroy(MainActivity.this);
            mGoogleRewardedVideoAd = null;
        }
        if (mFBInterstitialAd != null) {
            mFBInterstitialAd.destroy();
            mFBInterstitialAd = null;
        }
        // 再次保存 声音开关
        App.getApplication().saveVideoMute();
        // Clears the video view reference held on the application object.
        App.getApplication().setmIjkVideoView(null);

        super.onDestroy();

        viewPagerAdapter = null;
        imageArray = null;
        versionPresenter = null;
    }


    /**
     * 跳转到消息界面
     *
     * @param delayTime
     */
    private void jumpToMessageFragment(long delayTime) {
        // Does nothing while signed out. Otherwise it selects the message tab (index 2) after
        // delayTime milliseconds.
        if (!AuthUtil.getIsSign()) {
            return;
        }

        postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(2, false);
            }
        }, delayTime);
    }

    private void updateFireBaseCode() {
        // Sends the code only when the user is signed in and a device code is present, after a
        // 1000 ms delay. Both success and failure are ignored, so a failed send is not retried.
        if (AuthUtil.getIsSign() && !TextUtils.isEmpty(App.getApplication().firebaseDeviceCode)) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // DropBreadcrumb is applied to the request stream before the result is
                    // switched to the main thread.
                    Api.instance().updateFirebaseCode(App.getApplication().firebaseDeviceCode)
                            .compose(new DropBreadcrumb())
                            .observeOn(AndroidSchedulers.mainThread())
                            .safeSubscribe(new BaseObserver() {
                                @Override
                                public void onSuccess(HttpResult result) {

                                }

                                @Override
                                public void onFailure(int e, String message) {

                                }
                            });
                }
            }, 1000);

        }
    }

    @Subscribe
    public void onEventMainThread(ShowAdAwardEvent awardEvent) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the describe screen with the given path and type passed as the DescribePath and
     * DescribeType extras.
     */
    private void showRelease(String describePath, int describeType) {
        Intent intent = new Intent(this, DescribeActivity.class);
        intent.putExtra("DescribePath", describePath);
        intent.putExtra("DescribeType", describeType);
        startActivity(intent);
    }

}
