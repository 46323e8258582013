/*
 * Connects the views of a TagsActivity layout to its fields and routes back-button clicks to
 * onViewClicked, using Butter Knife. The constructor does every lookup against the given root
 * view, so that layout must already be in place. unbind then clears each field and the click
 * listener, and it may be called only once.
 */
package com.raldelin.fun.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.raldelin.fun.R;
import com.raldelin.fun.widget.FreeView;

public class TagsActivity_ViewBinding<T extends TagsActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the back button so unbind can still detach its listener after the target's field has
   * been cleared.
   */
  private View view2131230965;

  public TagsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup fails at once if the layout lacks the view, and the description string
    // names the field and method in that failure.
    view = Utils.findRequiredView(source, R.id.bt_back, "field 'btBack' and method 'onViewClicked'");
    target.btBack = Utils.castView(view, R.id.bt_back, "field 'btBack'", ImageButton.class);
    view2131230965 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTags = Utils.findRequiredViewAsType(source, R.id.tv_tags, "field 'tvTags'", TextView.class);
    target.rv_youtubeVideos = Utils.findRequiredViewAsType(source, R.id.rv_youtubeVideos, "field 'rv_youtubeVideos'", RecyclerView.class);
    target.easyLayout = Utils.findRequiredViewAsType(source, R.id.easyLayout, "field 'easyLayout'", EasyRefreshLayout.class);
    target.im_popovers = Utils.findRequiredViewAsType(source, R.id.im_popovers, "field 'im_popovers'", FreeView.class);
    target.tag_follow = Utils.findRequiredViewAsType(source, R.id.tag_follow, "field 'tag_follow'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a repeated call fails loudly instead of
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btBack = null;
    target.tvTags = null;
    target.rv_youtubeVideos = null;
    target.easyLayout = null;
    target.im_popovers = null;
    target.tag_follow = null;

    view2131230965.setOnClickListener(null);
    view2131230965 = null;

    this.target = null;
  }
}
