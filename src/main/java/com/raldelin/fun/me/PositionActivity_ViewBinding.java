/*
 * Connects PositionActivity to its layout through ButterKnife. It stores the location edit text in
 * the activity and routes debounced clicks on the back, locate and save views to onViewClicked,
 * which switches on the view id. unbind clears the field and the three listeners, then the target,
 * so calling it twice throws.
 */
package com.raldelin.fun.me;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelin.fun.R;

public class PositionActivity_ViewBinding<T extends PositionActivity> implements Unbinder {
  protected T target;

  /**
   * The three clickable views have no activity fields, so they are kept here only to remove their
   * listeners in unbind.
   */
  private View backClickTarget;

  private View locationSysClickTarget;

  private View saveClickTarget;

  public PositionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.locationEt = Utils.findRequiredViewAsType(source, R.id.location_et, "field 'locationEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_center_Back, "method 'onViewClicked'");
    backClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.location_sys, "method 'onViewClicked'");
    locationSysClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "method 'onViewClicked'");
    saveClickTarget = view;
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
    target.locationEt = null;

    backClickTarget.setOnClickListener(null);
    backClickTarget = null;
    locationSysClickTarget.setOnClickListener(null);
    locationSysClickTarget = null;
    saveClickTarget.setOnClickListener(null);
    saveClickTarget = null;

    this.target = null;
  }
}
