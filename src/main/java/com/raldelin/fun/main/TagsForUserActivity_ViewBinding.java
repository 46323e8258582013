/*
 * Butter Knife binding for TagsForUserActivity. The constructor looks up the tag title, the list
 * and the refresh layout in the given root view, and wires the back button to onViewClicked
 * through a debouncing listener. The back button is kept only here, not in a target field, so that
 * unbind can detach its listener.
 */
package com.raldelin.fun.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.raldelin.fun.R;

public class TagsForUserActivity_ViewBinding<T extends TagsForUserActivity> implements Unbinder {
  protected T target;

  private View view2131230965;

  public TagsForUserActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvTags = Utils.findRequiredViewAsType(source, R.id.tv_tags, "field 'tvTags'", TextView.class);
    target.rv_youtubeVideos = Utils.findRequiredViewAsType(source, R.id.rv_youtubeVideos, "field 'rv_youtubeVideos'", RecyclerView.class);
    target.easyLayout = Utils.findRequiredViewAsType(source, R.id.easyLayout, "field 'easyLayout'", EasyRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bt_back, "method 'onViewClicked'");
    view2131230965 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a second call throws instead of quietly
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTags = null;
    target.rv_youtubeVideos = null;
    target.easyLayout = null;

    view2131230965.setOnClickListener(null);
    view2131230965 = null;

    this.target = null;
  }
}
