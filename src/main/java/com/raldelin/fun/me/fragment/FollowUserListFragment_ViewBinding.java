/*
 * Binds the fragment's refresh layout and list from the inflated view; unbind nulls both fields
 * and then the target, so the binding cannot be cleared twice.
 */
package com.raldelin.fun.me.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.raldelin.fun.R;

/**
 * Binds the fragment's views from its inflated layout; unbind() clears them and may run once.
 */
public class FollowUserListFragment_ViewBinding<T extends FollowUserListFragment> implements Unbinder {
  protected T target;

  public FollowUserListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.easyLayout = Utils.findRequiredViewAsType(source, R.id.easyLayout, "field 'easyLayout'", EasyRefreshLayout.class);
    // This layout names its list recycler_view, not recyclerView as in other screens;
    // findRequiredViewAsType throws if that id is missing or is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.easyLayout = null;
    target.recyclerView = null;

    this.target = null;
  }
}
