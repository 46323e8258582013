/*
 * Binds MainFrameActivity's view fields and click handlers to views found by id in a source view,
 * and undoes that in unbind. The constructor assigns the five view fields, then gives each of five
 * bar items a debounced listener that forwards to target.onViewClicked. Each of those views is
 * kept in a field so unbind can clear its listener. unbind works once: it nulls target first, so a
 * second call throws IllegalStateException.
 */
package com.raldelin.fun.main;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelin.fun.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainFrameActivity_ViewBinding<T extends MainFrameActivity> implements Unbinder {
  protected T target;

  private View view2131230830;

  private View view2131230829;

  private View view2131230834;

  private View view2131230832;

  private View view2131230831;

  public MainFrameActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.other_market_view_pager, "field 'mViewPager'", ViewPager.class);
    target.homeIv = Utils.findRequiredViewAsType(source, R.id.bt_home, "field 'homeIv'", ImageView.class);
    target.messageIv = Utils.findRequiredViewAsType(source, R.id.bt_message, "field 'messageIv'", ImageView.class);
    target.userIv = Utils.findRequiredViewAsType(source, R.id.bt_login, "field 'userIv'", CircleImageView.class);
    target.unreadCountTv = Utils.findRequiredViewAsType(source, R.id.act_main_frame_unread_count_tv, "field 'unreadCountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.act_main_frame_home, "method 'onViewClicked'");
    view2131230830 = view;
    // Debouncing drops a click that arrives right after another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_main_frame_discover, "method 'onViewClicked'");
    view2131230829 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_main_frame_post, "method 'onViewClicked'");
    view2131230834 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_main_frame_message, "method 'onViewClicked'");
    view2131230832 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_main_frame_login, "method 'onViewClicked'");
    view2131230831 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so a repeated unbind fails at the check above.
    this.target = null;

    target.mViewPager = null;
    target.homeIv = null;
    target.messageIv = null;
    target.userIv = null;
    target.unreadCountTv = null;

    view2131230830.setOnClickListener(null);
    view2131230830 = null;
    view2131230829.setOnClickListener(null);
    view2131230829 = null;
    view2131230834.setOnClickListener(null);
    view2131230834 = null;
    view2131230832.setOnClickListener(null);
    view2131230832 = null;
    view2131230831.setOnClickListener(null);
    view2131230831 = null;
  }
}
