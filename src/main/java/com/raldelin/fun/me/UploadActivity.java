/*
 * Hosts three upload pages (video, image and story fragments) in a ViewPager under a tab
 * indicator, plus back and share buttons. onCreate turns off slide-finish, binds the views and
 * sends unsigned users to LoginActivity without finishing this screen. It then builds the pager
 * and the indicator. Tab index and page index are the same number, so CHANNELS and the fragments
 * list must stay in the same order. The share button opens a dialog. Its Facebook option creates a
 * CallbackManager, and onActivityResult forwards results to it once it exists.
 */
package com.raldelin.fun.me;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.dueeeke.videoplayer.player.VideoViewManager;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.raldelin.basicres.statics.OAuthStatic;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.R;
import com.raldelin.fun.base.BaseFragment;
import com.raldelin.fun.base.MixFunBaseActivity;
import com.raldelin.fun.dialog.ShareUserDialogFragment;
import com.raldelin.fun.login.LoginActivity;
import com.raldelin.fun.main.adapter.ViewPagerAdapter;
import com.raldelin.fun.me.fragment.UploadPicFragment;
import com.raldelin.fun.me.fragment.UploadTextFragment;
import com.raldelin.fun.me.fragment.UploadVideoFragment;
import com.raldelin.fun.utils.AuthUtil;
import com.raldelin.fun.widget.MagicCommonTitleView;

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

/**
 * 上传
 */
public class UploadActivity extends MixFunBaseActivity {
    /**
     * Tab titles; CHANNELS[i] labels fragments.get(i), e.g. index 1 "Image" shows pictureFragment.
     */
    private static final String[] CHANNELS = new String[]{"Video", "Image", "Story"};
    private List<String> mDataList = Arrays.asList(CHANNELS);
    MagicIndicator magicIndicator;
    ViewPager mViewPager;
    ImageButton btBack;
    ViewPagerAdapter viewPagerAdapter;
    /**
     * Filled in initViewPage in the same order as CHANNELS; also read by the tab click handler.
     */
    List<Fragment> fragments = new ArrayList<>();
    UploadVideoFragment videoFragment = new UploadVideoFragment();
    UploadPicFragment pictureFragment = new UploadPicFragment();
    UploadTextFragment textFragment = new UploadTextFragment();
    private CallbackManager callbackManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSlideFinish(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_view_pager);
        // The returned unbinder is kept in the inherited field; binding fills magicIndicator,
        // mViewPager and btBack through UploadActivity_ViewBinding.
        unbinder = ButterKnife.bind(this);
        //没登录
        if (!AuthUtil.getIsSign()){
            Intent intent = new Intent(this,LoginActivity.class);
            intent.putExtra("isLaunchLogin",true);
            startActivity(intent);
        }
        initViewPage();
        initMagicIndicator();
    }


    private void initViewPage() {
        fragments.add(videoFragment);
        fragments.add(pictureFragment);
        fragments.add(textFragment);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(viewPagerAdapter);
        // A limit of 3 covers the 2 pages beside any selected one, so all three fragments stay
        // alive while switching tabs.
        mViewPager.setOffscreenPageLimit(mDataList.size());
    }

    private void initMagicIndicator() {
        final CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // getCount drives how many title views the navigator asks for.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                MagicCommonTitleView simplePagerTitleView = new MagicCommonTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setDeselectedColor(ContextCompat.getColor(UploadActivity.this, R.color.ACB0B4));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(UploadActivity.this, R.color.c262626));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Tapping the tab already selected calls autoRefresh(0) on that page;
                            // tapping another tab switches pages. A fragment that is not a
                            // BaseFragment throws ClassCastException, which the catch logs.
                            if (mViewPager.getCurrentItem() == index) {
                                ((BaseFragment) fragments.get(index)).autoRefresh(0);
                            } else {
                                mViewPager.setCurrentItem(index);
                            }
                        } catch (Exception e) {
                            KLog.logE("upload simplePagerTitleView",e.getMessage());
                        }
                    }
                });

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY uses the fixed width below: a 40dp by 4dp line with 3dp corners,
                // accelerating at its start and decelerating at its end.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 40));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ContextCompat.getColor(UploadActivity.this, R.color.c262626));
                return null;
            }

        });
        magicIndicator.setNavigator(commonNavigator);
        // Keeps the indicator's selection and scroll offset in step with the pager.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }


    /**
     * Reached through the debounced listeners set by UploadActivity_ViewBinding for bt_back and
     * user_center_user_share.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_back:
                finishActivity(this);
                break;
            case R.id.user_center_user_share:
                onShare();
                break;
        }
    }

    @Override
    protected void onBack() {
        // Back leaves fullscreen first when a video player is fullscreen; with no current player,
        // or one not fullscreen, the activity finishes.
        if (VideoViewManager.instance().getCurrentVideoPlayer() == null){
            finishActivity(this);
        }else if (VideoViewManager.instance().getCurrentVideoPlayer().isFullScreen()) {
            VideoViewManager.instance().getCurrentVideoPlayer().stopFullScreen();
        } else {
            finishActivity(this);
        }
    }

    private void onShare() {
        // The dialog is given the nickname of OAuthStatic.user and a listener; only its Facebook
        // option is handled here.
        ShareUserDialogFragment shareDialogFragment = new ShareUserDialogFragment(this, null, OAuthStatic.user.getNickname(),
                true, new ShareUserDialogFragment.OnShareListener() {
            @Override
            public void onFaceBookShare(String url, String title) {
                // A new CallbackManager for each share, stored in the field so onActivityResult
                // can pass it the share dialog's result.
                callbackManager = CallbackManager.Factory.create();
                ShareDialog shareDialog = new ShareDialog(UploadActivity.this);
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
                // The link and title come from the share dialog's callback arguments.
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(url))
                        .setContentTitle(title)
                        .build();
                shareDialog.show(content);
            }
        });
        // Shown on the support fragment manager under the tag "DF".
        shareDialogFragment.show(getSupportFragmentManager(), "DF");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // callbackManager stays null until the first Facebook share, so results before that only
        // go to super.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
