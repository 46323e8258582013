/*
 * Looks up a RefferalsActivity's views under a root view, stores them in the activity's fields,
 * and sends clicks on seven of them to the activity's onViewClicked; unbind later undoes all of
 * it. The constructor does every lookup at once, so the layout must contain every id it asks for,
 * and ButterKnife's findRequiredView fails with the quoted field description when one is missing.
 * Views that get a click handler are also kept in private fields here, because unbind needs them
 * to remove the listeners after the target's own fields are nulled. unbind may run only once per
 * instance.
 */
package com.raldelin.fun.me;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelin.fun.R;
import com.raldelin.fun.widget.HeadFlowLayout;

/**
 * Generic over T so a subclass of RefferalsActivity can use the same binding; target becomes null
 * in unbind, which is how a second unbind is detected.
 */
public class RefferalsActivity_ViewBinding<T extends RefferalsActivity> implements Unbinder {
    protected T target;

    /**
     * Each of these seven fields holds one clickable view so unbind can remove its listener;
     * im_copy_link has no field on the target, so the field here is the only reference kept to
     * that view.
     */
    private View view2131230966;

    private View view2131231168;

    private View view2131231175;

    private View view2131231184;

    private View view2131231177;

    private View view2131231775;

    private View view2131231169;

    /**
     * Each view that is both a field and a click source is found once, cast to its field type,
     * then stored here and given a listener, in that order, so a wrong view type fails before any
     * listener is set on it.
     */
    public RefferalsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.bt_center_Back, "field 'btCenterBack' and method 'onViewClicked'");
        target.btCenterBack = Utils.castView(view, R.id.bt_center_Back, "field 'btCenterBack'", ImageButton.class);
        view2131230966 = view;
        // DebouncingOnClickListener ignores repeated clicks in quick succession; every clickable
        // view passes itself to the same onViewClicked, which tells them apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // splitLine is kept as a plain View, so it is not cast.
        target.splitLine = Utils.findRequiredView(source, R.id.split_line, "field 'splitLine'");
        target.userCenterHeadRelat = Utils.findRequiredViewAsType(source, R.id.user_center_head_relat, "field 'userCenterHeadRelat'", RelativeLayout.class);
        target.etRefferals = Utils.findRequiredViewAsType(source, R.id.et_refferals, "field 'etRefferals'", EditText.class);
        target.tvRefferals = Utils.findRequiredViewAsType(source, R.id.tv_refferals, "field 'tvRefferals'", TextView.class);
        view = Utils.findRequiredView(source, R.id.im_copy, "field 'imCopy' and method 'onViewClicked'");
        target.imCopy = Utils.castView(view, R.id.im_copy, "field 'imCopy'", ImageView.class);
        view2131231168 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.im_facebook, "field 'imFacebook' and method 'onViewClicked'");
        target.imFacebook = Utils.castView(view, R.id.im_facebook, "field 'imFacebook'", ImageView.class);
        view2131231175 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.im_whatsapp, "field 'imWhatsapp' and method 'onViewClicked'");
        target.imWhatsapp = Utils.castView(view, R.id.im_whatsapp, "field 'imWhatsapp'", ImageView.class);
        view2131231184 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.im_more, "field 'imMore' and method 'onViewClicked'");
        target.imMore = Utils.castView(view, R.id.im_more, "field 'imMore'", ImageView.class);
        view2131231177 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
        target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        view2131231775 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvReferrerHint = Utils.findRequiredViewAsType(source, R.id.tv_referrer_hint, "field 'tvReferrerHint'", TextView.class);
        target.ll_referral = Utils.findRequiredViewAsType(source, R.id.ll_referral, "field 'll_referral'", LinearLayout.class);
        target.tvErrer = Utils.findRequiredViewAsType(source, R.id.tv_errer, "field 'tvErrer'", TextView.class);
        target.headFlowLayout = Utils.findRequiredViewAsType(source, R.id.head_flow_layout, "field 'headFlowLayout'", HeadFlowLayout.class);
        target.tv_invitation_count = Utils.findRequiredViewAsType(source, R.id.tv_invitation_count, "field 'tv_invitation_count'", TextView.class);
        target.headFlowTv = Utils.findRequiredViewAsType(source, R.id.head_flow_tv, "field 'headFlowTv'", TextView.class);
        // im_copy_link is bound only for its click, so the description names just the method, and
        // that text is what a missing-view error will quote.
        view = Utils.findRequiredView(source, R.id.im_copy_link, "method 'onViewClicked'");
        view2131231169 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Nulls every target field, then detaches and drops the stored click views, and clears target
     * last; a second call throws IllegalStateException because target is already null.
     */
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.btCenterBack = null;
        target.splitLine = null;
        target.userCenterHeadRelat = null;
        target.etRefferals = null;
        target.tvRefferals = null;
        target.imCopy = null;
        target.imFacebook = null;
        target.imWhatsapp = null;
        target.imMore = null;
        target.tvSubmit = null;
        target.tvReferrerHint = null;
        target.ll_referral = null;
        target.tvErrer = null;
        target.headFlowLayout = null;
        target.tv_invitation_count = null;
        target.headFlowTv = null;

        // Removing the listeners means the views no longer hold the anonymous listeners, each of
        // which refers to target.
        view2131230966.setOnClickListener(null);
        view2131230966 = null;
        view2131231168.setOnClickListener(null);
        view2131231168 = null;
        view2131231175.setOnClickListener(null);
        view2131231175 = null;
        view2131231184.setOnClickListener(null);
        view2131231184 = null;
        view2131231177.setOnClickListener(null);
        view2131231177 = null;
        view2131231775.setOnClickListener(null);
        view2131231775 = null;
        view2131231169.setOnClickListener(null);
        view2131231169 = null;

        this.target = null;
    }
}
