/*
 * Binds the settings screen's views into a SettingActivity's fields and sends clicks on the back
 * button, avatar, menu rows, sign-out text and Facebook entries to the activity's onViewClicked,
 * which switches on the clicked view's id. A view that is both a field and a click target is
 * looked up once with findRequiredView and then type-checked with castView. Each clickable view is
 * also kept in a private field, which unbind uses to remove its listener before dropping the
 * target. unbind may run only once.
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
import com.raldelin.fun.widget.MineFragmentItemView;

import de.hdodenhof.circleimageview.CircleImageView;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
    /**
     * Set to null by unbind; that null is how a second unbind call is detected.
     */
    protected T target;

    private View view2131296365;

    private View view2131296581;

    private View view2131296876;

    private View view2131296872;

    private View view2131296874;

    private View view2131296873;

    private View view2131296888;

    private View view2131296889;

    private View view2131296885;

    private View view2131296875;

    private View view2131296878;

    /**
     * Every lookup is required: a missing id or a wrong view type throws, with the field or method
     * description in the message. rlProfile is bound without a listener here;
     * SettingActivity.initView attaches its own onClick to it.
     */
    public SettingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Reused for each view that is both a field and a click target; its value is copied into
        // the matching private field before the next lookup overwrites it.
        View view;
        view = Utils.findRequiredView(source, R.id.bt_center_Back, "field 'btCenterBack' and method 'onViewClicked'");
        target.btCenterBack = Utils.castView(view, R.id.bt_center_Back, "field 'btCenterBack'", ImageButton.class);
        view2131296365 = view;
        // DebouncingOnClickListener ignores a second click that arrives before the main thread has
        // run again, so a double tap on back reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // splitLine is not cast, so the field receives a plain View.
        target.splitLine = Utils.findRequiredView(source, R.id.split_line, "field 'splitLine'");
        target.userCenterHeadRelat = Utils.findRequiredViewAsType(source, R.id.user_center_head_relat, "field 'userCenterHeadRelat'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.civ_userAvatar, "field 'civUserAvatar' and method 'onViewClicked'");
        target.civUserAvatar = Utils.castView(view, R.id.civ_userAvatar, "field 'civUserAvatar'", CircleImageView.class);
        view2131296581 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.icMore = Utils.findRequiredViewAsType(source, R.id.ic_more, "field 'icMore'", ImageView.class);
        target.splitLine1 = Utils.findRequiredView(source, R.id.split_line_1, "field 'splitLine1'");
        target.rlProfile = Utils.findRequiredViewAsType(source, R.id.rl_profile, "field 'rlProfile'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.mine_referral, "field 'mineReferral' and method 'onViewClicked'");
        target.mineReferral = Utils.castView(view, R.id.mine_referral, "field 'mineReferral'", MineFragmentItemView.class);
        view2131296876 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_clear, "field 'mineClear' and method 'onViewClicked'");
        target.mineClear = Utils.castView(view, R.id.mine_clear, "field 'mineClear'", MineFragmentItemView.class);
        view2131296872 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_contact_us, "field 'mineContactUs' and method 'onViewClicked'");
        target.mineContactUs = Utils.castView(view, R.id.mine_contact_us, "field 'mineContactUs'", MineFragmentItemView.class);
        view2131296874 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_develop_region, "field 'developRegion' and method 'onViewClicked'");
        target.developRegion = Utils.castView(view, R.id.mine_develop_region, "field 'developRegion'", MineFragmentItemView.class);
        view2131296873 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_out, "field 'tvOut' and method 'onViewClicked'");
        target.tvOut = Utils.castView(view, R.id.tv_out, "field 'tvOut'", TextView.class);
        view2131296888 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_facebook, "field 'll_facebook' and method 'onViewClicked'");
        target.ll_facebook = Utils.castView(view, R.id.ll_facebook, "field 'll_facebook'", LinearLayout.class);
        view2131296889 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The next three ids get a click listener but no field on the target, so only this binding
        // keeps a reference to them.
        view = Utils.findRequiredView(source, R.id.mine_pwd, "method 'onViewClicked'");
        view2131296885 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_facebook, "method 'onViewClicked'");
        view2131296875 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mine_help, "method 'onViewClicked'");
        view2131296878 = view;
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
        // Guards a repeated unbind, which would otherwise call setOnClickListener on
        // already-nulled views below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Only fields this binding assigned are cleared; desNickNameText, cacheText and shareText,
        // which SettingActivity sets itself in initData, still point at views after unbind.
        target.btCenterBack = null;
        target.splitLine = null;
        target.userCenterHeadRelat = null;
        target.tvTitle = null;
        target.civUserAvatar = null;
        target.icMore = null;
        target.splitLine1 = null;
        target.rlProfile = null;
        target.mineReferral = null;
        target.mineClear = null;
        target.mineContactUs = null;
        target.developRegion = null;
        target.tvOut = null;
        target.tvVersion = null;
        target.ll_facebook = null;

        // Each held view loses its listener, so the anonymous listener, and through it the target,
        // is no longer reachable from the view.
        view2131296365.setOnClickListener(null);
        view2131296365 = null;
        view2131296581.setOnClickListener(null);
        view2131296581 = null;
        view2131296876.setOnClickListener(null);
        view2131296876 = null;
        view2131296872.setOnClickListener(null);
        view2131296872 = null;
        view2131296874.setOnClickListener(null);
        view2131296874 = null;
        view2131296873.setOnClickListener(null);
        view2131296873 = null;
        view2131296888.setOnClickListener(null);
        view2131296888 = null;
        view2131296889.setOnClickListener(null);
        view2131296889 = null;
        view2131296885.setOnClickListener(null);
        view2131296885 = null;
        view2131296875.setOnClickListener(null);
        view2131296875 = null;
        view2131296878.setOnClickListener(null);
        view2131296878 = null;

        // Clearing target last lets the null check at the top of unbind catch any later call.
        this.target = null;
    }
}
