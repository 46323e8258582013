/*
 * Binds UploadActivity's indicator, pager and back button to views in its layout and sends clicks
 * on the back and share views to onViewClicked; unbind reverses this. The share view has no field
 * in the activity. It is kept here only so its listener can be removed. Missing views or wrong
 * types make the findRequired calls throw. A second unbind throws IllegalStateException.
 */
package com.raldelin.fun.me;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelin.fun.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class UploadActivity_ViewBinding<T extends UploadActivity> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can clear the back button's listener.
   */
  private View btBackView;

  private View userShareView;

  public UploadActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.other_market_view_pager, "field 'mViewPager'", ViewPager.class);
    // One view serves as both the btBack field and a click source, so it is found once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.bt_back, "field 'btBack' and method 'onViewClicked'");
    target.btBack = Utils.castView(view, R.id.bt_back, "field 'btBack'", ImageButton.class);
    btBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The description names only the method, since this view gets just a listener.
    view = Utils.findRequiredView(source, R.id.user_center_user_share, "method 'onViewClicked'");
    userShareView = view;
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
    // target is nulled at the end, so this guard rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.magicIndicator = null;
    target.mViewPager = null;
    target.btBack = null;

    // Listeners are removed so the views no longer reference the target after unbinding.
    btBackView.setOnClickListener(null);
    btBackView = null;
    userShareView.setOnClickListener(null);
    userShareView = null;

    this.target = null;
  }
}
