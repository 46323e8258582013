/*
 * Sets the fragment's rvYoutubeVideos field from the inflated view; unbind nulls it and drops the
 * target.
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
public class UserUploadFragment_ViewBinding<T extends UserUploadFragment> implements Unbinder {
  protected T target;

  public UserUploadFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup throws instead of returning null when the id is missing or the view is not a
    // RecyclerView.
    target.rvYoutubeVideos = Utils.findRequiredViewAsType(source, R.id.rv_youtubeVideos, "field 'rvYoutubeVideos'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvYoutubeVideos = null;

    this.target = null;
  }
}
