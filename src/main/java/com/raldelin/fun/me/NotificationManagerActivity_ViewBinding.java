/*
 * Binds NotificationManagerActivity through ButterKnife by attaching debounced click listeners to
 * three views, all of which call onViewClicked. The activity has no view fields to fill. unbind
 * detaches the listeners and clears target, which makes a repeated unbind throw.
 */
package com.raldelin.fun.me;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelin.fun.R;

public class NotificationManagerActivity_ViewBinding<T extends NotificationManagerActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these views is kept only so unbind can remove its listener.
   */
  private View notificationClickTarget;

  private View messageClickTarget;

  private View backClickTarget;

  public NotificationManagerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.notification_ly, "method 'onViewClicked'");
    notificationClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_ly, "method 'onViewClicked'");
    messageClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_notifitation_center_back_iv, "method 'onViewClicked'");
    backClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Here target means the field itself, with no local copy, so both the check and the final
    // assignment act on the binding's own reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    notificationClickTarget.setOnClickListener(null);
    notificationClickTarget = null;
    messageClickTarget.setOnClickListener(null);
    messageClickTarget = null;
    backClickTarget.setOnClickListener(null);
    backClickTarget = null;

    target = null;
  }
}
