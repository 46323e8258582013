/*
 * Looks up the views of the activity's layout by id inside the given source view, stores them in
 * the activity's fields, and routes clicks on five of those views to the activity's single
 * onViewClicked(View) method. The constructor runs once with the inflated layout. unbind() later
 * reverses every step: it clears the fields, detaches the listeners and drops the stored views.
 * unbind() may be called only once per instance.
 */
package com.raldelin.fun.me;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelin.fun.R;
import com.raldelin.fun.widget.HeadFlowLayout;
import com.nex3z.flowlayout.FlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The type parameter lets this binding fill the fields of FeelingLuckyActivity or any subclass of
 * it, since it only touches inherited members.
 */
public class FeelingLuckyActivity_ViewBinding<T extends FeelingLuckyActivity> implements Unbinder {
  /**
   * Set to null by unbind(), so a null value here marks this binding as already released.
   */
  protected T target;

  /**
   * The five view fields exist only so unbind() can detach the click listeners. For the views
   * bound for a click only, these fields are the binding's sole reference.
   */
  private View view2131230763;

  private View view2131230766;

  private View view2131230762;

  private View view2131230790;

  private View view2131230783;

  public FeelingLuckyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field from the description
    // string, if the id is missing from source or the view is not of the requested class. A layout
    // that lacks any of these ids fails here, at bind time.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.act_feeling_lucky_avatar, "field 'avatar'", CircleImageView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.act_feeling_lucky_name, "field 'nickName'", TextView.class);
    target.invitedNum = Utils.findRequiredViewAsType(source, R.id.act_feeling_lucky_invited_num, "field 'invitedNum'", TextView.class);
    // This view is needed both as a typed field and as a listener host, so it is looked up once
    // and then cast separately with castView.
    view = Utils.findRequiredView(source, R.id.act_feeling_lucky_copy, "field 'copyCodeTv' and method 'onViewClicked'");
    target.copyCodeTv = Utils.castView(view, R.id.act_feeling_lucky_copy, "field 'copyCodeTv'", TextView.class);
    view2131230763 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // been released on the main thread. This stops one rapid double tap from calling the handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All five listeners call the same method, so the activity must tell the sources apart by
        // clicked.getId().
        target.onViewClicked(clicked);
      }
    });
    target.avatarLayout = Utils.findRequiredViewAsType(source, R.id.act_feeling_lucky_invited_avatar_layout, "field 'avatarLayout'", HeadFlowLayout.class);
    target.referralMy = Utils.findRequiredViewAsType(source, R.id.act_feeling_lucky_referral_my, "field 'referralMy'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.act_feeling_lucky_referral_edit, "field 'editText'", AppCompatEditText.class);
    target.exchangeTitleLayout = Utils.findRequiredViewAsType(source, R.id.act_feeling_lucky_redeem_flow, "field 'exchangeTitleLayout'", FlowLayout.class);
    target.exchangeTip1 = Utils.findRequiredViewAsType(source, R.id.act_feeling_lucky_exchange_tip_1, "field 'exchangeTip1'", TextView.class);
    target.exchangeTip2 = Utils.findRequiredViewAsType(source, R.id.act_feeling_lucky_exchange_tip_2, "field 'exchangeTip2'", TextView.class);
    target.downloadTv = Utils.findRequiredViewAsType(source, R.id.act_feeling_lucky_exchange_tip_download, "field 'downloadTv'", TextView.class);
    target.downloadiOSTv = Utils.findRequiredViewAsType(source, R.id.act_feeling_lucky_exchange_tip_download_ios, "field 'downloadiOSTv'", TextView.class);
    target.downloadAndroidTv = Utils.findRequiredViewAsType(source, R.id.act_feeling_lucky_exchange_tip_download_android, "field 'downloadAndroidTv'", TextView.class);
    target.exchangeRv = Utils.findRequiredViewAsType(source, R.id.act_feeling_lucky_redeem_rv, "field 'exchangeRv'", RecyclerView.class);
    target.arrowIv = Utils.findRequiredViewAsType(source, R.id.act_feeling_lucky_arrow, "field 'arrowIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.act_feeling_lucky_deliever_title, "field 'delieverTitleLayout' and method 'onViewClicked'");
    target.delieverTitleLayout = Utils.castView(view, R.id.act_feeling_lucky_deliever_title, "field 'delieverTitleLayout'", RelativeLayout.class);
    view2131230766 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.delieverRv = Utils.findRequiredViewAsType(source, R.id.act_feeling_lucky_deliever_rv, "field 'delieverRv'", RecyclerView.class);
    // The back, spin and submit views are bound for clicks only, so no activity field receives
    // them.
    view = Utils.findRequiredView(source, R.id.act_feeling_lucky_back_iv, "method 'onViewClicked'");
    view2131230762 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_feeling_lucky_spin_iv, "method 'onViewClicked'");
    view2131230790 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_feeling_lucky_referral_code_submit, "method 'onViewClicked'");
    view2131230783 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied to a local and cleared before any other work, so a second call finds
    // null and throws instead of running again.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, any activity code that still reads these fields gets null instead
    // of a view.
    target.avatar = null;
    target.nickName = null;
    target.invitedNum = null;
    target.copyCodeTv = null;
    target.avatarLayout = null;
    target.referralMy = null;
    target.editText = null;
    target.exchangeTitleLayout = null;
    target.exchangeTip1 = null;
    target.exchangeTip2 = null;
    target.downloadTv = null;
    target.downloadiOSTv = null;
    target.downloadAndroidTv = null;
    target.exchangeRv = null;
    target.arrowIv = null;
    target.delieverTitleLayout = null;
    target.delieverRv = null;

    // Each listener is an anonymous class that captures target. Clearing it removes the link from
    // the view back to the activity before the stored view itself is dropped.
    view2131230763.setOnClickListener(null);
    view2131230763 = null;
    view2131230766.setOnClickListener(null);
    view2131230766 = null;
    view2131230762.setOnClickListener(null);
    view2131230762 = null;
    view2131230790.setOnClickListener(null);
    view2131230790 = null;
    view2131230783.setOnClickListener(null);
    view2131230783 = null;
  }
}
