/*
 * Binds ReportContentActivity's five view fields by id. Clicks on both the back and the report
 * buttons go to the same onViewClicked, which tells them apart by view id. unbind clears every
 * field and removes both listeners, then nulls target, so a second call throws.
 */
package com.raldelin.fun.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelin.fun.R;

public class ReportContentActivity_ViewBinding<T extends ReportContentActivity> implements Unbinder {
  protected T target;

  /**
   * Each clickable view is kept so unbind can detach its listener.
   */
  private View view2131230964;

  private View view2131230988;

  @UiThread
  public ReportContentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_Back, "field 'btBack' and method 'onViewClicked'");
    target.btBack = Utils.castView(view, R.id.bt_Back, "field 'btBack'", ImageButton.class);
    view2131230964 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through, so onViewClicked can switch on its id.
        target.onViewClicked(p0);
      }
    });
    target.tvReportContent = Utils.findRequiredViewAsType(source, R.id.tv_report_content, "field 'tvReportContent'", TextView.class);
    target.splitLine = Utils.findRequiredView(source, R.id.split_line, "field 'splitLine'");
    target.tvContext = Utils.findRequiredViewAsType(source, R.id.tv_context, "field 'tvContext'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_report, "field 'btReport' and method 'onViewClicked'");
    target.btReport = Utils.castView(view, R.id.bt_report, "field 'btReport'", Button.class);
    view2131230988 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btBack = null;
    target.tvReportContent = null;
    target.splitLine = null;
    target.tvContext = null;
    target.btReport = null;

    // Removing both listeners drops their references to the activity.
    view2131230964.setOnClickListener(null);
    view2131230964 = null;
    view2131230988.setOnClickListener(null);
    view2131230988 = null;

    this.target = null;
  }
}
