/*
 * Binds ShakeActivity's time text, countdown tip and shaking image into the target's fields, and
 * forwards clicks on the back button to onViewClicked. The back button has no field; its view is
 * kept here only so unbind can remove the listener before clearing the target.
 */
package com.raldelin.fun.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelin.fun.R;

public class ShakeActivity_ViewBinding<T extends ShakeActivity> implements Unbinder {
  protected T target;

  private View actShakeBackIbView;

  public ShakeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.timeTv = Utils
        .findRequiredViewAsType(source, R.id.act_shake_time_tv, "field 'timeTv'", TextView.class);
    target.countdownTipTv = Utils
        .findRequiredViewAsType(source, R.id.act_shake_countdown_tip_tv, "field 'countdownTipTv'",
            TextView.class);
    target.shakingIv = Utils
        .findRequiredViewAsType(source, R.id.act_shake_shaking_iv, "field 'shakingIv'",
            ImageView.class);
    view = Utils
        .findRequiredView(source, R.id.act_shake_back_ib, "method 'onViewClicked'");
    actShakeBackIbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.timeTv = null;
    target.countdownTipTv = null;
    target.shakingIv = null;

    actShakeBackIbView.setOnClickListener(null);
    actShakeBackIbView = null;

    this.target = null;
  }
}
