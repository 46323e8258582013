/*
 * Connects the views of the user center screen to fields and one click handler on a
 * UserCenterActivity. The constructor looks up each view by resource id inside the given root view
 * and stores it in the activity's fields. For each clickable view it also attaches a debouncing
 * listener that forwards the click, with the clicked view, to target.onViewClicked. Clickable
 * views are also kept in private fields, so that unbind can later detach their listeners and clear
 * the activity's fields. Build this once the layout is in place; unbind may run only once after
 * that.
 */
package com.raldelin.fun.me;

import android.view.View;
import android.widget.ImageButton;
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
 * Generic over T so the same binder works for UserCenterActivity or a subclass; because it writes
 * the activity's fields directly from this package, those fields cannot be private.
 */
public class UserCenterActivity_ViewBinding<T extends UserCenterActivity> implements Unbinder {
    /**
     * Held until unbind; it becomes null afterwards, and that is how a repeated unbind is
     * detected.
     */
    protected T target;

    /**
     * Each clickable view is kept here, apart from the activity's fields, because three of them
     * (follow, setting, notification) have no field on the activity at all, and unbind needs every
     * one of them to remove its listener.
     */
    private View viewBtCenterBack;
    private View viewLlViewerUpload;
    private View viewLlWatch;
    private View viewImReward;
    private View viewLlReward;
    private View viewCivUserAvatar;
    private View viewRlFeeling;
    private View viewRefreral;
    private View viewWish;
    private View viewLeaderBoard;
    private View viewTasks;
    private View viewUnknown;
    private View viewSpin;
    private View viewShake;
    private View viewLlViewerFollow;
    private View viewSetting;
    private View viewNotification;

