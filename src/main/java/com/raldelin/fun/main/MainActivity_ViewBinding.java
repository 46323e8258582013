/*
 * Connects MainActivity's views to the inflated layout and routes bottom-bar clicks back to the
 * activity. The constructor finds each required view by id, assigns it to the activity's field,
 * and puts a debouncing click listener on each of the five bar containers that forwards to
 * onViewClicked. Those container views are kept so that unbind can remove the listeners. unbind
 * clears the fields and listeners and can run only once.
 */
package com.raldelin.fun.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelin.fun.R;
import com.raldelin.fun.widget.NoScrollViewPager;

/**
 * The type parameter lets any subclass of MainActivity use the same bindings.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  private View homeView;
  private View discoverView;
  private View postView;
  private View messageView;
  private View loginView;

  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when a view is absent or has another type; the description
    // string names the field in that error.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.other_market_view_pager, "field 'mViewPager'", NoScrollViewPager.class);
    target.homeIv = Utils.findRequiredViewAsType(source, R.id.bt_home, "field 'homeIv'", ImageView.class);
    target.discoverIv = Utils.findRequiredViewAsType(source, R.id.bt_discover, "field 'discoverIv'", ImageView.class);
    target.messageIv = Utils.findRequiredViewAsType(source, R.id.bt_message, "field 'messageIv'", ImageView.class);
    // The user-tab icon is bound from the bt_login id.
    target.userIv = Utils.findRequiredViewAsType(source, R.id.bt_login, "field 'userIv'", ImageView.class);
    target.unreadCountTv = Utils.findRequiredViewAsType(source, R.id.act_main_frame_unread_count_tv, "field 'unreadCountTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.act_main_frame_home, "method 'onViewClicked'");
    homeView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap reaches
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_main_frame_discover, "method 'onViewClicked'");
    discoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_main_frame_post, "method 'onViewClicked'");
    postView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_main_frame_message, "method 'onViewClicked'");
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_main_frame_login, "method 'onViewClicked'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.homeIv = null;
    target.discoverIv = null;
    target.messageIv = null;
    target.userIv = null;
    target.unreadCountTv = null;

    // Removing the listeners means the views no longer hold a reference back to the activity.
    homeView.setOnClickListener(null);
    homeView = null;
    discoverView.setOnClickListener(null);
    discoverView = null;
    postView.setOnClickListener(null);
    postView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    loginView.setOnClickListener(null);
    loginView = null;

    this.target = null;
  }
}
