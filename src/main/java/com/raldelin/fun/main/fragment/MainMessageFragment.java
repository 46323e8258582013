package com.raldelin.fun.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.raldelin.fun.App;
import com.raldelin.fun.R;
import com.raldelin.fun.base.BaseFragment;
import com.raldelin.fun.event.ReloadUser;
import com.raldelin.fun.event.ResetUnreadMessageEvent;
import com.raldelin.fun.main.adapter.ViewPagerAdapter;
import com.raldelin.fun.me.fragment.ActivityFragment;
import com.raldelin.fun.me.fragment.MessageFragment;
import com.raldelin.fun.me.fragment.NotificationFragment;
import com.raldelin.fun.widget.MagicCommonTitleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.Subscribe;

/**
 * 消息页面 tab: the Messages page of the main screen, with the same three tabs as MessageActivity
 * (Notification, You, Message) and an unread badge on each. The counts come from the arguments
 * messageUnreadCount, userMessageUnreadCount and userNotificationUnreadCount, or else from
 * ReloadUser (the wallet counts), and follow later ReloadUser events. Leaving a tab clears its
 * badge and count and posts ResetUnreadMessageEvent and ReloadUser so the other badges follow.
 * The tabs are built when the page is first shown, so the tab fragments mark their messages read
 * only once the user looks.
 */
public class MainMessageFragment extends BaseFragment {

    private static final String[] CHANNELS = new String[]{"Notification", "You", "Message"};
    /**
     * ResetUnreadMessageEvent / readMessage type of each tab.
     */
    private static final int[] TAB_TYPES = new int[]{1, 3, 2};

    private List<String> mDataList = Arrays.asList(CHANNELS);

    MagicIndicator magicIndicator;
    ViewPager viewPager;

    private int messageUnreadCount;
    private int userMessageUnreadCount;
    private int userNotificationUnreadCount;
    private int lastIndex = 1;
    private boolean isFirst = true;

    private List<Fragment> fragments = new ArrayList<>();
    private ViewPagerAdapter viewPagerAdapter;
    private MagicCommonTitleView[] magicArray;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_message;
    }

    @Override
    protected void initView() {
        super.initView();
        View view = getView();
        magicIndicator = view.findViewById(R.id.act_message_magic_indicator);
        viewPager = view.findViewById(R.id.act_message_vp);
        initIntent();
        if (getUserVisibleHint()) {
            showTabs();
        }
    }

    private void initIntent() {
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("messageUnreadCount")) {
            messageUnreadCount = arguments.getInt("messageUnreadCount", 0);
            userMessageUnreadCount = arguments.getInt("userMessageUnreadCount", 0);
            userNotificationUnreadCount = arguments.getInt("userNotificationUnreadCount", 0);
        } else {
            readCounts();
        }
    }

    private void readCounts() {
        messageUnreadCount = ReloadUser.getMessageUnreadCount();
        userMessageUnreadCount = ReloadUser.getUserMessageUnreadCount();
        userNotificationUnreadCount = ReloadUser.getUserNotificationUnreadCount();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && viewPager != null) {
            App.getApplication().getmFirebaseAnalytics().setCurrentScreen(getActivity(), getClass().getSimpleName(), getClass().getSimpleName());
            if (isFirst) {
                showTabs();
            } else if (fragments.size() > 0) {
                ((BaseFragment) fragments.get(viewPager.getCurrentItem())).setCurrentScreen();
            }
        }
    }

    private void showTabs() {
        isFirst = false;
        initViewPage();
        initMagicIndicator();
    }

    private void initViewPage() {
        fragments.add(new NotificationFragment());
        fragments.add(new ActivityFragment());
        fragments.add(new MessageFragment());
        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setOffscreenPageLimit(mDataList.size());
        viewPager.setCurrentItem(lastIndex, false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (lastIndex != position) {
                    markRead(lastIndex);
                }
                lastIndex = position;
            }
        });
    }

    private void initMagicIndicator() {
        magicArray = new MagicCommonTitleView[mDataList.size()];
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                MagicCommonTitleView titleView = new MagicCommonTitleView(context, true);
                titleView.setText(mDataList.get(index));
                titleView.setDeselectedColor(ContextCompat.getColor(context, R.color.ACB0B4));
                titleView.setSelectedColor(ContextCompat.getColor(context, R.color.c262626));
                titleView.setUnreadCount(getUnreadCountByIndex(index));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the selected tab refreshes it; any other tab is switched to.
                        if (viewPager.getCurrentItem() == index) {
                            ((BaseFragment) fragments.get(index)).autoRefresh(0);
                        } else {
                            viewPager.setCurrentItem(index);
                        }
                    }
                });
                magicArray[index] = titleView;
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        magicIndicator.onPageSelected(lastIndex);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Tab 0 shows messageUnreadCount, tab 1 userNotificationUnreadCount, tab 2
     * userMessageUnreadCount.
     */
    private int getUnreadCountByIndex(int index) {
        if (index == 0) {
            return messageUnreadCount;
        } else if (index == 1) {
            return userNotificationUnreadCount;
        } else if (index == 2) {
            return userMessageUnreadCount;
        }
        return 0;
    }

    private void markRead(int index) {
        int type = TAB_TYPES[index];
        if (type == 1) {
            ReloadUser.setMessageUnreadCount(0);
        } else if (type == 2) {
            ReloadUser.setUserMessageUnreadCount(0);
        } else {
            ReloadUser.setUserNotificationUnreadCount(0);
        }
        eventBus.post(new ResetUnreadMessageEvent(type));
        eventBus.post(new ReloadUser());
    }

    private void showBadges() {
        if (magicArray == null) {
            return;
        }
        for (int i = 0; i < magicArray.length; i++) {
            if (magicArray[i] != null) {
                magicArray[i].setUnreadCount(getUnreadCountByIndex(i));
            }
        }
    }

    @Subscribe
    public void onEventMainThread(ReloadUser reloadUser) {
        readCounts();
        showBadges();
    }

    @Subscribe
    public void onEventMainThread(ResetUnreadMessageEvent event) {
        if (event.getType() == 1) {
            messageUnreadCount = 0;
        } else if (event.getType() == 2) {
            userMessageUnreadCount = 0;
        } else if (event.getType() == 3) {
            userNotificationUnreadCount = 0;
        }
        showBadges();
    }

    @Override
    public void onDestroyView() {
        fragments.clear();
        if (viewPagerAdapter != null) {
            viewPagerAdapter.notifyDataSetChanged();
        }
        super.onDestroyView();
        viewPagerAdapter = null;
        magicArray = null;
        viewPager = null;
        isFirst = true;
    }
}
