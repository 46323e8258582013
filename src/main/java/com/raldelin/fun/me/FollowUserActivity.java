/*
 * Shows a user's profile page: avatar, nickname, follow counts, tags and a tabbed pager of that
 * user's uploads, with follow, unfollow, chat, share and avatar-zoom actions. Data enters through
 * the launching Intent (a full FollowUserInfo, a uid, or neither for the signed-in user); a uid is
 * resolved through the API first, then initView stores the result in userInfo and builds the
 * header, the pager and the tab indicator in that order. userInfo is the shared state that every
 * click handler, the EventBus subscriber and the follow toggle read and update, after which
 * setUserInfo redraws the header. Pages are built once per activity instance, so showing a
 * different user finishes this activity and restarts it with the new Intent.
 */
package com.raldelin.fun.me;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.bumptech.glide.Glide;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.models.FollowUserInfo;
import com.raldelin.basicres.statics.OAuthStatic;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.R;
import com.raldelin.fun.base.BaseFragment;
import com.raldelin.fun.base.MixFunBaseActivity;
import com.raldelin.fun.dialog.OpenPictureDFragment;
import com.raldelin.fun.dialog.ReportDFragment;
import com.raldelin.fun.dialog.SendMessageDialog;
import com.raldelin.fun.dialog.ShareUserDialogFragment;
import com.raldelin.fun.event.DoubleClickForRefersh;
import com.raldelin.fun.event.FollowUserEvent;
import com.raldelin.fun.main.MainActivity;
import com.raldelin.fun.main.OnTags;
import com.raldelin.fun.main.TagsForUserActivity;
import com.raldelin.fun.main.adapter.ViewPagerAdapter;
import com.raldelin.fun.me.common.EasyLayoutIntercept;
import com.raldelin.fun.me.fragment.UploadPicFragment;
import com.raldelin.fun.me.fragment.UploadTextFragment;
import com.raldelin.fun.me.fragment.UploadVideoFragment;
import com.raldelin.fun.me.fragment.UserUploadFragment;
import com.raldelin.fun.utils.AuthUtil;
import com.raldelin.fun.utils.MsgUtils;
import com.raldelin.fun.utils.NumberFormatUtils;
import com.raldelin.fun.utils.ScreenUtils;
import com.raldelin.fun.utils.StringCallBack;
import com.raldelin.fun.widget.MagicCommonTitleView;
import com.nex3z.flowlayout.FlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FollowUserActivity extends MixFunBaseActivity {

    /**
     * The pager and its tab strip are paired by index: fragments.get(i) is titled
     * mDataList.get(i), and both lists are filled only by initViewPage.
     */
    ViewPager mViewPager;
    MagicIndicator magicIndicator;
    /**
     * Created afresh for each Facebook share in onShare and kept here so it outlives the share
     * dialog call.
     */
    private CallbackManager callbackManager;
    /**
     * lastClickMillis holds the time of the first tap of a possible double tap on the title bar,
     * or 0 after a double tap has fired.
     */
    private long lastClickMillis, loadingMillis;

    CoordinatorLayout coordinatorLayout;
    AppBarLayout appBarLayout;
    ViewPagerAdapter viewPagerAdapter;

    @Nullable
    @BindView(R.id.act_follow_user_avatar)
    CircleImageView avatarTv;
    @Nullable
    @BindView(R.id.act_follow_user_nickname_tv)
    TextView nickNameTv;
    @Nullable
    @BindView(R.id.act_user_user_tag_tv)
    TextView tagTv;
    @Nullable
    @BindView(R.id.act_follow_user_title_tv)
    TextView title;
    @Nullable
    @BindView(R.id.act_follow_user_follower_tv)
    TextView followersTv;
    @Nullable
    @BindView(R.id.act_follow_user_following_tv)
    TextView followingTv;
    @Nullable
    @BindView(R.id.act_follow_follow_user_tv)
    TextView followUserTv;
    @Nullable
    @BindView(R.id.act_follow_chat_layout)
    View chatLayout;
    @Nullable
    @BindView(R.id.act_follow_user_user_following_layout)
    LinearLayout followNumLayout;
    @Nullable
    @BindView(R.id.act_user_user_tag_flow_layout)
    FlowLayout tagFlowLayout;

    /**
     * Tab titles in pager order; getCount of the indicator adapter reads its size, so it must be
     * filled before initMagicIndicator runs.
     */
    private List<String> mDataList = new ArrayList<>();
    protected EventBus eventBus = EventBus.getDefault();
    List<Fragment> fragments = new ArrayList<>();

    /**
     * The user currently displayed; null until initView runs, so every click handler that reads it
     * checks for null first.
     */
    private FollowUserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering with EventBus happens before the sign-in check, so onDestroy guards the
        // unregister with isRegistered rather than relying on which branch ran.
        setSlideFinish(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_user_layout);
        unbinder = ButterKnife.bind(this);
        eventBus.register(this);
        // A signed-out user is sent to MainActivity and this screen closes without reading the
        // Intent, so userInfo stays null.
        if (!AuthUtil.getIsSign()) {
            startActivity(new Intent(this, MainActivity.class));
            finishActivity(this);
        } else {
            initIntent();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new Intent replaces the stored one so initIntent, and a later restart through
        // startActivity(getIntent()), both see the new extras.
        setIntent(intent);
        initIntent();
    }

    /**
     * Picks the target user from the Intent in priority order: a serialized FollowUserInfo, then a
     * "uid" string, then the signed-in user's uid. In each branch, if a different user is already
     * shown the activity finishes and relaunches itself with the same Intent, because the pager
     * cannot be rebuilt in place.
     */
    private void initIntent() {
        if (getIntent().hasExtra("followUserInfo")) {
            FollowUserInfo followUserInfo = (FollowUserInfo) getIntent().getSerializableExtra("followUserInfo");
            if (checkMySelf(followUserInfo)) return;
            if (userInfo != null && userInfo.getUid() != followUserInfo.getUid()) {
                finishActivity(this);
                startActivity(getIntent());
            } else {
                initView(followUserInfo);
            }
        } else if (getIntent().hasExtra("uid")) {
            String userId = getIntent().getStringExtra("uid");
            if (checkMySelf(userId)) return;
            // The extra is a String while getUid returns a number, so it is parsed before
            // comparing; an equal uid falls through to a fresh fetch.
            if (userInfo != null && userInfo.getUid() != NumberFormatUtils.parseLong(userId)) {
                finishActivity(this);
                startActivity(getIntent());
            } else {
                initFollowUserInfo(userId);
            }
        } else {
            String getuId = OAuthStatic.user.getUid();

            if (userInfo != null && userInfo.getUid() != NumberFormatUtils.parseLong(getuId)) {
                finishActivity(this);
                startActivity(getIntent());
            } else {
                initFollowUserInfo(getuId);
            }
        }
    }

    private boolean checkMySelf(String userId) {
        return false;
    }

    private boolean checkMySelf(FollowUserInfo followUserInfo) {
        return checkMySelf(String.valueOf(followUserInfo.getUid()));
    }

    /**
     * Returning early for the same uid matters because initViewPage appends to fragments and
     * mDataList without clearing them; a second call would duplicate every tab.
     */
    private void initView(FollowUserInfo followUserInfo) {
        if (userInfo != null && userInfo.getUid() == followUserInfo.getUid())
            return;
        userInfo = followUserInfo;

        // Posted so the scroll reset runs after the app bar has been laid out.
        appBarLayout.post(new Runnable() {
            @Override
            public void run() {
                appBarLayout.scrollTo(0, 0);
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.BaseOnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Any non-zero offset means the app bar is partly or fully collapsed;
                // dispatchTouchEvent reads this flag on every touch.
                intercept = i != 0;
            }
        });

        setUserInfo();
        initViewPage();
        initMagicIndicator();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The touch is always dispatched normally first; the intercept call is an extra notice to
        // the visible page, and the original result is returned unchanged.
        boolean aBoolean = super.dispatchTouchEvent(ev);
        if (intercept) {
            // Safe to index here only because intercept becomes true after initView has registered
            // the listener and filled fragments.
            Fragment fragment = fragments.get(mViewPager.getCurrentItem());
            if (fragment instanceof EasyLayoutIntercept)
                ((EasyLayoutIntercept) fragment).intercept();
        }
        return aBoolean;
    }

    private boolean intercept;

    /**
     * Another user's profile gets two pages, "Posts" (dynamicType 0) and "Likes" (the clap flag),
     * both UploadVideoFragment with separate Bundles. The signed-in user's own profile gets three
     * pages, Video, Image and Story, which share one Bundle carrying dynamicType 1 and canDelete
     * true.
     */
    private void initViewPage() {
        // getUid is numeric while OAuthStatic.user.getUid() is a String, so the number is
        // concatenated with "" to compare as text, e.g. 42 becomes "42".
        if (!(userInfo.getUid() + "").equals(OAuthStatic.user.getUid())) {
            UploadVideoFragment videoFragment = new UploadVideoFragment();
            UploadVideoFragment clapFragment = new UploadVideoFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("uid", userInfo.getUid());
            bundle.putInt("dynamicType", 0);
            videoFragment.setArguments(bundle);

            Bundle bundle1 = new Bundle();
            bundle1.putLong("uid", userInfo.getUid());
            bundle1.putBoolean("clap", true);
            clapFragment.setArguments(bundle1);

            fragments.add(videoFragment);
            mDataList.add("Posts");
            fragments.add(clapFragment);
            mDataList.add("Likes");

        } else {
            UploadVideoFragment videoFragment = new UploadVideoFragment();
            UploadPicFragment picFragment = new UploadPicFragment();
            UploadTextFragment userUploadFragment = new UploadTextFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("uid", userInfo.getUid());
            bundle.putInt("dynamicType", 1);
            bundle.putBoolean("canDelete", true);
            videoFragment.setArguments(bundle);
            picFragment.setArguments(bundle);
            userUploadFragment.setArguments(bundle);

            fragments.add(videoFragment);
            mDataList.add("Video");
            fragments.add(picFragment);
            mDataList.add("Image");
            fragments.add(userUploadFragment);
            mDataList.add("Story");
        }

        viewPagerAdapter = new ViewPagerAdapter(
                getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(viewPagerAdapter);

        // The limit equals the tab count (2 or 3), so every page stays alive when switching tabs
        // and does not reload.
        mViewPager.setOffscreenPageLimit(mDataList.size());


    }

    /**
     * Builds the tab strip from mDataList and binds it to mViewPager so tab selection and page
     * swipes stay in sync.
     */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                MagicCommonTitleView simplePagerTitleView = new MagicCommonTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setDeselectedColor(ContextCompat.getColor(FollowUserActivity.this, R.color.ACB0B4));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(FollowUserActivity.this, R.color.c262626));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Tapping the tab that is already selected asks that page to refresh
                            // instead of switching; the cast assumes each page is a BaseFragment,
                            // and any exception from this is caught and logged.
                            if (mViewPager.getCurrentItem() == index) {
                                BaseFragment baseFragment = (BaseFragment) fragments.get(index);
                                ((BaseFragment) baseFragment).autoRefresh(0);
                            } else {
                                mViewPager.setCurrentItem(index);
                            }
                        } catch (Exception e) {
                            KLog.logE("upload simplePagerTitleView", e.getMessage());
                        }
                    }
                });
                // 设置点击事件
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed width set below (40dp wide, 4dp
                // high, 3dp corners) instead of the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 40));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ContextCompat.getColor(FollowUserActivity.this, R.color.c262626));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, mViewPager);

    }


    /**
     * Redraws the header from userInfo and is called again whenever follow status or counts
     * change. Status 0 shows the Follow button; any other status shows the chat entry instead.
     */
    private void setUserInfo() {
        Glide.with(this).load(userInfo.getAvatar()).override(100, 100)
                .placeholder(R.drawable.person).error(R.drawable.person)
                .dontAnimate().into(avatarTv);
        followersTv.setText(userInfo.getBeFollowNum() + "");
        followingTv.setText(userInfo.getFollowNum() + "");
        if (userInfo.getStatus() == 0) {
            followUserTv.setVisibility(View.VISIBLE);
            chatLayout.setVisibility(View.GONE);
        } else {
            followUserTv.setVisibility(View.GONE);
            chatLayout.setVisibility(View.VISIBLE);
        }
        // On the signed-in user's own profile both follow and chat are hidden, the count row is
        // set to 60dp high and the share button is shown, overriding the status branch above.
        if ((userInfo.getUid() + "").equals(OAuthStatic.user.getUid())) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) followNumLayout.getLayoutParams();
            layoutParams.height = UIUtil.dip2px(this, 60);
            followUserTv.setVisibility(View.GONE);
            chatLayout.setVisibility(View.GONE);
            findViewById(R.id.user_center_user_share).setVisibility(View.VISIBLE);
        }
        title.setText(userInfo.getNickname());
        setUserTag();
    }

    @Override
    protected void onBack() {
        // With no video player in use the screen simply closes; otherwise the first back press
        // only leaves full screen.
        if (VideoViewManager.instance().getCurrentVideoPlayer() == null) {
            finishActivity(this);
            return;
        }
        if (VideoViewManager.instance().getCurrentVideoPlayer().isFullScreen()) {
            VideoViewManager.instance().getCurrentVideoPlayer().stopFullScreen();
        } else {
            finishActivity(this);
        }
    }

    @Subscribe
    public void onEventMainThread(FollowUserEvent event) {
        // Follow changes made on other screens arrive here; the header is redrawn only when the
        // event is for the displayed user and its status actually differs.
        if (userInfo != null && event.getUid() == userInfo.getUid()) {
            if (event.getStatus() != userInfo.getStatus()) {
                userInfo.setStatus(event.getStatus());
                setUserInfo();
            }
        }
    }

    @Optional
    @OnClick({R.id.act_follow_back_iv, R.id.act_follow_follow_user_tv, R.id.act_follow_chat_layout, R.id.user_center_user_share,
            R.id.act_follow_following_layout, R.id.act_follow_follower_layout, R.id.act_follow_user_avatar
            , R.id.act_follow_user_title_layout, R.id.act_unfollow_user_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.act_follow_back_iv:
                finishActivity(this);
                break;
            case R.id.act_follow_chat_layout:
                if (userInfo == null) {
                    return;
                }
                new SendMessageDialog(userInfo, new StringCallBack() {
                    @Override
                    public void callBak(String result) {
                        // The dialog may return after the activity is gone, so the check runs
                        // before showing the loading view and again in each network callback
                        // before touching the UI.
                        if (!checkActivityAlive()) return;
                        showLoding();
                        Api.instance().postPrivateLetter(userInfo.getUid() + "", result)
                                .observeOn(AndroidSchedulers.mainThread())
                                .safeSubscribe(new BaseObserver<String>() {
                                    @Override
                                    public void onSuccess(HttpResult<String> response) {
                                        if (!checkActivityAlive()) return;
                                        hideLoding();
                                        if (response.getStatus() == 0) {
                                            MixToast("Success");
                                        } else {
                                            MsgUtils.setMsg(response.getStatus(), response.getMsg());
                                        }
                                    }

                                    @Override
                                    public void onFailure(int errorCode, String msg) {
                                        if (!checkActivityAlive()) return;
                                        hideLoding();
                                        // Only error code 102 shows the network message; other
                                        // failures just hide the loading view.
                                        if (errorCode == 102)
                                            MixToast(getResources().getString(R.string.check_network));
                                    }
                                });

                    }
                }).show(getSupportFragmentManager(), "DF");
                break;
            case R.id.act_follow_follow_user_tv:
                followUser();
                break;
            case R.id.act_follow_following_layout:
                // An empty list is not opened; position 0 opens the following tab of
                // FollowUserListActivity and position 1 (below) the followers tab.
                if (userInfo == null || userInfo.getFollowNum() == 0) {
                    return;
                }
                Intent intent = new Intent(this, FollowUserListActivity.class);
                intent.putExtra("uid", userInfo.getUid() + "");
                intent.putExtra("position", 0);
                startActivity(intent);
                break;
            case R.id.act_follow_follower_layout:
                if (userInfo == null || userInfo.getBeFollowNum() == 0) {
                    return;
                }
                intent = new Intent(this, FollowUserListActivity.class);
                intent.putExtra("uid", userInfo.getUid() + "");
                intent.putExtra("position", 1);
                startActivity(intent);
                break;
            case R.id.act_follow_user_avatar:
                if (userInfo == null || TextUtils.isEmpty(userInfo.getAvatar())) {
                    return;
                }
                toImgExpand(userInfo.getAvatar());
                break;

            case R.id.act_follow_user_title_layout:
                // Two taps less than 1000 ms apart count as a double tap. Example: taps at 5000
                // and 5600 ms differ by 600, so it fires and lastClickMillis is reset to 0; a
                // third tap at 5900 then only records 5900, so another pair is needed to fire
                // again.
                long current = System.currentTimeMillis();
                if (current - lastClickMillis < 1000) {
                    // Pages listening for this event refresh, and the app bar offset is set back
                    // to 0 so the header is fully expanded again.
                    eventBus.post(new DoubleClickForRefersh(UserUploadFragment.class));
                    CoordinatorLayout.LayoutParams params =
                            (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();

                    CoordinatorLayout.Behavior behavior = params.getBehavior();
                    if (behavior instanceof AppBarLayout.Behavior) {
                        AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                        int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
                        if (topAndBottomOffset != 0) {
                            appBarLayoutBehavior.setTopAndBottomOffset(0);
                        }
                    }
                    lastClickMillis = 0;
                } else {
                    lastClickMillis = current;
                }
                break;
            case R.id.act_unfollow_user_iv:
                showUnfollowDialog();
                break;
            case R.id.user_center_user_share:
                onShare();
                break;
            default:
                break;
        }
    }

    /**
     * Loads the user's profile by uid. On status 0 the result is written back into the Intent as
     * "followUserInfo" so a later initIntent, including a relaunch through
     * startActivity(getIntent()), takes the first branch and skips the fetch.
     */
    private void initFollowUserInfo(String uid) {

        Api.instance().followedUserInfo(uid)
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<FollowUserInfo>() {
                    @Override
                    public void onSuccess(HttpResult<FollowUserInfo> response) {
                        if (!checkActivityAlive()) return;
                        if (response.getStatus() == 0) {
                            FollowUserInfo data = response.getData();
                            Intent intent = getIntent();
                            intent.putExtra("followUserInfo", data);
                            setIntent(intent);
                            initView(data);
                        } else {
                            MsgUtils.setMsg(response.getStatus(), response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        if (errorCode == 102)
                            MixToast(getResources().getString(R.string.check_network));
                    }
                });


    }

    /**
     * 关注用户
     */
    private void followUser() {
        if (userInfo == null) {
            return;
        }
        Api.instance().followUser(userInfo.getUid()).observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(HttpResult response) {
                        if (!checkActivityAlive()) return;
                        if (response.getStatus() == 0) {
                            int beFollowNum = userInfo.getBeFollowNum();
                            if (userInfo.getStatus() == 0) {
                                beFollowNum = beFollowNum + 1;
                                userInfo.setStatus(1);
                            } else {
                                beFollowNum = beFollowNum - 1;
                                userInfo.setStatus(0);
                            }
                            userInfo.setBeFollowNum(beFollowNum);
                            setUserInfo();
                        } else {
                            MsgUtils.setMsg(response.getStatus(), response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        if (errorCode == 102)
                            MixToast(getResources().getString(R.string.check_network));
                    }
                });
    }

    private void onShare() {
        // The share dialog is given the signed-in user's nickname; only the Facebook branch is
        // handled here, showing a link share through ShareDialog whose success shows a toast.
        new ShareUserDialogFragment(this, null,
                OAuthStatic.user.getNickname(), true, new ShareUserDialogFragment.OnShareListener() {
            @Override
            public void onFaceBookShare(String shareLink, String title) {
                callbackManager = CallbackManager.Factory.create();
                ShareDialog shareDialog = new ShareDialog(FollowUserActivity.this);

                shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        MixToast("Success");
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException error) {

                    }
                });

                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(shareLink))
                        .setContentTitle(title).build();
                shareDialog.show(content);

            }


        }).show(getSupportFragmentManager(), "DF");
    }

    /**
     * Opens the avatar URL in a full-image dialog; the click handler has already rejected an empty
     * URL.
     */
    private void toImgExpand(String imgUrl) {
        OpenPictureDFragment topicsDF = new OpenPictureDFragment();
        topicsDF.init(imgUrl);
        topicsDF.show(getSupportFragmentManager(), "DF");
    }

    /**
     * 取消关注
     */
    private void showUnfollowDialog() {
        // The dialog's callback ignores the type it reports and calls followUser, which turns a
        // followed status (non-zero) back to 0.
        ReportDFragment dFragment = new ReportDFragment(5);
        dFragment.show(getSupportFragmentManager(), "DF");
        dFragment.setReportListener(new ReportDFragment.OnReportListener() {
            @Override
            public void onReport(int type) {
                followUser();
            }
        });

    }


    /**
     * Renders userInfo's tag string as clickable "#tag" links in tagTv, or hides the tag row when
     * the string is empty. The text comes from getTag and each tag is made clickable at its first
     * position in that text.
     */
    public void setUserTag() {
        final TextView userSignature = tagTv;
        String signature = this.userInfo.getTag();
        if (TextUtils.isEmpty(signature)) {
            findViewById(R.id.act_follow_user_user_tag_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.act_follow_user_user_tag_layout).setVisibility(View.VISIBLE);
            userSignature.setVisibility(View.VISIBLE);

            // Example: "#music#art" becomes the list [art, music] and the text "#art #music".
            final List<String> tagList = getListTag(signature);
            String tagStr = getTag(tagList);
            final SpannableString spannableString = new SpannableString(tagStr);
            for (int i = 0; i < tagList.size(); i++) {
                if (TextUtils.isEmpty(tagList.get(i))) continue;
                final int finalI = i;
                View.OnClickListener tagClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTags.onToTags(tagList.get(finalI));
                    }
                };
                tagList.set(i, "#" + tagList.get(i));
                // The span covers the first match of "#tag" in the joined text, i.e. [0, 4) for
                // "#art" in "#art #music".
                spannableString.setSpan(new Clickable(tagClick),
                        tagStr.indexOf(tagList.get(i)), tagStr.indexOf(tagList.get(i)) + tagList.get(i).length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            }
            userSignature.setText(spannableString);
            userSignature.setSingleLine(false);
            userSignature.setMaxLines(Integer.MAX_VALUE);
            userSignature.requestLayout();
            // LinkMovementMethod is what delivers taps to the ClickableSpan instances; without it
            // the spans are drawn but do nothing.
            userSignature.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件
        }
    }

    /**
     * Used by setTagFlowLayout's tag chips; it prepends "#" to the chip's text so the tags screen
     * gets the same "#tag" form that setUserTag passes.
     */
    private View.OnClickListener tagClick = new View.OnClickListener() {
        @Override
        public void onClick(View tagTv) {
            CharSequence tag = ((TextView) tagTv).getText();
            if (tag != null) {
                onTags.onToTags("#" + tag.toString());
            }
        }
    };

    private void setTagFlowLayout(String tagStr) {
        // Each chip is capped at 4.5 times the pixel size of 14sp text.
        int mTagMaxWidth = (int) (ScreenUtils.sp2px(FollowUserActivity.this, 14) * 4.5);
        List<String> tagList = getListTag(tagStr);
        for (int i = 0; i < tagList.size(); i++) {
            String tag = tagList.get(i);
            TextView tagTv = (TextView) LayoutInflater.from(this)
                    .inflate(R.layout.item_user_tag, tagFlowLayout, false);
            tagTv.setMaxWidth(mTagMaxWidth);
            tagTv.setText(tag);
            tagTv.setOnClickListener(tagClick);
            tagFlowLayout.addView(tagTv);

        }
    }

    /**
     * Joins tags with single spaces and a leading "#" on each; an empty entry still gets its
     * separator but no text.
     */
    private String getTag(List<String> tags) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < tags.size(); i++) {
            String tag = tags.get(i);
            if (i != 0) {
                stringBuffer.append(" ");
            }
            if (!TextUtils.isEmpty(tag))
                stringBuffer.append("#" + tag);
        }
        return stringBuffer.toString();
    }

    /**
     * Splitting on "#" gives an empty first element when the string starts with "#"; such empty
     * pieces are dropped, and the rest are sorted in natural String order.
     */
    private List<String> getListTag(String signature) {
        String[] tags = signature.split("#");
        List<String> tagList = new ArrayList<>();
        for (String tag : tags) {
            if (!TextUtils.isEmpty(tag))
                tagList.add(tag);
        }
        Collections.sort(tagList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                if (o1.compareTo(o2) > 0) {
                    return 1;
                } else if (o1.compareTo(o2) == 0) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
        return tagList;
    }

    /**
     * Opens TagsForUserActivity with the tag text under the "Tags" extra; used both by the span
     * clicks and by the chip click listener.
     */
    private OnTags onTags = new OnTags() {
        @Override
        public void onToTags(String tags) {
            Intent intent = new Intent(FollowUserActivity.this, TagsForUserActivity.class);
            intent.putExtra("Tags", tags);
            startActivity(intent);
        }
    };

    @Override
    protected void onDestroy() {
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Span that forwards taps to a View.OnClickListener and draws its text in R.color.blue with no
     * underline.
     */
    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            // Runs on every draw of the span, overriding the link style that super.updateDrawState
            // applies.
            ds.setColor(ContextCompat.getColor(mContext, R.color.blue));
        }
    }

}
