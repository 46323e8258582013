/*
 * Looks up the fragment's views by resource id in a root view, stores them in the target
 * fragment's fields, and sends clicks on fifteen of them to the fragment's single
 * onViewClicked(View) handler. The constructor does all the binding at once. unbind() reverses it
 * by nulling every target field and detaching each click listener, then clears the target so that
 * a second unbind() fails. The private View fields exist only so unbind() can still reach the
 * views that carry listeners; three of those views have no target field at all. Construction must
 * come first, and unbind() may run only once.
 */
package com.raldelin.fun.main.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelin.fun.R;
import com.raldelin.fun.widget.UserCenterItem;
import com.nex3z.flowlayout.FlowLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Generic over T so the same binding also serves subclasses of MainUserFragment. It writes
 * straight into the fragment's fields, which therefore cannot be private.
 */
public class MainUserFragment_ViewBinding<T extends MainUserFragment> implements Unbinder {
  /**
   * Set by the constructor and cleared last in unbind(); a null value means the bindings have
   * already been released.
   */
  protected T target;

  /**
   * Kept apart from the target's fields because unbind() nulls those first and still needs these
   * views to remove their listeners.
   */
  private View llViewerUploadView;

  private View llWatchView;

  private View imRewardView;

  private View llRewardView;

  private View civUserAvatarView;

  private View rlFeelingView;

  private View refreralView;

  private View wishView;

  private View leaderBoardView;

  private View tasksView;

  private View spinView;

  private View shakeView;

  /**
   * This click binding has no matching field on the target, so this reference is the only handle
   * unbind() has. The same holds for the setting and notification views below.
   */
  private View llViewerFollowView;

  private View userCenterSettingView;

  private View userCenterNotificationView;

