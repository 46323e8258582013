/*
 * Connects NotificationActivity to its layout. The constructor stores the refresh layout and the
 * list in the activity's fields and routes debounced clicks on the back icon to onViewClicked.
 * unbind clears those fields, removes the listener and drops the target, so a second call throws.
 */
package com.raldelin.fun.me;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.raldelin.fun.R;

public class NotificationActivity_ViewBinding<T extends NotificationActivity> implements Unbinder {
  protected T target;

  /**
   * The back icon is the only view given a listener, so it is the only one kept for unbind.
   */
  private View backClickTarget;

  public NotificationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.easyLayout = Utils.findRequiredViewAsType(source, R.id.act_notifitation_center_easylayout, "field 'easyLayout'", EasyRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.act_notifitation_center_rv, "field 'recyclerView'", RecyclerView.class);
    View view;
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
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.easyLayout = null;
    target.recyclerView = null;

    backClickTarget.setOnClickListener(null);
    backClickTarget = null;

    this.target = null;
  }
}
