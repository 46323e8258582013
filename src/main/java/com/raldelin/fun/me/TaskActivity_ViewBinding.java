/*
 * Binds TaskActivity's view fields to views in its inflated layout and sends back-button clicks to
 * onViewClicked; unbind reverses this. The constructor looks up each view by id, and the
 * findRequired calls throw if a view is missing or has the wrong type. Clicks go through a
 * DebouncingOnClickListener. unbind nulls the fields and removes the listener. A second call
 * throws IllegalStateException.
 */
package com.raldelin.fun.me;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.raldelin.fun.R;

public class TaskActivity_ViewBinding<T extends TaskActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener after the target's fields are cleared.
   */
  private View btCenterBackView;

  public TaskActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message when the id is absent.
    view = Utils.findRequiredView(source, R.id.bt_center_Back, "field 'mBtCenterBack' and method 'onViewClicked'");
    target.mBtCenterBack = Utils.castView(view, R.id.bt_center_Back, "field 'mBtCenterBack'", ImageButton.class);
    btCenterBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only presence is checked here; the field is a plain View, so no type cast is needed.
    target.mSplitLine = Utils.findRequiredView(source, R.id.split_line, "field 'mSplitLine'");
    target.mFmTaskNearbyRv = Utils.findRequiredViewAsType(source, R.id.fm_task_nearby_rv, "field 'mFmTaskNearbyRv'", RecyclerView.class);
    target.mFmTaskEasyLayout = Utils.findRequiredViewAsType(source, R.id.fm_task_easyLayout, "field 'mFmTaskEasyLayout'", EasyRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so this guard rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtCenterBack = null;
    target.mSplitLine = null;
    target.mFmTaskNearbyRv = null;
    target.mFmTaskEasyLayout = null;

    btCenterBackView.setOnClickListener(null);
    btCenterBackView = null;

    this.target = null;
  }
}