  /**
   * Each lookup throws if the id is absent from source, and the quoted description names the field
   * or method in the error. The layout must therefore contain every id listed here.
   */
  public MainUserFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for every view that needs both a typed field and a click listener.
    View view;
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tvUserName'", TextView.class);
    target.unreadTv = Utils.findRequiredViewAsType(source, R.id.user_center_unread_count_tv, "field 'unreadTv'", TextView.class);
    target.tvViewerFollow = Utils.findRequiredViewAsType(source, R.id.tv_viewer_follow, "field 'tvViewerFollow'", TextView.class);
    target.tvViewerUpload = Utils.findRequiredViewAsType(source, R.id.tv_viewer_upload, "field 'tvViewerUpload'", TextView.class);
    // Found untyped first so the same instance can be cast for the field and also kept raw for
    // removing its listener. castView fails if the view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_viewer_upload, "field 'llViewerUpload' and method 'onViewClicked'");
    target.llViewerUpload = Utils.castView(view, R.id.ll_viewer_upload, "field 'llViewerUpload'", LinearLayout.class);
    llViewerUploadView = view;
    // The debouncing base class calls doClick only for clicks it does not drop as rapid repeats.
    // Each handler passes the clicked view, which is the only information onViewClicked receives
    // to tell these sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWatch = Utils.findRequiredViewAsType(source, R.id.tv_watch, "field 'tvWatch'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_watch, "field 'llWatch' and method 'onViewClicked'");
    target.llWatch = Utils.castView(view, R.id.ll_watch, "field 'llWatch'", LinearLayout.class);
    llWatchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTotalCoin = Utils.findRequiredViewAsType(source, R.id.tv_totalCoin, "field 'tvTotalCoin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.im_reward, "field 'imReward' and method 'onViewClicked'");
    target.imReward = Utils.castView(view, R.id.im_reward, "field 'imReward'", ImageView.class);
    imRewardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Not clickable, so it is bound with a type check only; a wrong widget type at this id fails
    // here, at bind time.
    target.rlReward = Utils.findRequiredViewAsType(source, R.id.rl_reward, "field 'rlReward'", RelativeLayout.class);
    target.tvReward = Utils.findRequiredViewAsType(source, R.id.tv_Reward, "field 'tvReward'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_reward, "field 'llReward' and method 'onViewClicked'");
    target.llReward = Utils.castView(view, R.id.ll_reward, "field 'llReward'", RelativeLayout.class);
    llRewardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_userAvatar, "field 'civUserAvatar' and method 'onViewClicked'");
    target.civUserAvatar = Utils.castView(view, R.id.civ_userAvatar, "field 'civUserAvatar'", CircleImageView.class);
    civUserAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_feeling, "field 'rlFeeling' and method 'onViewClicked'");
    target.rlFeeling = Utils.castView(view, R.id.rl_feeling, "field 'rlFeeling'", RelativeLayout.class);
    rlFeelingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lineMain = Utils.findRequiredViewAsType(source, R.id.line_main, "field 'lineMain'", LinearLayout.class);
    target.smartLayout = Utils.findRequiredViewAsType(source, R.id.smartLayout, "field 'smartLayout'", SmartRefreshLayout.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.act_mix_user_center_fl, "field 'flowLayout'", FlowLayout.class);
    view = Utils.findRequiredView(source, R.id.mine_friends, "field 'refreral' and method 'onViewClicked'");
    target.refreral = Utils.castView(view, R.id.mine_friends, "field 'refreral'", UserCenterItem.class);
    refreralView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_wish, "field 'wish' and method 'onViewClicked'");
    target.wish = Utils.castView(view, R.id.mine_wish, "field 'wish'", UserCenterItem.class);
    wishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_leader_board, "field 'leader_board' and method 'onViewClicked'");
    target.leader_board = Utils.castView(view, R.id.mine_leader_board, "field 'leader_board'", UserCenterItem.class);
    leaderBoardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_tasks, "field 'tasks' and method 'onViewClicked'");
    target.tasks = Utils.castView(view, R.id.mine_tasks, "field 'tasks'", UserCenterItem.class);
    tasksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_spin, "field 'spin' and method 'onViewClicked'");
    target.spin = Utils.castView(view, R.id.mine_spin, "field 'spin'", UserCenterItem.class);
    spinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_shake, "field 'shake' and method 'onViewClicked'");
    target.shake = Utils.castView(view, R.id.mine_shake, "field 'shake'", UserCenterItem.class);
    shakeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.adFirst = Utils.findRequiredViewAsType(source, R.id.ad_first, "field 'adFirst'", ImageView.class);
    target.adSecond = Utils.findRequiredViewAsType(source, R.id.ad_second, "field 'adSecond'", ImageView.class);
    // Kept as a plain View because no cast is requested, so any widget type at these ids is
    // accepted.
    target.adFirstLy = Utils.findRequiredView(source, R.id.ad_first_ly, "field 'adFirstLy'");
    target.adSecondLy = Utils.findRequiredView(source, R.id.ad_second_ly, "field 'adSecondLy'");
    // Only the click is bound here; the description mentions just the method because the target
    // has no field for this view.
    view = Utils.findRequiredView(source, R.id.ll_viewer_follow, "method 'onViewClicked'");
    llViewerFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_center_setting, "method 'onViewClicked'");
    userCenterSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The id is used exactly as it is spelled in the resources, so renaming it there breaks this
    // lookup.
    view = Utils.findRequiredView(source, R.id.user_center_notiication, "method 'onViewClicked'");
    userCenterNotificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Read into a local so that the null check and the field clearing use the same reference.
    T target = this.target;
    // A second call to unbind() lands here, because the last step below nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping the fragment's references lets the old view hierarchy be collected while the
    // fragment object itself stays alive.
    target.tvUserName = null;
    target.unreadTv = null;
    target.tvViewerFollow = null;
    target.tvViewerUpload = null;
    target.llViewerUpload = null;
    target.tvWatch = null;
    target.llWatch = null;
    target.tvTotalCoin = null;
    target.imReward = null;
    target.rlReward = null;
    target.tvReward = null;
    target.llReward = null;
    target.civUserAvatar = null;
    target.rlFeeling = null;
    target.lineMain = null;
    target.smartLayout = null;
    target.flowLayout = null;
    target.refreral = null;
    target.wish = null;
    target.leader_board = null;
    target.tasks = null;
    target.spin = null;
    target.shake = null;
    target.adFirst = null;
    target.adSecond = null;
    target.adFirstLy = null;
    target.adSecondLy = null;

    // Each listener holds the final target captured by the constructor, so detaching it stops
    // these views from keeping the fragment reachable.
    llViewerUploadView.setOnClickListener(null);
    llViewerUploadView = null;
    llWatchView.setOnClickListener(null);
    llWatchView = null;
    imRewardView.setOnClickListener(null);
    imRewardView = null;
    llRewardView.setOnClickListener(null);
    llRewardView = null;
    civUserAvatarView.setOnClickListener(null);
    civUserAvatarView = null;
    rlFeelingView.setOnClickListener(null);
    rlFeelingView = null;
    refreralView.setOnClickListener(null);
    refreralView = null;
    wishView.setOnClickListener(null);
    wishView = null;
    leaderBoardView.setOnClickListener(null);
    leaderBoardView = null;
    tasksView.setOnClickListener(null);
    tasksView = null;
    spinView.setOnClickListener(null);
    spinView = null;
    shakeView.setOnClickListener(null);
    shakeView = null;
    llViewerFollowView.setOnClickListener(null);
    llViewerFollowView = null;
    userCenterSettingView.setOnClickListener(null);
    userCenterSettingView = null;
    userCenterNotificationView.setOnClickListener(null);
    userCenterNotificationView = null;

    // Cleared only after all listeners are gone, so the guard above trips only once everything has
    // been released.
    this.target = null;
  }
}
