/*
 * Looks up the wish fragment's views by resource id under the given root view and stores them in
 * the target fragment's fields, and clears those fields again on unbind. It must be constructed
 * after the fragment's layout is inflated, because each lookup is a required one that fails if the
 * id is absent or has another type.
 */
package com.raldelin.fun.wish;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.raldelin.fun.R;

public class WishFragment_ViewBinding<T extends WishFragment> implements Unbinder {
  protected T target;

  /**
   * Fills all seven fields of the target at once, so after this constructor returns the fragment
   * may use any of them; the two error-related views and the loading and empty views are kept as
   * plain View.
   */
  public WishFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.easyLayout = Utils.findRequiredViewAsType(source, R.id.act_wish_main_easyLayout, "field 'easyLayout'", EasyRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.act_wish_main_rv, "field 'recyclerView'", RecyclerView.class);
    target.bt_refresh = Utils.findRequiredViewAsType(source, R.id.bt_refresh, "field 'bt_refresh'", AppCompatButton.class);
    target.view_loding_error = Utils.findRequiredView(source, R.id.lLayout_error, "field 'view_loding_error'");
    target.view_loading = Utils.findRequiredView(source, R.id.view_loading, "field 'view_loading'");
    target.view_content_empty = Utils.findRequiredView(source, R.id.view_empty, "field 'view_content_empty'");
    target.emptyView = Utils.findRequiredView(source, R.id.rl_main_empty, "field 'emptyView'");
  }

  @Override
  public void unbind() {
    // The target is read and nulled before any field is cleared, so a second unbind finds null and
    // throws instead of clearing twice.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.easyLayout = null;
    target.recyclerView = null;
    target.bt_refresh = null;
    target.view_loding_error = null;
    target.view_loading = null;
    target.view_content_empty = null;
    target.emptyView = null;
  }
}
