/*
 * Attaches a PictureFragment's three view fields to views looked up by id in the source view, and
 * clears them on unbind. Each lookup requires the view to exist with the given type. unbind works
 * only once, because it drops target and a second call throws.
 */
package com.raldelin.fun.main.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.raldelin.fun.R;
import com.raldelin.fun.widget.FreeView;

public class PictureFragment_ViewBinding<T extends PictureFragment> implements Unbinder {
  protected T target;

  public PictureFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvYoutubeVideos = Utils.findRequiredViewAsType(source, R.id.rv_youtubeVideos, "field 'rvYoutubeVideos'", RecyclerView.class);
    target.easyLayout = Utils.findRequiredViewAsType(source, R.id.easyLayout, "field 'easyLayout'", EasyRefreshLayout.class);
    target.im_popovers = Utils.findRequiredViewAsType(source, R.id.im_popovers, "field 'im_popovers'", FreeView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvYoutubeVideos = null;
    target.easyLayout = null;
    target.im_popovers = null;

    this.target = null;
  }
}
