/*
 * Wires MessageActivity's views by resource ID: the constructor assigns the indicator and pager
 * fields from the source view and forwards back-icon clicks through a debounced listener to
 * onViewClicked. unbind reverses this by nulling the fields and detaching the listener. It can run
 * only once per binding.
 */
package com.raldelin.fun.me;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelin.fun.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MessageActivity_ViewBinding<T extends MessageActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the back-icon view so unbind can detach the click listener it attached.
   */
  private View view2131230836;

  public MessageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.act_message_magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.act_message_vp, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.act_message_back_iv, "method 'onViewClicked'");
    view2131230836 = view;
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
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.magicIndicator = null;
    target.viewPager = null;

    view2131230836.setOnClickListener(null);
    view2131230836 = null;

    this.target = null;
  }
}
