/*
 * Shows wishes as swipeable pages, one per wish category, with a tab strip above, or a single page
 * of saved wishes when the launch intent carries a "save" extra. Categories come from a JSON list
 * in remote config and fall back to a single default entry. Setup runs as a fixed chain: sign-in
 * check, view binding, category parsing, fragment creation, then title or tab setup. While the
 * screen is in the foreground it listens for wish update events and briefly shows a saved banner
 * with the wish icon.
 */
package com.raldelin.fun.wish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.raldelin.basicres.models.Wish;
import com.raldelin.basicres.models.WishType;
import com.raldelin.fun.R;
import com.raldelin.fun.base.BaseFragment;
import com.raldelin.fun.base.MixFunBaseActivity;
import com.raldelin.fun.main.MainActivity;
import com.raldelin.fun.main.adapter.ViewPagerAdapter;
import com.raldelin.fun.utils.AuthUtil;
import com.raldelin.fun.utils.FireBaseConfig;
import com.raldelin.fun.wish.event.UpdateWishEvent;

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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WishMainActivity extends MixFunBaseActivity {

  ViewPager viewPager;
  RelativeLayout saveRelativeLayout;
  TextView saveViewTv;
  TextView titleTv;
  ImageView savePicIv;
  ImageView saveEntryIv;
  MagicIndicator indicator;
  private ViewPagerAdapter viewPagerAdapter;
  List<Fragment> fragments = new ArrayList<>();

  protected EventBus eventBus = EventBus
      .getDefault();

  @Override protected void onCreate(Bundle savedInstanceState) {
    setSlideFinish(false);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_wish_main);

    // Users who are not signed in are sent to MainActivity, and the return skips binding, so none
    // of the wish setup runs for them.
    if (!AuthUtil.getIsSign()) {
      startActivity(new Intent(this, MainActivity.class));
      finishActivity(this);
      return;
    }
    // Binding must come before initWishType, because the chain it starts uses viewPager, titleTv,
    // saveEntryIv and indicator.
    unbinder = ButterKnife.bind(this);
    initWishType();
  }

  /**
   * Category list shared by the pager and the tab strip; both read it in the same order, so tab i
   * always belongs to page i.
   */
  List<WishType> wishTypeList = new ArrayList<>();

  /**
   * Each array entry must hold an integer "type" and a string "title"; for example,
   * [{"type":2,"title":"Top"}] gives one WishType("Top", 2). A malformed entry ends the loop, but
   * entries parsed before it are kept.
   */
  private void initWishType() {
    String typeStr = FireBaseConfig.getInstance().getWishTypeList();
    try {
      JSONArray jsonArray = new JSONArray(typeStr);
      for (int i = 0; i < jsonArray.length(); i++) {
        JSONObject jsonObject = jsonArray.getJSONObject(i);
        int type = jsonObject.getInt("type");
        String title = jsonObject.getString("title");
        WishType wishType = new WishType(title, type);
        wishTypeList.add(wishType);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // When nothing could be parsed, one "Deal" category with type 4 is added, so the pager and the
    // tabs never start empty.
    if (wishTypeList.size() == 0) {
      WishType wishType = new WishType("Deal", 4);
      wishTypeList.add(wishType);
    }
    initFragment();
  }

  /**
   * Every page is a WishFragment that receives its category as the serializable "type" argument,
   * which is the only way the fragment learns which list it shows.
   */
  private void initFragment() {
    Fragment fragment = null;
    fragments = new ArrayList<>();
    // The "save" extra opens a single page with the user's saved wishes
    if (getIntent().hasExtra("save")) {
      fragment = new WishFragment();
      Bundle bundle = new Bundle();
      bundle.putSerializable("type", new WishType("Save", 0));
      fragment.setArguments(bundle);
      fragments.add(fragment);
    } else {
      for (int i = 0; i < wishTypeList.size(); i++) {
        fragment = new WishFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", wishTypeList.get(i));
        fragment.setArguments(bundle);
        fragments.add(fragment);
      }
    }
    viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
    viewPager.setAdapter(viewPagerAdapter);
    // A limit equal to the category count keeps that many pages alive on each side of the current
    // one, so in tab mode every page stays loaded once created; in save mode the list size is at
    // least 1.
    viewPager.setOffscreenPageLimit(wishTypeList.size());
    initView();
  }

  /**
   * Save mode has no tabs, so it hides the indicator and the save entry icon and sets its own
   * title.
   */
  private void initView() {
    if (getIntent().hasExtra("save")) {
      titleTv.setText("My Wish");
      saveEntryIv.setVisibility(View.GONE);
      indicator.setVisibility(View.GONE);
    } else {
      initMagicIndicator();
    }
  }

  private void initMagicIndicator() {
    CommonNavigator commonNavigator = new CommonNavigator(this);
    commonNavigator.setAdapter(new CommonNavigatorAdapter() {
      @Override public int getCount() {
        // The null check only matters if the list were cleared; after initWishType it always holds
        // at least one category.
        return wishTypeList == null ? 0 : wishTypeList.size();
      }

      @Override public IPagerTitleView getTitleView(Context context, final int index) {
        SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
        simplePagerTitleView.setText(wishTypeList.get(index).getTitle());
        simplePagerTitleView.setNormalColor(ContextCompat.getColor(WishMainActivity.this, R.color.ACB0B4));
        simplePagerTitleView.setSelectedColor(ContextCompat.getColor(WishMainActivity.this, R.color.c262626));
        simplePagerTitleView.setTextSize(16);
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            // Tapping the tab that is already selected asks that page to refresh itself; the cast
            // requires every page fragment to be a BaseFragment.
            if (viewPager.getCurrentItem() == index) {
              ((BaseFragment) fragments.get(index)).autoRefresh(0);
            } else {
              viewPager.setCurrentItem(index);
            }
          }
        });
        return simplePagerTitleView;
      }

      @Override public IPagerIndicator getIndicator(Context context) {
        // A fixed-width rounded bar, 40dp wide and 4dp high with 3dp corners, that speeds up as it
        // leaves one tab and slows down as it reaches the next.
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineHeight(UIUtil.dip2px(context, 4));
        indicator.setLineWidth(UIUtil.dip2px(context, 40));
        indicator.setRoundRadius(UIUtil.dip2px(context, 3));
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
        indicator.setColors(ContextCompat.getColor(WishMainActivity.this, R.color.c262626));

        return indicator;
      }
    });
    indicator.setNavigator(commonNavigator);
    // Links the strip to the pager, so swipes move the selected tab and the bar.
    ViewPagerHelper.bind(indicator, viewPager);
  }

  @Override protected void onBack() {
    finishActivity(this);
  }

  /**
   * Subscription lasts only from onResume to onPause, so update events are handled only while this
   * screen is in the foreground.
   */
  @Override protected void onResume() {
    eventBus.register(this);
    super.onResume();
  }

  @Override protected void onPause() {
    if (eventBus.isRegistered(this)) {
      eventBus.unregister(this);
    }
    super.onPause();
  }

  /**
   * Called through the view binding. The save banner, its text and the settings icon all open a
   * new copy of this screen in save mode; the saved-wishes screen itself ignores update events.
   */
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.act_wish_main_save_rl:
      case R.id.act_wish_main_save_view_tv:
      case R.id.act_wish_main_setting_iv:
        Intent intent = new Intent(this, WishMainActivity.class);
        intent.putExtra("save", 1);
        startActivity(intent);
        break;
      case R.id.act_wish_main_back_ib:
        finishActivity(this);
        break;
      case R.id.act_wish_main_search_iv:
        startActivity(new Intent(this, SearchWishActivity.class));
        break;
    }
  }

  /**
   * Only the category screen reacts to updates; the saved-wishes screen shows no banner.
   */
  @Subscribe public void onEventMainThread(UpdateWishEvent updateWishEvent) {
    if (!getIntent().hasExtra("save")) {
      onSave(updateWishEvent.getWish());
    }
  }

  private void onSave(Wish wish) {
    // Only a wish whose favorite status is 1 triggers the banner; the icon loads with the app logo
    // as placeholder.
    if (wish.getFavoriteStatus() == 1) {
      Glide.with(WishMainActivity.this).load(wish.getIconUrl()).placeholder(R.drawable.logo).into(savePicIv);
      saveRelativeLayout.setVisibility(View.VISIBLE);
      autoDismiss();
    }
  }

  /**
   * The banner hides after 2000 ms; the alive check keeps the delayed task from touching views of
   * a finished activity.
   */
  private void autoDismiss() {
    saveRelativeLayout.postDelayed(new Runnable() {
      @Override public void run() {
        if (!checkActivityAlive()) return;
        saveRelativeLayout.setVisibility(View.GONE);
      }
    }, 2000);
  }
}