    /**
     * Every lookup is required. If source has no view with a listed id, or the view has the wrong
     * class, ButterKnife throws IllegalStateException, and the quoted description names the field
     * or method in the message. So the layout inside source must contain all of these ids before
     * this runs.
     */
    public UserCenterActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // A view that is both a field and a click target is first found as a plain View and then
        // cast, so the same reference can also be stored in the private field used by unbind.
        view = Utils.findRequiredView(source, R.id.bt_center_Back, "field 'btCenterBack' and method 'onViewClicked'");
        target.btCenterBack = Utils.castView(view, R.id.bt_center_Back, "field 'btCenterBack'", ImageButton.class);
        viewBtCenterBack = view;
        // DebouncingOnClickListener drops a click that arrives before an earlier click from any
        // such listener has been re-enabled by a post to the main thread, so a fast double tap
        // reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The anonymous listener captures target, so the view keeps the activity reachable
                // until unbind removes this listener.
                target.onViewClicked(v);
            }
        });
        // Display-only views are found and cast in one call, because they need no listener and
        // unbind only has to clear the field.
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tvUserName'", TextView.class);
        // The id user_center_unread_count_tv does not follow the field name unreadTv, so trace
        // this view in the layout by its id.
        target.unreadTv = Utils.findRequiredViewAsType(source, R.id.user_center_unread_count_tv, "field 'unreadTv'", TextView.class);
        target.tvViewerFollow = Utils.findRequiredViewAsType(source, R.id.tv_viewer_follow, "field 'tvViewerFollow'", TextView.class);
        target.tvViewerUpload = Utils.findRequiredViewAsType(source, R.id.tv_viewer_upload, "field 'tvViewerUpload'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_viewer_upload, "field 'llViewerUpload' and method 'onViewClicked'");
        target.llViewerUpload = Utils.castView(view, R.id.ll_viewer_upload, "field 'llViewerUpload'", LinearLayout.class);
        viewLlViewerUpload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvWatch = Utils.findRequiredViewAsType(source, R.id.tv_watch, "field 'tvWatch'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_watch, "field 'llWatch' and method 'onViewClicked'");
        target.llWatch = Utils.castView(view, R.id.ll_watch, "field 'llWatch'", LinearLayout.class);
        viewLlWatch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTotalCoin = Utils.findRequiredViewAsType(source, R.id.tv_totalCoin, "field 'tvTotalCoin'", TextView.class);
        view = Utils.findRequiredView(source, R.id.im_reward, "field 'imReward' and method 'onViewClicked'");
        target.imReward = Utils.castView(view, R.id.im_reward, "field 'imReward'", ImageView.class);
        viewImReward = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rlReward = Utils.findRequiredViewAsType(source, R.id.rl_reward, "field 'rlReward'", RelativeLayout.class);
        target.tvReward = Utils.findRequiredViewAsType(source, R.id.tv_Reward, "field 'tvReward'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_reward, "field 'llReward' and method 'onViewClicked'");
        // The field name starts with ll, but the view is cast to RelativeLayout, so the layout
        // must declare ll_reward as a RelativeLayout or a subclass of it, or the cast fails at
        // bind time.
        target.llReward = Utils.castView(view, R.id.ll_reward, "field 'llReward'", RelativeLayout.class);
        viewLlReward = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.civ_userAvatar, "field 'civUserAvatar' and method 'onViewClicked'");
        target.civUserAvatar = Utils.castView(view, R.id.civ_userAvatar, "field 'civUserAvatar'", CircleImageView.class);
        viewCivUserAvatar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_feeling, "field 'rlFeeling' and method 'onViewClicked'");
        target.rlFeeling = Utils.castView(view, R.id.rl_feeling, "field 'rlFeeling'", RelativeLayout.class);
        viewRlFeeling = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.lineMain = Utils.findRequiredViewAsType(source, R.id.line_main, "field 'lineMain'", LinearLayout.class);
        target.smartLayout = Utils.findRequiredViewAsType(source, R.id.smartLayout, "field 'smartLayout'", SmartRefreshLayout.class);
        // flowLayout comes from act_mix_user_center_fl; as with unreadTv, the field name and the
        // id differ.
        target.flowLayout = Utils.findRequiredViewAsType(source, R.id.act_mix_user_center_fl, "field 'flowLayout'", FlowLayout.class);
        // The seven UserCenterItem views from mine_friends through mine_shake are each stored on
        // the activity and sent to the same click handler, which receives the clicked view to tell
        // them apart.
        view = Utils.findRequiredView(source, R.id.mine_friends, "field 'refreral' and method 'onViewClicked'");
        target.refreral = Utils.castView(view, R.id.mine_friends, "field 'refreral'", UserCenterItem.class);
        viewRefreral = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_wish, "field 'wish' and method 'onViewClicked'");
        target.wish = Utils.castView(view, R.id.mine_wish, "field 'wish'", UserCenterItem.class);
        viewWish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_leader_board, "field 'leader_board' and method 'onViewClicked'");
        target.leader_board = Utils.castView(view, R.id.mine_leader_board, "field 'leader_board'", UserCenterItem.class);
        viewLeaderBoard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_tasks, "field 'tasks' and method 'onViewClicked'");
        target.tasks = Utils.castView(view, R.id.mine_tasks, "field 'tasks'", UserCenterItem.class);
        viewTasks = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_unknown, "field 'unknown' and method 'onViewClicked'");
        target.unknown = Utils.castView(view, R.id.mine_unknown, "field 'unknown'", UserCenterItem.class);
        viewUnknown = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_spin, "field 'spin' and method 'onViewClicked'");
        target.spin = Utils.castView(view, R.id.mine_spin, "field 'spin'", UserCenterItem.class);
        viewSpin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_shake, "field 'shake' and method 'onViewClicked'");
        target.shake = Utils.castView(view, R.id.mine_shake, "field 'shake'", UserCenterItem.class);
        viewShake = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.adFirst = Utils.findRequiredViewAsType(source, R.id.ad_first, "field 'adFirst'", ImageView.class);
        target.adSecond = Utils.findRequiredViewAsType(source, R.id.ad_second, "field 'adSecond'", ImageView.class);
        // These two are stored as plain View with no cast, so any view type in the layout is
        // accepted for ad_first_ly and ad_second_ly.
        target.adFirstLy = Utils.findRequiredView(source, R.id.ad_first_ly, "field 'adFirstLy'");
        target.adSecondLy = Utils.findRequiredView(source, R.id.ad_second_ly, "field 'adSecondLy'");
        // From here on the description names only the method, because these views get a click
        // listener but no activity field; the private field is the only reference this class keeps
        // to them.
        view = Utils.findRequiredView(source, R.id.ll_viewer_follow, "method 'onViewClicked'");
        viewLlViewerFollow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_center_setting, "method 'onViewClicked'");
        viewSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_center_notiication, "method 'onViewClicked'");
        viewNotification = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Call at most once, after the constructor. It clears every activity field the constructor set
     * and detaches every listener it attached, so the views no longer keep the activity reachable
     * through those listeners.
     */
    @Override
    public void unbind() {
        // Copied to a local so the null check and all the field writes below use one reference.
        T target = this.target;
        // A second call finds target already null, because the last step below sets it, and fails
        // here with a clear message rather than with a NullPointerException on the view fields
        // that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // These are the same twenty-nine fields the constructor filled; the three listener-only
        // views have no activity field to clear.
        target.btCenterBack = null;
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
        target.unknown = null;
        target.spin = null;
        target.shake = null;
        target.adFirst = null;
        target.adSecond = null;
        target.adFirstLy = null;
        target.adSecondLy = null;

        // Setting the listener to null drops the anonymous listener and the target it captured;
        // the private field is then cleared so this binder no longer holds the view either.
        viewBtCenterBack.setOnClickListener(null);
        viewBtCenterBack = null;
        viewLlViewerUpload.setOnClickListener(null);
        viewLlViewerUpload = null;
        viewLlWatch.setOnClickListener(null);
        viewLlWatch = null;
        viewImReward.setOnClickListener(null);
        viewImReward = null;
        viewLlReward.setOnClickListener(null);
        viewLlReward = null;
        viewCivUserAvatar.setOnClickListener(null);
        viewCivUserAvatar = null;
        viewRlFeeling.setOnClickListener(null);
        viewRlFeeling = null;
        viewRefreral.setOnClickListener(null);
        viewRefreral = null;
        viewWish.setOnClickListener(null);
        viewWish = null;
        viewLeaderBoard.setOnClickListener(null);
        viewLeaderBoard = null;
        viewTasks.setOnClickListener(null);
        viewTasks = null;
        viewUnknown.setOnClickListener(null);
        viewUnknown = null;
        viewSpin.setOnClickListener(null);
        viewSpin = null;
        viewShake.setOnClickListener(null);
        viewShake = null;
        viewLlViewerFollow.setOnClickListener(null);
        viewLlViewerFollow = null;
        viewSetting.setOnClickListener(null);
        viewSetting = null;
        viewNotification.setOnClickListener(null);
        viewNotification = null;

        // Cleared last, releasing this binder's own reference to the activity and arming the check
        // at the top against a repeated call.
        this.target = null;
    }
}
