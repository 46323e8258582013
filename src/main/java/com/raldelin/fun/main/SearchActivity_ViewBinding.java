/*
 * Binds SearchActivity's views from a source view hierarchy into the target's fields and routes
 * clicks on the cancel text and the delete image to the target's onViewClicked. The constructor
 * does every lookup at once and fails if a required id is absent or has the wrong type. unbind
 * reverses this by nulling each field and detaching both click listeners, and it may be called
 * only once.
 */
package com.raldelin.fun.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.raldelin.fun.R;
import com.raldelin.fun.widget.FreeView;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach the click listener set in the constructor.
   */
  private View tvCancelView;

  private View imDelView;

  public SearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for both clickable views. Each one is found untyped, cast into its field, then given
    // a debouncing listener that forwards the clicked view to onViewClicked.
    View view;
    view = Utils
        .findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.edSearch = Utils
        .findRequiredViewAsType(source, R.id.ed_search, "field 'edSearch'", EditText.class);
    target.imSearch = Utils
        .findRequiredViewAsType(source, R.id.im_search, "field 'imSearch'", ImageView.class);
    target.rv_youtubeVideos = Utils
        .findRequiredViewAsType(source, R.id.rv_youtubeVideos, "field 'rv_youtubeVideos'",
            RecyclerView.class);
    target.easyLayout = Utils
        .findRequiredViewAsType(source, R.id.easyLayout, "field 'easyLayout'",
            EasyRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.im_del, "field 'imDel' and method 'onViewClicked'");
    target.imDel = Utils.castView(view, R.id.im_del, "field 'imDel'", ImageView.class);
    imDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.im_popovers = Utils
        .findRequiredViewAsType(source, R.id.im_popovers, "field 'im_popovers'", FreeView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of touching the cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCancel = null;
    target.edSearch = null;
    target.imSearch = null;
    target.rv_youtubeVideos = null;
    target.easyLayout = null;
    target.imDel = null;
    target.im_popovers = null;

    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    imDelView.setOnClickListener(null);
    imDelView = null;

    this.target = null;
  }
}
