/*
 * Sets the fragment's recyclerView field from the view with id rv_youtubeVideos; unbind nulls it
 * and drops the target.
 */
package com.raldelin.fun.me.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelin.fun.R;

/**
 * Binds the fragment's views from its inflated layout; unbind() clears them and may run once.
 */
public class FollowUserInfoFragment_ViewBinding<T extends FollowUserInfoFragment> implements Unbinder {
  protected T target;

  public FollowUserInfoFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The field name and the id differ; findRequiredViewAsType throws if that id is missing from
    // the layout or is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_youtubeVideos, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    this.target = null;
  }
}
