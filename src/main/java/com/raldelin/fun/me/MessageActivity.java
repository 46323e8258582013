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

import com.raldelin.fun.R;
import com.raldelin.fun.base.BaseFragment;
import com.raldelin.fun.base.MixFunBaseActivity;
import com.raldelin.fun.event.NeedLoginEvent;
import com.raldelin.fun.event.ResetUnreadMessageEvent;
import com.raldelin.fun.main.adapter.ViewPagerAdapter;
import com.raldelin.fun.me.fragment.ActivityFragment;
import com.raldelin.fun.me.fragment.MessageFragment;
import com.raldelin.fun.me.fragment.NotificationFragment;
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

/**
 * Message centre with three tabs (Notification, You, Message). Each tab title can carry an unread
 * badge.
 */
public class MessageActivity extends MixFunBaseActivity {
    /**
     * The number of titles sets the tab count, the offscreen page limit and the size of
     * magicArray. It has to match the three fragments added in initViewPage.
     */
    private static final String[] CHANNELS = new String[]{"Notification", "You", "Message"};
    private List<String> mDataList = Arrays.asList(CHANNELS);

    private int messageUnreadCount;
    private int userMessageUnreadCount;
    private int userNotificationUnreadCount;
    /**
     * Index of the page that is currently selected. onPageSelected uses it to find the tab being
     * left.
     */
    private int lastIndex;

    ViewPager viewPager;
    MagicIndicator magicIndicator;

    private List<Fragment> fragments = new ArrayList<>();
    private ViewPagerAdapter viewPagerAdapter;
    protected EventBus eventBus = EventBus.getDefault();
    private MagicCommonTitleView[] magicArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_layout);
        unbinder = ButterKnife.bind(MessageActivity.this);
        // Registration happens before the sign-in check. A signed-out start that finishes early
        // still relies on onDestroy to unregister.
        eventBus.register(MessageActivity.this);
        // With no signed-in user, a NeedLoginEvent is posted and the screen closes before any
        // views are set up.
        if (!AuthUtil.getIsSign()) {
            EventBus.getDefault().post(new NeedLoginEvent());
            finishActivity(this);
            return;
        }
        initIntent();
        initViewPage();
        initMagicIndicator();
    }

    private void initIntent() {
        messageUnreadCount = getIntent().getIntExtra("messageUnreadCount", 0);
        userMessageUnreadCount = getIntent().getIntExtra("userMessageUnreadCount", 0);
        userNotificationUnreadCount = getIntent().getIntExtra("userNotificationUnreadCount", 0);
        // Defaults to page 1 (ActivityFragment) when the intent has no "lastIndex". Any value
        // passed in must be 0..2, because it indexes magicArray.
        lastIndex = 1;
        if (getIntent().hasExtra("lastIndex")) lastIndex = getIntent().getIntExtra("lastIndex", 1);
    }

    private void initViewPage() {
        fragments.add(new NotificationFragment());
        fragments.add(new ActivityFragment());
        fragments.add(new MessageFragment());

        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(viewPagerAdapter);
        // The limit equals the page count, so all three fragments stay created and switching tabs
        // never rebuilds them.
        viewPager.setOffscreenPageLimit(mDataList.size());
        viewPager.setCurrentItem(lastIndex);

        // The page listener is attached after a one-second delay, so the initial setCurrentItem
        // never clears a badge. checkActivityAlive stops the late attach once the activity has
        // gone.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!checkActivityAlive()) return;
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Leaving a page clears the badge of the tab being left, not the one being
                        // entered.
                        if (lastIndex != position) {
                            magicArray[lastIndex].setUnreadCount(0);
                        }
                        lastIndex = position;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        }, 1000);
    }

    private void initMagicIndicator() {
        // Slots are filled by getTitleView as the navigator builds each title.
        magicArray = new MagicCommonTitleView[mDataList.size()];
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                MagicCommonTitleView simplePagerTitleView = new MagicCommonTitleView(context, true);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setDeselectedColor(ContextCompat.getColor(MessageActivity.this, R.color.ACB0B4));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(MessageActivity.this, R.color.c262626));
                simplePagerTitleView.setUnreadCount(getUnreadCountByIndex(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Tapping the tab that is already selected refreshes its fragment.
                            // Tapping another tab switches to it.
                            if (viewPager.getCurrentItem() == index) {
                                ((BaseFragment) fragments.get(index)).autoRefresh(0);
                            } else {
                                viewPager.setCurrentItem(index);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
                magicArray[index] = simplePagerTitleView;
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 40));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ContextCompat.getColor(MessageActivity.this, R.color.c262626));
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Puts the indicator on the page chosen in initViewPage. ViewPagerHelper.bind only
        // forwards later page events.
        magicIndicator.onPageSelected(lastIndex);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Index mapping: 0 gives messageUnreadCount, 1 gives userNotificationUnreadCount, 2 gives
     * userMessageUnreadCount, and anything else gives 0.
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

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.act_message_back_iv:
                finishActivity(this);
                break;
        }
    }

    @Override
    protected void onBack() {
        finishActivity(this);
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
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so no further events reach this activity.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        super.onDestroy();
    }
}
