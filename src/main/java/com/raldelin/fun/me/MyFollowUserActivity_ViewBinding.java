/*
 * Wires a MyFollowUserActivity to its layout through ButterKnife. The constructor looks up each
 * required view under the source view and stores it in the activity's fields. It gives five views
 * a debouncing click listener, and every listener forwards to the single onViewClicked handler,
 * which tells the views apart by id. The clickable views are also kept in private fields so unbind
 * can detach their listeners later. unbind undoes the constructor: it nulls the activity fields,
 * removes and drops the listeners, and clears the target, so a second unbind throws.
 */
package com.raldelin.fun.me;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelin.fun.R;

import de.hdodenhof.circleimageview.CircleImageView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MyFollowUserActivity_ViewBinding<T extends MyFollowUserActivity> implements Unbinder {
  /**
   * Activity whose fields receive the views; unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  protected T target;

  /**
   * Click sources are held apart from the activity fields because the back and share views have no
   * field on the activity, yet their listeners must still be removed in unbind.
   */
  private View avatarClickTarget;

  private View followUserClickTarget;

  private View stickBackClickTarget;

  private View backClickTarget;

  private View shareClickTarget;

  public MyFollowUserActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call fails with an error naming the quoted field if the id is
    // missing or the view has another type, so a layout change surfaces at bind time rather than
    // later.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.act_follow_appbarlayout, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbarNicknameTv = Utils.findRequiredViewAsType(source, R.id.act_notifitation_center_title_tv, "field 'toolbarNicknameTv'", TextView.class);
    // The avatar is both a field and a click source, so the view is found once, cast to
    // CircleImageView for the field, and reused as the host of the listener.
    view = Utils.findRequiredView(source, R.id.act_follow_user_avatar, "field 'avatarTv' and method 'onViewClicked'");
    target.avatarTv = Utils.castView(view, R.id.act_follow_user_avatar, "field 'avatarTv'", CircleImageView.class);
    avatarClickTarget = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled on
    // the main thread, so a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.followersTv = Utils.findRequiredViewAsType(source, R.id.act_follow_be_follow_num_tv, "field 'followersTv'", TextView.class);
    target.followingTv = Utils.findRequiredViewAsType(source, R.id.act_follow_follow_num_tv, "field 'followingTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.act_follow_follow_user_tv, "field 'followUserTv' and method 'onViewClicked'");
    target.followUserTv = Utils.castView(view, R.id.act_follow_follow_user_tv, "field 'followUserTv'", TextView.class);
    followUserClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.stickLayout = Utils.findRequiredViewAsType(source, R.id.act_follow_stick_layout, "field 'stickLayout'", RelativeLayout.class);
    target.stickNickName = Utils.findRequiredViewAsType(source, R.id.act_follow_stick_nickname, "field 'stickNickName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.act_follow_stick_back, "field 'stickBack' and method 'onViewClicked'");
    target.stickBack = Utils.castView(view, R.id.act_follow_stick_back, "field 'stickBack'", ImageView.class);
    stickBackClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.act_follow_magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.act_follow_vp, "field 'viewPager'", ViewPager.class);
    // Back and share are bound only for clicks; the view is stored here just so its listener can
    // be removed in unbind.
    view = Utils.findRequiredView(source, R.id.act_follow_back_iv, "method 'onViewClicked'");
    backClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_center_user_share, "method 'onViewClicked'");
    shareClickTarget = view;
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
    // The constructor always sets target and the last step below clears it, so this guard turns a
    // second unbind into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.appBarLayout = null;
    target.toolbarNicknameTv = null;
    target.avatarTv = null;
    target.followersTv = null;
    target.followingTv = null;
    target.followUserTv = null;
    target.stickLayout = null;
    target.stickNickName = null;
    target.stickBack = null;
    target.magicIndicator = null;
    target.viewPager = null;

    // Each anonymous listener captures target, so removing it from the view breaks that reference;
    // nulling the field then drops the binding's own hold on the view.
    avatarClickTarget.setOnClickListener(null);
    avatarClickTarget = null;
    followUserClickTarget.setOnClickListener(null);
    followUserClickTarget = null;
    stickBackClickTarget.setOnClickListener(null);
    stickBackClickTarget = null;
    backClickTarget.setOnClickListener(null);
    backClickTarget = null;
    shareClickTarget.setOnClickListener(null);
    shareClickTarget = null;

    this.target = null;
  }
}
