/*
 * Connects the views of the user-profile layout to the activity's fields and sends clicks from
 * nine views to one onViewClicked(View) handler. The constructor finds each view by id under
 * source, casts it where a typed field needs it, and keeps every clickable view in its own field.
 * unbind() then uses those fields to remove the listeners. The constructor must run once after
 * inflation; unbind() may run once afterwards.
 */
package com.raldelin.fun.me;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelin.fun.R;
import com.nex3z.flowlayout.FlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Generic over the activity type so the same binding serves FollowUserActivity and its subclasses.
 */
public class FollowUserActivity_ViewBinding<T extends FollowUserActivity> implements Unbinder {
  /**
   * Null once unbind() has run; unbind() uses this to detect a repeated call.
   */
  protected T target;

  /**
   * The nine clickable views are held here so unbind() can clear their listeners. Six of them are
   * bound for a click only and have no field in the activity.
   */
  private View view2131230812;

  private View view2131230802;

  private View view2131230797;

  private View view2131230794;

  private View view2131230854;

  private View view2131230804;

  private View view2131230803;

  private View view2131230814;

  private View view2131231802;

  public FollowUserActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException, with the quoted field name in the message, when
    // the id is absent from source or has the wrong view class.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.act_follow_appbarlayout, "field 'appBarLayout'", AppBarLayout.class);
    // The avatar is both a field and a click source, so the raw view is found once, cast for the
    // field, and kept untyped for the listener.
    view = Utils.findRequiredView(source, R.id.act_follow_user_avatar, "field 'avatarTv' and method 'onViewClicked'");
    target.avatarTv = Utils.castView(view, R.id.act_follow_user_avatar, "field 'avatarTv'", CircleImageView.class);
    view2131230812 = view;
    // The debouncing listener swallows a second click delivered before the first has been released
    // on the main thread, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every listener forwards to the same method, so the activity's switch on clicked.getId()
        // decides what each tap does.
        target.onViewClicked(clicked);
      }
    });
    target.followersTv = Utils.findRequiredViewAsType(source, R.id.act_follow_be_follow_num_tv, "field 'followersTv'", TextView.class);
    target.followingTv = Utils.findRequiredViewAsType(source, R.id.act_follow_follow_num_tv, "field 'followingTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.act_follow_follow_user_tv, "field 'followUserTv' and method 'onViewClicked'");
    target.followUserTv = Utils.castView(view, R.id.act_follow_follow_user_tv, "field 'followUserTv'", TextView.class);
    view2131230802 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_follow_chat_layout, "field 'chatLayout' and method 'onViewClicked'");
    // Stored without castView, so the field receives the view as a plain View and no type check is
    // made.
    target.chatLayout = view;
    view2131230797 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.nickNameTv = Utils.findRequiredViewAsType(source, R.id.act_follow_nickname_tv, "field 'nickNameTv'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.act_notifitation_center_title_tv, "field 'title'", TextView.class);
    target.tagTv = Utils.findRequiredViewAsType(source, R.id.act_follow_user_user_tag_tv, "field 'tagTv'", TextView.class);
    target.tagFlowLayout = Utils.findRequiredViewAsType(source, R.id.act_follow_user_user_tag_flow, "field 'tagFlowLayout'", FlowLayout.class);
    target.followNumLayout = Utils.findRequiredViewAsType(source, R.id.act_follow_num_layout, "field 'followNumLayout'", LinearLayout.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.act_follow_coordinatorlayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.other_market_view_pager, "field 'mViewPager'", ViewPager.class);
    // From here on, the views only receive click listeners; none of them is written to an activity
    // field.
    view = Utils.findRequiredView(source, R.id.act_follow_back_iv, "method 'onViewClicked'");
    view2131230794 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_unfollow_user_iv, "method 'onViewClicked'");
    view2131230854 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_follow_following_layout, "method 'onViewClicked'");
    view2131230804 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_follow_follower_layout, "method 'onViewClicked'");
    view2131230803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_follow_user_title_layout, "method 'onViewClicked'");
    view2131230814 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_center_user_share, "method 'onViewClicked'");
    view2131231802 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying and clearing target first makes a second unbind() call throw IllegalStateException
    // instead of clearing twice.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields written by the constructor are cleared. The six click-only views never had
    // activity fields.
    target.appBarLayout = null;
    target.avatarTv = null;
    target.followersTv = null;
    target.followingTv = null;
    target.followUserTv = null;
    target.chatLayout = null;
    target.nickNameTv = null;
    target.title = null;
    target.tagTv = null;
    target.tagFlowLayout = null;
    target.followNumLayout = null;
    target.coordinatorLayout = null;
    target.magicIndicator = null;
    target.mViewPager = null;

    // Removing each listener breaks the reference the anonymous listener holds to target, and the
    // view field is nulled right after.
    view2131230812.setOnClickListener(null);
    view2131230812 = null;
    view2131230802.setOnClickListener(null);
    view2131230802 = null;
    view2131230797.setOnClickListener(null);
    view2131230797 = null;
    view2131230794.setOnClickListener(null);
    view2131230794 = null;
    view2131230854.setOnClickListener(null);
    view2131230854 = null;
    view2131230804.setOnClickListener(null);
    view2131230804 = null;
    view2131230803.setOnClickListener(null);
    view2131230803 = null;
    view2131230814.setOnClickListener(null);
    view2131230814 = null;
    view2131231802.setOnClickListener(null);
    view2131231802 = null;
  }
}
