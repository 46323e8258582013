/*
 * Hosts a tab page whose ViewPager holds three child fragments under a MagicIndicator title bar.
 * Nothing is built in initView. The first time the tab becomes visible, setUserVisibleHint builds
 * the pages and then the indicator; on later visible calls it forwards setCurrentScreen to the
 * child on screen. mDataList holds the titles and fragments holds the pages at matching indexes,
 * and the indicator's count and click handling both read them. Tapping the title of the page
 * already shown calls autoRefresh(0L) on that child, while tapping another title switches pages.
 * onDestroyView empties the page list and drops the adapter.
 */
package com.raldelin.fun.main.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.raldelin.fun.App;
import com.raldelin.fun.R;
import com.raldelin.fun.base.BaseFragment;
import com.raldelin.fun.event.ReloadUser;
import com.raldelin.fun.main.adapter.ViewPagerAdapter;
import com.raldelin.fun.widget.MagicCommonTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.Subscribe;

/**
 * 发现页面  tab
 */

public class MainDiscoverFragment extends BaseFragment {

    /**
     * MainDiscoverFragment_ViewBinding assigns these.
     */
    MagicIndicator magicIndicator;
    ViewPager      viewPager;

    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Tab titles, each at the same index as its page in fragments.
     */
    private List<String>       mDataList = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Stays true until the first visible call has built the pages and the indicator.
     */
    private boolean isFirst = true;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_message;
    }

    @Override
    protected void initView() {
        super.initView();
        initIntent();
    }
    /**
     * Titles and pages are added in pairs, so index i of mDataList names index i of fragments.
     */
    private void initViewPage() {
        fragments.add(new ChatroomFragment());
        mDataList.add("Groups");
        fragments.add(new PopularFragment());
        mDataList.add("Popular");
        fragments.add(new NearbyFragment());
        mDataList.add("Nearby");
        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(viewPagerAdapter);
        //缓存界面的数据
        viewPager.setOffscreenPageLimit(mDataList.size());
    }

    /**
     * Must run after initViewPage: getCount reads mDataList, and ViewPagerHelper.bind ties the
     * indicator to the ViewPager and its adapter.
     */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                MagicCommonTitleView commonTitleView = new MagicCommonTitleView(context);
                commonTitleView.setText(mDataList.get(index));
                commonTitleView.setDeselectedColor(ContextCompat.getColor(getActivity(), R.color.ACB0B4));
                commonTitleView.setSelectedColor(ContextCompat.getColor(getActivity(), R.color.c262626));
                commonTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // An exception from the cast to BaseFragment or from either call is
                            // caught and dropped.
                            if (viewPager.getCurrentItem() == index) {
                                ((BaseFragment) fragments.get(index)).autoRefresh(0L);
                            } else {
                                viewPager.setCurrentItem(index);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
                return commonTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4D));
                indicator.setLineWidth(UIUtil.dip2px(context, 40D));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3D));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ContextCompat.getColor(getActivity(), R.color.c262626));
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // bind makes page scrolls move the indicator and the title selection.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible, it is logged to Firebase Analytics under the class's
        // simple name.
        if (isVisibleToUser) {//统计打点
            //track_statistics
            App.getApplication().getmFirebaseAnalytics().setCurrentScreen(MainDiscoverFragment.this.getActivity(), getClass().getSimpleName(), getClass().getSimpleName());
            // Setup is lazy: the first visible call builds the pages and the indicator in place of
            // initView.
            if (isFirst) {
                isFirst = false;
                initViewPage();
                initMagicIndicator();
            } else {
                // The size check avoids an index error when fragments is empty, as after
                // onDestroyView; the child then logs its own screen.
                if (fragments.size() > 0) {
                    BaseFragment fragment = (BaseFragment) fragments.get(viewPager.getCurrentItem());
                    fragment.setCurrentScreen();
                }
            }
        }

    }

    private void initIntent() {
    }

    @Override
    public void onDestroyView() {
        // The list is emptied and the adapter told before super.onDestroyView; the adapter is then
        // set to null, so the check here skips it next time.
        fragments.clear();
        if(viewPagerAdapter!=null)
            viewPagerAdapter.notifyDataSetChanged();
        super.onDestroyView();
        viewPagerAdapter= null;
    }


    @Subscribe
    public void onEventMainThread(ReloadUser message) {
    }
}
