/*
 * Butter Knife binding for UserTagActivity. It fills the tag text, hint, delete icon and
 * suggestion container fields from the root view, and sends clicks on both the back and save views
 * to the single onViewClicked(View) method. The clicked view is passed along, so the activity
 * tells the two apart by id. unbind nulls the fields, detaches both listeners and may run only
 * once.
 */
package com.raldelin.fun.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelin.fun.R;

public class UserTagActivity_ViewBinding<T extends UserTagActivity> implements Unbinder {
  protected T target;

  /**
   * The back and save views are held in these two fields only so that unbind can remove their
   * listeners.
   */
  private View view2131230871;

  private View view2131230875;

  public UserTagActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tv_tags = Utils.findRequiredViewAsType(source, R.id.tv_tags, "field 'tv_tags'", TextView.class);
    target.tv_hint_tag = Utils.findRequiredViewAsType(source, R.id.tv_hint_tag, "field 'tv_hint_tag'", TextView.class);
    target.tv_tags_delete = Utils.findRequiredViewAsType(source, R.id.tv_tags_delete, "field 'tv_tags_delete'", ImageView.class);
    target.selectTagsLayout = Utils.findRequiredViewAsType(source, R.id.select_tags_ll, "field 'selectTagsLayout'", LinearLayout.class);
    // The same local is reused for both click targets, so each view is stored before the next
    // lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.act_user_tag_back_ib, "method 'onViewClicked'");
    view2131230871 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_user_tag_save_tv, "method 'onViewClicked'");
    view2131230875 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_tags = null;
    target.tv_hint_tag = null;
    target.tv_tags_delete = null;
    target.selectTagsLayout = null;

    view2131230871.setOnClickListener(null);
    view2131230871 = null;
    view2131230875.setOnClickListener(null);
    view2131230875 = null;

    this.target = null;
  }
}
