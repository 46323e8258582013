/*
 * Binds WatchActivity's views. The constructor requires the back button, the video RecyclerView,
 * the EasyRefreshLayout and a FreeView, looking up each by id and failing if any is missing or has
 * the wrong type. A debounced click on the back button calls the target's no-argument
 * onViewClicked. unbind() nulls all four fields, removes the back button's listener and drops the
 * target, so a second call throws.
 */
package com.raldelin.fun.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.raldelin.fun.R;
import com.raldelin.fun.widget.FreeView;

public class WatchActivity_ViewBinding<T extends WatchActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind() can detach the back button listener without going through the target.
   */
  private View btBackView;

  @UiThread
  public WatchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_back, "field 'btBack' and method 'onViewClicked'");
    target.btBack = Utils.castView(view, R.id.bt_back, "field 'btBack'", ImageButton.class);
    btBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Unlike the other bindings, the clicked view is not passed on, because the target method
        // takes no arguments.
        target.onViewClicked();
      }
    });
    target.rvYoutubeVideos = Utils.findRequiredViewAsType(source, R.id.rv_youtubeVideos, "field 'rvYoutubeVideos'", RecyclerView.class);
    target.easyLayout = Utils.findRequiredViewAsType(source, R.id.easyLayout, "field 'easyLayout'", EasyRefreshLayout.class);
    target.im_popovers = Utils.findRequiredViewAsType(source, R.id.im_popovers, "field 'im_popovers'", FreeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind, since the target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btBack = null;
    target.rvYoutubeVideos = null;
    target.easyLayout = null;
    target.im_popovers = null;

    btBackView.setOnClickListener(null);
    btBackView = null;

    this.target = null;
  }
}
