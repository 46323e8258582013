/*
 * Binds the explore row's views into the holder's package-private fields in the ButterKnife style.
 * The constructor looks up each view by id, checks its type and stores it on the target. unbind
 * clears the same fields and drops the target, so it can run only once. This binder fills the same
 * fields that ExploreViewHolder's own constructor sets with findViewById.
 */
package com.raldelin.fun.main.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldelin.fun.R;

import pl.droidsonroids.gif.GifImageView;

public class ExploreViewHolder_ViewBinding<T extends ExploreViewHolder> implements Unbinder {
  /**
   * Kept until unbind, which uses it to reach the fields it clears.
   */
  protected T target;

  public ExploreViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type;
    // the quoted field name appears in that error.
    target.topicIv = Utils.findRequiredViewAsType(source, R.id.item_explore_avatar_iv, "field 'topicIv'", ImageView.class);
    target.topicTv = Utils.findRequiredViewAsType(source, R.id.item_explore_name_tv, "field 'topicTv'", TextView.class);
    target.contentNumTv = Utils.findRequiredViewAsType(source, R.id.item_explore_content_count_tv, "field 'contentNumTv'", TextView.class);
    target.joinTv = Utils.findRequiredViewAsType(source, R.id.item_explore_join_tv, "field 'joinTv'", TextView.class);
    target.img1 = Utils.findRequiredViewAsType(source, R.id.item_explore_pic_img1, "field 'img1'", GifImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.item_explore_pic_img2, "field 'img2'", GifImageView.class);
    target.img3 = Utils.findRequiredViewAsType(source, R.id.item_explore_pic_img3, "field 'img3'", GifImageView.class);
    target.usersLayout = Utils.findRequiredViewAsType(source, R.id.item_explore_users_ll, "field 'usersLayout'", LinearLayout.class);
    target.userNumTv = Utils.findRequiredViewAsType(source, R.id.item_explore_user_count_tv, "field 'userNumTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topicIv = null;
    target.topicTv = null;
    target.contentNumTv = null;
    target.joinTv = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.usersLayout = null;
    target.userNumTv = null;

    // Dropping the target marks the binding as cleared.
    this.target = null;
  }
}
