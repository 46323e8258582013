/*
 * Shows a user's follow profile: avatar, follower and following counts, a follow toggle, and a
 * two-tab pager of follow lists. onCreate sends signed-out users to MainActivity and stops.
 * Otherwise it registers on EventBus and resolves the user through initIntent, from a serialized
 * FollowUserInfo extra, a "uid" extra or the current user's uid. initView does nothing until
 * userInfo is set, so it runs either directly or again from the fetch callback. Following toggles
 * local state and redraws through setUserInfo. Facebook sharing stores a CallbackManager that
 * onActivityResult feeds results to.
 */
package com.raldelin.fun.me;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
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
import com.raldelin.fun.dialog.ShareUserDialogFragment;
import com.raldelin.fun.event.MainVideoRefreshEvent;
import com.raldelin.fun.main.MainActivity;
import com.raldelin.fun.main.adapter.ViewPagerAdapter;
import com.raldelin.fun.me.fragment.FollowUserInfoFragment;
import com.raldelin.fun.utils.AuthUtil;
import com.raldelin.fun.utils.MsgUtils;
import com.raldelin.fun.widget.MagicCommonTitleView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Arrays;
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

public class MyFollowUserActivity extends MixFunBaseActivity {
    /**
     * Tab titles. Their count of 2 drives the navigator's tab count and the pager's offscreen
     * limit, and matches the two fragments built in initViewPage.
     */
    private static final String[] CHANNELS = new String[]{"Following", "Follower"};
    private List<String> mDataList = Arrays.asList(CHANNELS);
    /**
     * Stays null until the first Facebook share, which is why onActivityResult checks it.
     */
    private CallbackManager callbackManager;

    AppBarLayout appBarLayout;
    CircleImageView avatarTv;
    TextView followUserTv;
    TextView toolbarNicknameTv;
    TextView stickNickName;
    RelativeLayout stickLayout;
    ImageView stickBack;

    ViewPager viewPager;
    MagicIndicator magicIndicator;
    TextView followersTv;
    TextView followingTv;

