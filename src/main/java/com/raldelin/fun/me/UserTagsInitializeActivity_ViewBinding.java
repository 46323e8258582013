/*
 * Binds UserTagsInitializeActivity's views. The constructor finds the FlowLayout and the Next text
 * view by id, failing if either is missing or has the wrong type. It sends debounced Next clicks
 * to onViewClicked with the clicked view. unbind() clears both fields, detaches the listener and
 * drops the target, so a repeated call throws.
 */
package com.raldelin.fun.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelin.fun.R;
import com.nex3z.flowlayout.FlowLayout;

public class UserTagsInitializeActivity_ViewBinding<T extends UserTagsInitializeActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the Next view separately so its listener can still be removed after the target field is
   * cleared.
   */
  private View nextView;

  @UiThread
  public UserTagsInitializeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.act_user_tag_flowlayout, "field 'flowLayout'", FlowLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.act_user_tag_next_tv, "field 'nextTv' and method 'onViewClicked'");
    target.nextTv = Utils.castView(view, R.id.act_user_tag_next_tv, "field 'nextTv'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind() already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flowLayout = null;
    target.nextTv = null;

    nextView.setOnClickListener(null);
    nextView = null;

    this.target = null;
  }
}
