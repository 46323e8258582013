/*
 * Binds three views of the fragment layout into GameFragment fields by id and clears them on
 * unbind. Each lookup is required, so a layout missing one of the ids fails in the constructor.
 * unbind nulls the fields and drops the target, so a second call throws IllegalStateException.
 */
package com.raldelin.fun.main.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.raldelin.fun.R;
import com.raldelin.fun.widget.FreeView;

public class GameFragment_ViewBinding<T extends GameFragment> implements Unbinder {
  protected T target;

  public GameFragment_ViewBinding(T target, View source) {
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

    // Dropping the target releases the fragment and marks this binding as used.
    this.target = null;
  }
}
