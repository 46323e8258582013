/*
 * Binds the views of EditProfileActivity's layout to the activity's fields and sends clicks on
 * nine views to its single onViewClicked handler. The constructor looks up each view in the source
 * view and casts it when the field has a specific widget type. It keeps each clickable view in a
 * private field and attaches a debounced listener to it. unbind undoes all of this: it nulls every
 * target field, removes each stored listener, and then drops the target reference. Because of that
 * last step, only one call to unbind can succeed.
 */
package com.raldelin.fun.me;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelin.fun.R;
import com.raldelin.fun.widget.MineFragmentItemView;
import com.nex3z.flowlayout.FlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The type parameter lets the same binder serve EditProfileActivity or any subclass while still
 * writing that class's fields directly.
 */
public class EditProfileActivity_ViewBinding<T extends EditProfileActivity> implements Unbinder {
  /**
   * Stays set from construction until unbind. Null afterwards is how unbind detects a repeated
   * call.
   */
  protected T target;

  /**
   * This field and the eight like it keep the clickable views only so that unbind can detach their
   * listeners later.
   */
  private View view2131230966;

  private View view2131231434;

  private View view2131231442;

  private View view2131231435;

  private View view2131231445;

  private View view2131231439;

  private View view2131231452;

  private View view2131231448;

  private View view2131230874;

  /**
   * Lookups run in source order. The first missing id or wrong widget type throws, and any fields
   * already assigned to the target stay assigned.
   */
  public EditProfileActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method because this view is assigned and also
    // wired for clicks. The text appears in the error if the lookup fails.
    view = Utils.findRequiredView(source, R.id.bt_center_Back, "field 'btCenterBack' and method 'onViewClicked'");
    // castView checks the found view against ImageButton, so a layout that uses a different widget
    // here fails at bind time rather than at first use.
    target.btCenterBack = Utils.castView(view, R.id.bt_center_Back, "field 'btCenterBack'", ImageButton.class);
    view2131230966 = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click's reset has
    // run. A quick double tap therefore reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every clickable view in this binder calls the same onViewClicked, so the activity has to
        // tell them apart by clickedView's id.
        target.onViewClicked(clickedView);
      }
    });
    // Kept as a plain View, so no type check is applied.
    target.splitLine = Utils.findRequiredView(source, R.id.split_line, "field 'splitLine'");
    target.userCenterHeadRelat = Utils.findRequiredViewAsType(source, R.id.user_center_head_relat, "field 'userCenterHeadRelat'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.civUserAvatar = Utils.findRequiredViewAsType(source, R.id.civ_userAvatar, "field 'civUserAvatar'", CircleImageView.class);
    target.icMore = Utils.findRequiredViewAsType(source, R.id.ic_more, "field 'icMore'", ImageView.class);
    target.splitLine1 = Utils.findRequiredView(source, R.id.split_line_1, "field 'splitLine1'");
    target.rlProfile = Utils.findRequiredViewAsType(source, R.id.rl_profile, "field 'rlProfile'", RelativeLayout.class);
    target.minePhoneNumber = Utils.findRequiredViewAsType(source, R.id.mine_phone_number, "field 'minePhoneNumber'", MineFragmentItemView.class);
    target.mineNickname = Utils.findRequiredViewAsType(source, R.id.mine_nickname, "field 'mineNickname'", MineFragmentItemView.class);
    view = Utils.findRequiredView(source, R.id.mine_address, "field 'mineAddress' and method 'onViewClicked'");
    target.mineAddress = Utils.castView(view, R.id.mine_address, "field 'mineAddress'", MineFragmentItemView.class);
    view2131231434 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_gender, "field 'mineGender' and method 'onViewClicked'");
    target.mineGender = Utils.castView(view, R.id.mine_gender, "field 'mineGender'", MineFragmentItemView.class);
    view2131231442 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_age, "field 'mineAge' and method 'onViewClicked'");
    target.mineAge = Utils.castView(view, R.id.mine_age, "field 'mineAge'", MineFragmentItemView.class);
    view2131231435 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_mobile, "field 'mineMobile' and method 'onViewClicked'");
    target.mineMobile = Utils.castView(view, R.id.mine_mobile, "field 'mineMobile'", MineFragmentItemView.class);
    view2131231445 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_email, "field 'mineEmail' and method 'onViewClicked'");
    target.mineEmail = Utils.castView(view, R.id.mine_email, "field 'mineEmail'", MineFragmentItemView.class);
    view2131231439 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_tag, "field 'mineTag' and method 'onViewClicked'");
    target.mineTag = Utils.castView(view, R.id.mine_tag, "field 'mineTag'", MineFragmentItemView.class);
    view2131231452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These three views are looked up for their fields only and get no click listener.
    target.tv_tags = Utils.findRequiredViewAsType(source, R.id.tv_tags, "field 'tv_tags'", TextView.class);
    target.tv_tags_delete = Utils.findRequiredViewAsType(source, R.id.tv_tags_delete, "field 'tv_tags_delete'", ImageView.class);
    target.flowUserTagLayout = Utils.findRequiredViewAsType(source, R.id.flow_user_tag, "field 'flowUserTagLayout'", FlowLayout.class);
    // mine_pwd has no field on the target, only the click handler. The binder's own field is the
    // only reference unbind can use to clear its listener.
    view = Utils.findRequiredView(source, R.id.mine_pwd, "method 'onViewClicked'");
    view2131231448 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Same as mine_pwd: this view is click-only and is reachable from unbind only through this
    // binder's field.
    view = Utils.findRequiredView(source, R.id.act_user_tag_next_tv, "method 'onViewClicked'");
    view2131230874 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so each binder must be unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btCenterBack = null;
    target.splitLine = null;
    target.userCenterHeadRelat = null;
    target.tvTitle = null;
    target.civUserAvatar = null;
    target.icMore = null;
    target.splitLine1 = null;
    target.rlProfile = null;
    target.minePhoneNumber = null;
    target.mineNickname = null;
    target.mineAddress = null;
    target.mineGender = null;
    target.mineAge = null;
    target.mineMobile = null;
    target.mineEmail = null;
    target.mineTag = null;
    target.tv_tags = null;
    target.tv_tags_delete = null;
    target.flowUserTagLayout = null;

    // Each anonymous listener captures target, so removing the listeners stops these views from
    // keeping the activity reachable.
    view2131230966.setOnClickListener(null);
    view2131230966 = null;
    view2131231434.setOnClickListener(null);
    view2131231434 = null;
    view2131231442.setOnClickListener(null);
    view2131231442 = null;
    view2131231435.setOnClickListener(null);
    view2131231435 = null;
    view2131231445.setOnClickListener(null);
    view2131231445 = null;
    view2131231439.setOnClickListener(null);
    view2131231439 = null;
    view2131231452.setOnClickListener(null);
    view2131231452 = null;
    view2131231448.setOnClickListener(null);
    view2131231448 = null;
    view2131230874.setOnClickListener(null);
    view2131230874 = null;

    // Done last so the guard above rejects any later call.
    this.target = null;
  }
}
