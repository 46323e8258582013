/*
 * Connects AreaCodeActivity's fields to views in the source layout and routes back-button clicks
 * to onViewClicked. The constructor fills both fields and keeps the button so unbind can detach
 * its listener. unbind then clears everything and marks the binding as used.
 */
package com.raldelin.fun.login;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelin.fun.R;

public class AreaCodeActivity_ViewBinding<T extends AreaCodeActivity> implements Unbinder {
  protected T target;

  private View btDescribeBackView;

  @UiThread
  public AreaCodeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing; the quoted text names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.bt_describe_Back, "field 'btDescribeBack' and method 'onViewClicked'");
    target.btDescribeBack = Utils.castView(view, R.id.bt_describe_Back, "field 'btDescribeBack'", ImageButton.class);
    btDescribeBackView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btDescribeBack = null;
    target.mRecyclerView = null;

    btDescribeBackView.setOnClickListener(null);
    btDescribeBackView = null;

    this.target = null;
  }
}
