/*
 * Shows two tabs, "Following" and "Follower", each backed by a list fragment for the user id
 * passed in the intent. The tab bar and the pager are kept in step by the indicator library.
 * onCreate binds the views, registers with the event bus, and leaves at once for a signed-out
 * user. A signed-in user gets the intent read, the pager built and the tab bar attached, in that
 * order. Back presses first leave video full screen when a player is full screen. The bus
 * registration is undone in onDestroy.
 */
package com.raldelin.fun.me;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import butterknife.ButterKnife;

import com.dueeeke.videoplayer.player.VideoViewManager;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.R;
import com.raldelin.fun.base.BaseFragment;
import com.raldelin.fun.base.MixFunBaseActivity;
import com.raldelin.fun.event.MainVideoRefreshEvent;
import com.raldelin.fun.event.NeedLoginEvent;
import com.raldelin.fun.main.adapter.ViewPagerAdapter;
import com.raldelin.fun.me.fragment.FollowUserListFragment;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FollowUserListActivity extends MixFunBaseActivity {

    /**
     * The index of each title matches the "follower" argument given to its fragment: 0 for
     * Following and 1 for Follower.
     */
    private static final String[] CHANNELS = new String[]{"Following", "Follower"};

    /**
     * Filled by the generated binding through ButterKnife.bind, so this field and viewPager are
     * null until onCreate has bound the views.
     */
    MagicIndicator magicIndicator;

    private List<String> mDataList = Arrays.asList(CHANNELS);
    ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private ViewPagerAdapter viewPagerAdapter;
    protected EventBus eventBus = EventBus.getDefault();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_view_pager);
        // Binding must follow setContentView, because the binding looks up views in the layout
        // that was just inflated.
        unbinder = ButterKnife.bind(this);
        // Registration happens before the sign-in check, so onDestroy's isRegistered guard covers
        // both the early-exit path and the normal path.
        eventBus.register(this);
        // When no user is signed in, a NeedLoginEvent is posted, the activity is finished, and the
        // method returns. The intent is never read and the pager is never built.
        if (!AuthUtil.getIsSign()) {
            EventBus.getDefault().post(new NeedLoginEvent());
            finishActivity(this);
            return;
        }
        // initIntent must come first, because initViewPage copies uid into every fragment's
        // arguments.
        initIntent();
        initViewPage();
        initMagicIndicator();
    }

    private String uid;
    private int position;

    private void initIntent() {
        // uid is null when the extra is absent; position falls back to 0, the Following tab.
        uid = getIntent().getStringExtra("uid");
        position = getIntent().getIntExtra("position", 0);
    }

    @Override
    protected void onBack() {
        // With no current player the activity closes. With a player in full screen, back only
        // leaves full screen and the activity stays open.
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

    public void onViewClicked(View view) {
        switch (view.getId()) {
            // bt_back is the only id the binding attaches to this handler; any other id falls
            // through and does nothing.
            case R.id.bt_back:
                finishActivity(this);
                break;
        }
    }

    private void initViewPage() {
        // Builds one fragment per tab. i becomes the "follower" argument, so fragment 0 is
        // Following and fragment 1 is Follower, and both get the same uid.
        for (int i = 0; i < 2; i++) {
            FollowUserListFragment fragment = new FollowUserListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("follower", i);
            bundle.putString("uid", uid);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(viewPagerAdapter);
        // A limit of 2 keeps both pages alive while the other one is shown, so switching tabs does
        // not recreate a fragment.
        viewPager.setOffscreenPageLimit(mDataList.size());
        // The tab switch is posted to the view's message queue, so it runs after onCreate has
        // returned rather than while the adapter is still being set up.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                // An out-of-range position falls back to tab 0. For example, position 1 opens
                // Follower, while position 5 fails the 5 < 2 check and opens Following.
                viewPager.setCurrentItem(position < fragments.size() ? position : 0);
            }
        });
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
                simplePagerTitleView.setDeselectedColor(ContextCompat.getColor(FollowUserListActivity.this, R.color.ACB0B4));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(FollowUserListActivity.this, R.color.c262626));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The cast to BaseFragment and the refresh run inside the try block,
                            // so a failure is logged instead of crashing the click.
                            int item = viewPager.getCurrentItem();
                            KLog.logD("simplePagerTitleView", "OnClick item:" + item);
                            // Tapping the current tab refreshes it instead of switching
                            if (item == index) {
                                ((BaseFragment) fragments.get(index)).autoRefresh(0L);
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
                // In MODE_EXACTLY the line keeps the fixed 40 dp width set below instead of
                // following the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 40));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ContextCompat.getColor(FollowUserListActivity.this, R.color.c262626));
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // ViewPagerHelper forwards the pager's scroll and page-selection callbacks to the
        // indicator, so the highlighted tab follows swipes as well as taps.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Subscribe
    public void onEventMainThread(MainVideoRefreshEvent event) {
    }

    @Override
    protected void onDestroy() {
        // Guarded because the subscriber might not be registered, for example if onCreate did not
        // get that far.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        super.onDestroy();
    }
}
