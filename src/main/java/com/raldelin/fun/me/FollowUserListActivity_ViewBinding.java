/*
 * Binds the tab indicator and the pager of FollowUserListActivity, and sends clicks on the bt_back
 * view to its onViewClicked handler. unbind() clears both fields and detaches the listener, and it
 * may be called only once.
 */
package com.raldelin.fun.me;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelin.fun.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FollowUserListActivity_ViewBinding<T extends FollowUserListActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind() can remove the back button's listener, which captures target.
   */
  private View view2131230965;

  public FollowUserListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.other_market_view_pager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.bt_back, "method 'onViewClicked'");
    view2131230965 = view;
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
    // A second call finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.viewPager = null;

    view2131230965.setOnClickListener(null);
    view2131230965 = null;
  }
}
