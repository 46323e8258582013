/*
 * Binds the description TextView and routes clicks from the back button and the region row to
 * onViewClicked, which switches on the view id. Both clickable views are kept so unbind can detach
 * their listeners. unbind then clears the field and throws if called a second time.
 */
package com.raldelin.fun.login;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelin.fun.R;

public class DevelopRegionActivity_ViewBinding<T extends DevelopRegionActivity> implements Unbinder {
  protected T target;

  private View btDescribeBackView;

  private View mineDevelopRegionView;

  @UiThread
  public DevelopRegionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The field tvItemDes is bound to the view with id iv_item_des; findRequiredViewAsType throws
    // if that view is missing or is not a TextView.
    target.tvItemDes = Utils.findRequiredViewAsType(source, R.id.iv_item_des, "field 'tvItemDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_describe_Back, "method 'onViewClicked'");
    btDescribeBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Uses the same handler as the back button; p0 carries the id that selects the branch.
    view = Utils.findRequiredView(source, R.id.mine_develop_region, "method 'onViewClicked'");
    mineDevelopRegionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvItemDes = null;

    btDescribeBackView.setOnClickListener(null);
    btDescribeBackView = null;
    mineDevelopRegionView.setOnClickListener(null);
    mineDevelopRegionView = null;

    this.target = null;
  }
}
