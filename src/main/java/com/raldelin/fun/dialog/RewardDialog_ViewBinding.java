/*
 * Connects a RewardDialog to the views under source. Each required view is found by id, throwing
 * with the quoted field or method description if it is missing or of the wrong type. The binder
 * then assigns the dialog's fields and attaches debouncing click listeners: close and commit call
 * onViewClicked, and the three preset views call changeRadios with the view cast to CheckBox. The
 * view fields keep the clicked views only so unbind can detach their listeners. unbind clears the
 * dialog's fields, the listeners and target, and a second call throws.
 */
package com.raldelin.fun.dialog;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelin.fun.R;

public class RewardDialog_ViewBinding<T extends RewardDialog> implements Unbinder {
  /**
   * target becomes null in unbind, and that null is what marks the bindings as cleared.
   */
  protected T target;

  private View view2131231166;

  private View view2131231559;

  private View view2131231560;

  private View view2131231561;

  private View view2131231167;

  public RewardDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.im_close, "field 'imClose' and method 'onViewClicked'");
    target.imClose = Utils.castView(view, R.id.im_close, "field 'imClose'", ImageView.class);
    view2131231166 = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous click's
    // reset has run, so a fast double tap on commit yields one onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edEnterCoin = Utils.findRequiredViewAsType(source, R.id.ed_enter_coin, "field 'edEnterCoin'", AppCompatEditText.class);
    target.ll_loading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'll_loading'", LinearLayout.class);
    target.tv_reward = Utils.findRequiredViewAsType(source, R.id.tv_reward, "field 'tv_reward'", TextView.class);
    view = Utils.findRequiredView(source, R.id.radio1, "method 'changeRadios'");
    view2131231559 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to CheckBox, using the given names in its error message
        // if the cast fails.
        target.changeRadios(Utils.castParam(p0, "doClick", 0, "changeRadios", 0, CheckBox.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.radio2, "method 'changeRadios'");
    view2131231560 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeRadios(Utils.castParam(p0, "doClick", 0, "changeRadios", 0, CheckBox.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.radio3, "method 'changeRadios'");
    view2131231561 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeRadios(Utils.castParam(p0, "doClick", 0, "changeRadios", 0, CheckBox.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.im_commit, "method 'onViewClicked'");
    view2131231167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The list order fixes the indexes: radio1 is index 0, which RewardDialog uses as its default
    // amount and its fallback check.
    target.radios = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.radio1, "field 'radios'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.radio2, "field 'radios'", CheckBox.class), 
        Utils.findRequiredViewAsType(source, R.id.radio3, "field 'radios'", CheckBox.class));
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise dereference the already-nulled view
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imClose = null;
    target.edEnterCoin = null;
    target.ll_loading = null;
    target.tv_reward = null;
    target.radios = null;

    view2131231166.setOnClickListener(null);
    view2131231166 = null;
    view2131231559.setOnClickListener(null);
    view2131231559 = null;
    view2131231560.setOnClickListener(null);
    view2131231560 = null;
    view2131231561.setOnClickListener(null);
    view2131231561 = null;
    view2131231167.setOnClickListener(null);
    view2131231167 = null;

    this.target = null;
  }
}
