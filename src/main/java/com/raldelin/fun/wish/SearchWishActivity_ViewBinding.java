/*
 * Connects SearchWishActivity's view fields to views in the layout by id and routes clicks on
 * tv_cancel and im_del to onViewClicked. The constructor does the binding. unbind sets the fields
 * and click listeners back to null and can run only once.
 */
package com.raldelin.fun.wish;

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

public class SearchWishActivity_ViewBinding<T extends SearchWishActivity> implements Unbinder {
  protected T target;

  private View tvCancelView;

  private View imDelView;

  public SearchWishActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The required-view lookups fail with the given description if an id is missing or has the
    // wrong view type.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    // The debouncing listener keeps a rapid double tap from calling onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.edSearch = Utils.findRequiredViewAsType(source, R.id.ed_search, "field 'edSearch'", EditText.class);
    target.imSearch = Utils.findRequiredViewAsType(source, R.id.im_search, "field 'imSearch'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_youtubeVideos, "field 'recyclerView'", RecyclerView.class);
    target.easyLayout = Utils.findRequiredViewAsType(source, R.id.easyLayout, "field 'easyLayout'", EasyRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.im_del, "field 'imDel' and method 'onViewClicked'");
    target.imDel = Utils.castView(view, R.id.im_del, "field 'imDel'", ImageView.class);
    imDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCancel = null;
    target.edSearch = null;
    target.imSearch = null;
    target.recyclerView = null;
    target.easyLayout = null;
    target.imDel = null;

    // The listeners are cleared so the views no longer hold a reference to the activity.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    imDelView.setOnClickListener(null);
    imDelView = null;

    this.target = null;
  }
}