    /**
     * Each fragment's index equals its tab index, so a title click can look up the fragment for
     * its tab.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Null until taken from the intent or returned by the fetch; every path that reads it checks
     * it first or runs after it is set.
     */
    private FollowUserInfo userInfo;
    protected EventBus eventBus = EventBus.getDefault();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSlideFinish(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_follow_user_layout);
        // Returning here skips both binding and EventBus registration, which is why onDestroy
        // checks isRegistered before unregistering.
        if (!AuthUtil.getIsSign()) {
            startActivity(new Intent(this, MainActivity.class));
            finishActivity(this);
            return;
        }
        unbinder = ButterKnife.bind(MyFollowUserActivity.this);
        eventBus.register(MyFollowUserActivity.this);
        // Must run before initView. When initIntent starts a network fetch, userInfo is still null
        // here, so initView returns at once and is called again from the fetch's onSuccess.
        initIntent();
        initView();
    }

    private void initIntent() {
        // A full FollowUserInfo extra wins over a "uid" extra; with neither, the signed-in user's
        // own uid is fetched.
        if (getIntent().hasExtra("followUserInfo")) {
            userInfo = (FollowUserInfo) getIntent().getSerializableExtra("followUserInfo");
        } else if (getIntent().hasExtra("uid")) {
            initFollowUserInfo(getIntent().getStringExtra("uid"));
        } else {
            initFollowUserInfo(OAuthStatic.user.getUid());
        }
    }

    private void initView() {
        // Nothing is drawn or wired until user info exists.
        if (userInfo == null) return;

        setUserInfo();

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.BaseOnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The sticky nickname and back icon appear only when the app bar is fully
                // collapsed. With a scroll range of 300, an offset of -300 gives 0 and shows them,
                // while -120 gives 180 and hides them.
                if (appBarLayout.getTotalScrollRange() - Math.abs(verticalOffset) <= 0) {
                    stickNickName.setVisibility(View.VISIBLE);
                    stickBack.setVisibility(View.VISIBLE);
                } else {
                    stickNickName.setVisibility(View.INVISIBLE);
                    stickBack.setVisibility(View.INVISIBLE);
                }
            }
        });

        // The pager gets its adapter first because initMagicIndicator binds the indicator to that
        // pager.
        initViewPage();
        initMagicIndicator();
    }

    private void setUserInfo() {
        Glide.with(MyFollowUserActivity.this).load(userInfo.getAvatar()).override(100, 100).placeholder(R.drawable.person).error(R.drawable.person).dontAnimate().into(avatarTv);
        // Appending "" passes a String; an int passed to setText would be treated as a string
        // resource ID.
        followersTv.setText(userInfo.getBeFollowNum() + "");
        followingTv.setText(userInfo.getFollowNum() + "");
        // A status of 0 means not yet following; any other value is shown as "Following".
        followUserTv.setText(userInfo.getStatus() == 0 ? "+ Follow" : "Following");
        // The uid is compared as a string against the signed-in user's uid. INVISIBLE hides the
        // button on one's own profile but keeps its layout space.
        if (String.valueOf(userInfo.getUid()).equals(OAuthStatic.user.getUid())) {
            followUserTv.setVisibility(View.INVISIBLE);
        }
        toolbarNicknameTv.setText(userInfo.getNickname());
        stickNickName.setText(userInfo.getNickname());
    }

    @Override
    protected void onBack() {
        finishActivity(this);
    }

    /**
     * Dispatches clicks by view ID. Both back IDs finish the activity. The avatar opens only when
     * userInfo exists and has a non-empty avatar URL.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.act_follow_back_iv:
            case R.id.act_follow_stick_back:
                finishActivity(this);
                break;
            case R.id.act_follow_follow_user_tv:
                followUser();
                break;

            case R.id.act_follow_user_avatar:
                if (userInfo == null || TextUtils.isEmpty(userInfo.getAvatar())) {
                    return;
                }
                toImgExpand(userInfo.getAvatar());
                break;

            case R.id.user_center_user_share:
                onShare();
                break;
        }
    }

    // Fetches the follow info of the given user and shows it
    private void initFollowUserInfo(final String uid) {
        // observeOn moves the callbacks to the main thread, so onSuccess can touch views and call
        // initView.
        Api.instance().followedUserInfo(uid).observeOn(AndroidSchedulers.mainThread()).safeSubscribe(new BaseObserver<FollowUserInfo>() {
            @Override
            public void onSuccess(HttpResult<FollowUserInfo> result) {
                // The response may arrive after the activity is gone; this check stops the
                // callback from touching its views then.
                if (!checkActivityAlive()) return;

                if (result.getStatus() == 0) {
                    userInfo = result.getData();
                    // Writes the fetched info back as "followUserInfo", so a later initIntent on
                    // this intent takes the first branch and skips the fetch.
                    Intent intent = getIntent();
                    intent.putExtra("followUserInfo", userInfo);
                    setIntent(intent);
                    initView();
                } else {
                    MsgUtils.setMsg(result.getStatus(), result.getMsg());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Only code 102 shows the network toast; other failures give no feedback.
                if (code == 102) {
                    MixToast(getResources().getString(R.string.check_network));
                }
            }
        });
    }

    private void followUser() {
        // The same endpoint is called to follow and to unfollow; the response does not carry new
        // state, so the local copy is flipped on success.
        if (userInfo == null) return;
        Api.instance().followUser(userInfo.getUid()).observeOn(AndroidSchedulers.mainThread()).safeSubscribe(new BaseObserver() {
            @Override
            public void onSuccess(HttpResult result) {
                if (!checkActivityAlive()) return;
                if (result.getStatus() == 0) {
                    int beFollowNum = userInfo.getBeFollowNum();
                    // Example: status 0 with 10 followers becomes status 1 with 11; tapping again
                    // returns it to status 0 with 10. Any nonzero status counts as following and
                    // decrements.
                    if (userInfo.getStatus() == 0) {
                        ++beFollowNum;
                        userInfo.setStatus(1);
                    } else {
                        --beFollowNum;
                        userInfo.setStatus(0);
                    }
                    userInfo.setBeFollowNum(beFollowNum);
                    setUserInfo();
                } else {
                    MsgUtils.setMsg(result.getStatus(), result.getMsg());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (code == 102) {
                    MixToast(getResources().getString(R.string.check_network));
                }
            }
        });
    }

    @Subscribe
    public void onEventMainThread(MainVideoRefreshEvent event) {
    }

    @Override
    protected void onDestroy() {
        // Registration is skipped when onCreate redirects a signed-out user, so unregistering must
        // be guarded.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        super.onDestroy();
    }

    private void initViewPage() {
        // Builds one fragment per tab, with "follower" set to 0 for the Following tab and 1 for
        // the Follower tab, both given the signed-in user's uid.
        for (int i = 0; i < 2; i++) {
            FollowUserInfoFragment followUserInfoFragment = new FollowUserInfoFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("follower", i);
            bundle.putString("uid", OAuthStatic.user.getUid());
            followUserInfoFragment.setArguments(bundle);

            fragments.add(followUserInfoFragment);
        }

        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(viewPagerAdapter);
        // A limit of 2 keeps both pages in memory, so switching tabs does not rebuild either
        // fragment.
        viewPager.setOffscreenPageLimit(mDataList.size());
    }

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
                simplePagerTitleView.setDeselectedColor(ContextCompat.getColor(MyFollowUserActivity.this, R.color.ACB0B4));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(MyFollowUserActivity.this, R.color.c262626));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Tapping the tab that is already selected asks its fragment to
                            // refresh; tapping another tab switches pages. Any exception, such as
                            // the fragment cast failing, is only logged.
                            int currentItem = viewPager.getCurrentItem();
                            KLog.logD("simplePagerTitleView", "OnClick item:" + currentItem);
                            if (currentItem == index) {
                                ((BaseFragment) fragments.get(index)).autoRefresh(0);
                            } else {
                                viewPager.setCurrentItem(index);
                            }
                        } catch (Exception e) {
                            KLog.logE("simplePagerTitleView", e.getMessage());
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a fixed 40dp line rather than one sized to the title text.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 40));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ContextCompat.getColor(MyFollowUserActivity.this, R.color.c262626));
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Links the two views so the pager's scroll and selection drive the indicator's tab
        // highlight.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void toImgExpand(String url) {
        OpenPictureDFragment dialogFragment = new OpenPictureDFragment();
        // The URL is set before show so the dialog has it when it first displays.
        dialogFragment.init(url);
        dialogFragment.show(getSupportFragmentManager(), "DF");
    }

    private void onShare() {
        // The dialog receives the signed-in user's nickname; only the Facebook choice is handled
        // here, through the listener.
        ShareUserDialogFragment dialogFragment = new ShareUserDialogFragment(this, null, OAuthStatic.user.getNickname(), true, new ShareUserDialogFragment.OnShareListener() {
            @Override
            public void onFaceBookShare(String shareUrl, String shareTitle) {
                // A fresh manager is made on every share and replaces the field, so
                // onActivityResult forwards only to the latest dialog's callback.
                callbackManager = CallbackManager.Factory.create();
                ShareDialog shareDialog = new ShareDialog(MyFollowUserActivity.this);
                shareDialog.registerCallback(
                        callbackManager,
                        new FacebookCallback<Sharer.Result>() {
                            @Override
                            public void onSuccess(Sharer.Result result) {
                                // Only a successful share gives feedback; cancel and error are
                                // silent.
                                MixToast("Success");
                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onError(FacebookException error) {
                            }
                        });

                // The link card uses the URL and title supplied by the share dialog.
                ShareLinkContent linkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(shareUrl))
                        .setContentTitle(shareTitle)
                        .build();
                shareDialog.show(linkContent);
            }
        });
        dialogFragment.show(getSupportFragmentManager(), "DF");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the Facebook manager so the registered FacebookCallback fires;
        // skipped when no share has started.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
