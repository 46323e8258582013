/*
 * Binds the fragment's views: the constructor looks up three required views by id and assigns them
 * to the fragment's fields, and unbind sets those fields back to null.
 */
package com.raldelin.fun.me.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.raldelin.fun.R;
import com.raldelin.fun.widget.FreeView;

public class FollowVideoFragment_ViewBinding<T extends FollowVideoFragment> implements Unbinder {
  protected T target;

  public FollowVideoFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvYoutubeVideos = Utils.findRequiredViewAsType(source, R.id.rv_youtubeVideos, "field 'rvYoutubeVideos'", RecyclerView.class);
    target.easyLayout = Utils.findRequiredViewAsType(source, R.id.easyLayout, "field 'easyLayout'", EasyRefreshLayout.class);
    target.im_popovers = Utils.findRequiredViewAsType(source, R.id.im_popovers, "field 'im_popovers'", FreeView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvYoutubeVideos = null;
    target.easyLayout = null;
    target.im_popovers = null;

    this.target = null;
  }
}
