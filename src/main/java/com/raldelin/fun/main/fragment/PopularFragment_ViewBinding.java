/*
 * Assigns the fragment's recyclerView and easyLayout from the inflated view; unbind clears them
 * and drops the target, after which a further unbind throws.
 */
package com.raldelin.fun.main.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.raldelin.fun.R;

/**
 * Binds the fragment's views from its inflated layout; unbind() clears them and may run once.
 */
public class PopularFragment_ViewBinding<T extends PopularFragment> implements Unbinder {
  protected T target;

  public PopularFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another class makes findRequiredViewAsType throw, so the fragment
    // can rely on both fields being set after construction.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.easyLayout = Utils.findRequiredViewAsType(source, R.id.easyLayout, "field 'easyLayout'", EasyRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.easyLayout = null;

    this.target = null;
  }
}
