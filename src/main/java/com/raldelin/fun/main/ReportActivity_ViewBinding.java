/*
 * Connects ReportActivity's annotated fields to views in its layout and sends back-button clicks
 * to onViewClicked. The constructor looks up each view by id in source, and a lookup fails if a
 * required view is missing or has the wrong type. unbind clears the fields and the listener and
 * then nulls target, so a second call throws.
 */
package com.raldelin.fun.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelin.fun.R;

public class ReportActivity_ViewBinding<T extends ReportActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the listener it set.
   */
  private View view2131230966;

  @UiThread
  public ReportActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_center_Back, "field 'btCenterBack' and method 'onViewClicked'");
    target.btCenterBack = Utils.castView(view, R.id.bt_center_Back, "field 'btCenterBack'", ImageButton.class);
    view2131230966 = view;
    // Debouncing stops rapid repeated taps from calling onViewClicked several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.splitLine = Utils.findRequiredView(source, R.id.split_line, "field 'splitLine'");
    target.userCenterHeadRelat = Utils.findRequiredViewAsType(source, R.id.user_center_head_relat, "field 'userCenterHeadRelat'", RelativeLayout.class);
    target.rvReports = Utils.findRequiredViewAsType(source, R.id.rv_reports, "field 'rvReports'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btCenterBack = null;
    target.splitLine = null;
    target.userCenterHeadRelat = null;
    target.rvReports = null;

    // Detaching the listener drops its reference to the activity.
    view2131230966.setOnClickListener(null);
    view2131230966 = null;

    this.target = null;
  }
}
