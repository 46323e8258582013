/*
 * Binds VideoFragment's list, refresh layout and im_popovers fields to views found by id in the
 * given source view, and unbind clears them again. findRequiredViewAsType throws if an id is
 * missing or has another type. unbind works only once: it nulls target first, so a second call
 * throws IllegalStateException.
 */
package com.raldelin.fun.main.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.raldelin.fun.R;
import com.raldelin.fun.widget.FreeView;

public class VideoFragment_ViewBinding<T extends VideoFragment> implements Unbinder {
  protected T target;

  public VideoFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvYoutubeVideos = Utils.findRequiredViewAsType(source, R.id.rv_youtubeVideos, "field 'rvYoutubeVideos'", RecyclerView.class);
    target.easyLayout = Utils.findRequiredViewAsType(source, R.id.easyLayout, "field 'easyLayout'", EasyRefreshLayout.class);
    target.im_popovers = Utils.findRequiredViewAsType(source, R.id.im_popovers, "field 'im_popovers'", FreeView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvYoutubeVideos = null;
    target.easyLayout = null;
    target.im_popovers = null;
  }
}
