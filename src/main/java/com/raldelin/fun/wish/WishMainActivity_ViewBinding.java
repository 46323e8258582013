/*
 * Connects WishMainActivity's fields and click handler to its inflated layout. The constructor
 * finds each view by id, stores those the activity keeps as fields, and makes five of them forward
 * taps to onViewClicked. unbind clears the fields and removes those five listeners, and may be
 * called only once.
 */
package com.raldelin.fun.wish;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelin.fun.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class WishMainActivity_ViewBinding<T extends WishMainActivity> implements Unbinder {
  protected T target;

  /**
   * Each view with a click listener is kept here so unbind can remove the listener later; the back
   * and search views exist only here, since the activity has no field for them.
   */
  private View saveRelativeLayoutView;
  private View saveViewTvView;
  private View saveEntryIvView;
  private View backButtonView;
  private View searchIvView;

  /**
   * Views that have both a field and a click handler are first found as plain View, then cast to
   * the field type, so the failure message names both uses. Each listener drops repeated clicks
   * that arrive in quick succession and passes the tapped view on, letting onViewClicked dispatch
   * by its id.
   */
  public WishMainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.act_wish_main_view_pager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.act_wish_main_save_rl, "field 'saveRelativeLayout' and method 'onViewClicked'");
    target.saveRelativeLayout = Utils.castView(view, R.id.act_wish_main_save_rl, "field 'saveRelativeLayout'", RelativeLayout.class);
    saveRelativeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_wish_main_save_view_tv, "field 'saveViewTv' and method 'onViewClicked'");
    target.saveViewTv = Utils.castView(view, R.id.act_wish_main_save_view_tv, "field 'saveViewTv'", TextView.class);
    saveViewTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.act_wish_main_title_tv, "field 'titleTv'", TextView.class);
    target.savePicIv = Utils.findRequiredViewAsType(source, R.id.act_wish_main_save_iv, "field 'savePicIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.act_wish_main_setting_iv, "field 'saveEntryIv' and method 'onViewClicked'");
    target.saveEntryIv = Utils.castView(view, R.id.act_wish_main_setting_iv, "field 'saveEntryIv'", ImageView.class);
    saveEntryIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.indicator = Utils.findRequiredViewAsType(source, R.id.act_wish_main_indicator, "field 'indicator'", MagicIndicator.class);
    view = Utils.findRequiredView(source, R.id.act_wish_main_back_ib, "method 'onViewClicked'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_wish_main_search_iv, "method 'onViewClicked'");
    searchIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling the target first makes a second unbind throw instead of clearing twice.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.saveRelativeLayout = null;
    target.saveViewTv = null;
    target.titleTv = null;
    target.savePicIv = null;
    target.saveEntryIv = null;
    target.indicator = null;

    // Listeners are removed before the references are dropped, so later taps on these views no
    // longer reach the activity.
    saveRelativeLayoutView.setOnClickListener(null);
    saveRelativeLayoutView = null;
    saveViewTvView.setOnClickListener(null);
    saveViewTvView = null;
    saveEntryIvView.setOnClickListener(null);
    saveEntryIvView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    searchIvView.setOnClickListener(null);
    searchIvView = null;
  }
}
