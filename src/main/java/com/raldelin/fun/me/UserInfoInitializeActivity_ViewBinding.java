/*
 * Binds UserInfoInitializeActivity's views. The constructor looks up the background image, the
 * circular avatar and the name field by id from the source view, and fails if any is missing or
 * has the wrong type. It wires a debounced click on the avatar to onViewClicked. unbind() undoes
 * this in reverse: it clears the three fields, removes the click listener and drops the target, so
 * a second call throws.
 */
package com.raldelin.fun.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelin.fun.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoInitializeActivity_ViewBinding<T extends UserInfoInitializeActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind() can remove the listener after the target's avatar field is cleared.
   */
  private View avatarClickView;

  @UiThread
  public UserInfoInitializeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.avatarBackground = Utils.findRequiredViewAsType(source, R.id.act_user_info_initialize_avatar_background, "field 'avatarBackground'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.act_user_info_initialize_avatar, "field 'avatar' and method 'onViewClicked'");
    target.avatar = Utils.castView(view, R.id.act_user_info_initialize_avatar, "field 'avatar'", CircleImageView.class);
    avatarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.act_user_info_initialize_name, "field 'nameEdit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is null only after an earlier unbind(), so calling unbind twice is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatarBackground = null;
    target.avatar = null;
    target.nameEdit = null;

    avatarClickView.setOnClickListener(null);
    avatarClickView = null;

    this.target = null;
  }
}
