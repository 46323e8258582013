/*
 * Connects MessageFragment's three layout views to its fields by id, and clears them again on
 * unbind.
 */
package com.raldelin.fun.me.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.raldelin.fun.R;

public class MessageFragment_ViewBinding<T extends MessageFragment> implements Unbinder {
  protected T target;

  public MessageFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a layout change fails at bind time.
    target.easyLayout = Utils.findRequiredViewAsType(source, R.id.act_wish_main_easyLayout, "field 'easyLayout'", EasyRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.act_wish_main_rv, "field 'recyclerView'", RecyclerView.class);
    target.fullEmpty = Utils.findRequiredView(source, R.id.rl_main_empty, "field 'fullEmpty'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.easyLayout = null;
    target.recyclerView = null;
    target.fullEmpty = null;

    this.target = null;
  }
}
