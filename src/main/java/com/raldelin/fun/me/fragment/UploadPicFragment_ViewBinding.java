/*
 * Connects three views of UploadPicFragment to its fields: the RecyclerView, the refresh layout
 * and a FreeView. Each is looked up by id from the source view and checked for its type. unbind
 * nulls those fields and drops the target reference.
 */
package com.raldelin.fun.me.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.raldelin.fun.R;
import com.raldelin.fun.widget.FreeView;

public class UploadPicFragment_ViewBinding<T extends UploadPicFragment> implements Unbinder {
  protected T target;

  public UploadPicFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or mismatched view type makes this constructor throw, so the fields are either
    // all set or binding fails.
    target.rvYoutubeVideos = Utils.findRequiredViewAsType(source, R.id.rv_youtubeVideos, "field 'rvYoutubeVideos'", RecyclerView.class);
    target.easyLayout = Utils.findRequiredViewAsType(source, R.id.easyLayout, "field 'easyLayout'", EasyRefreshLayout.class);
    target.im_popovers = Utils.findRequiredViewAsType(source, R.id.im_popovers, "field 'im_popovers'", FreeView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After the first unbind, target is null, so a second call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvYoutubeVideos = null;
    target.easyLayout = null;
    target.im_popovers = null;

    this.target = null;
  }
}
