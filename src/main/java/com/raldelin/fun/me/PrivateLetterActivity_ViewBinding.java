/*
 * Points PrivateLetterActivity's easyLayout and recyclerView fields at views found by id in the
 * source view. It also sends clicks on the back icon to onViewClicked through a debouncing
 * listener. unbind undoes all of this and drops the target, so a second call throws
 * IllegalStateException.
 */
package com.raldelin.fun.me;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.raldelin.fun.R;

public class PrivateLetterActivity_ViewBinding<T extends PrivateLetterActivity> implements Unbinder {
  protected T target;

  private View view2131230841;

  public PrivateLetterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.easyLayout = Utils.findRequiredViewAsType(source, R.id.act_notifitation_center_easylayout, "field 'easyLayout'", EasyRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.act_notifitation_center_rv, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.act_notifitation_center_back_iv, "method 'onViewClicked'");
    // Kept in a field so that unbind can detach the click listener from this same view.
    view2131230841 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.easyLayout = null;
    target.recyclerView = null;

    view2131230841.setOnClickListener(null);
    view2131230841 = null;

    this.target = null;
  }
}
