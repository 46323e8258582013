/*
 * Binds CameraActivity's views from a root view and routes clicks on three of them to the target's
 * onViewClicked, then undoes all of it in unbind. The constructor looks up each view by resource
 * id, stores the typed ones in the target's fields and keeps the clickable views in private fields
 * so that unbind can detach their listeners. unbind works once; a second call throws because
 * target has been cleared.
 */
package com.raldelin.fun.camera;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelin.fun.R;
import com.raldelin.fun.camera.widget.CircleButton;

public class CameraActivity_ViewBinding<T extends CameraActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the close view only so unbind can clear its listener, since the target has no field for
   * it.
   */
  private View view2131231317;

  private View view2131231321;

  private View view2131231322;

  public CameraActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails if the id is absent or the view is not a CircleButton; the quoted text names the
    // member in that error.
    target.btnTakePhotoOrRecord = Utils.findRequiredViewAsType(source, R.id.btnTakePhotoOrRecord, "field 'btnTakePhotoOrRecord'", CircleButton.class);
    view = Utils.findRequiredView(source, R.id.ivFlashlight, "field 'ivFlashlight' and method 'onViewClicked'");
    target.ivFlashlight = Utils.castView(view, R.id.ivFlashlight, "field 'ivFlashlight'", ImageView.class);
    view2131231321 = view;
    // The debouncing listener suppresses a click that follows another too quickly, so a double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSwitchCamera, "field 'ivSwitchCamera' and method 'onViewClicked'");
    target.ivSwitchCamera = Utils.castView(view, R.id.ivSwitchCamera, "field 'ivSwitchCamera'", ImageView.class);
    view2131231322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.showPic = Utils.findRequiredViewAsType(source, R.id.showPic, "field 'showPic'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'onViewClicked'");
    view2131231317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Fails fast on a second unbind instead of dereferencing the view fields that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnTakePhotoOrRecord = null;
    target.ivFlashlight = null;
    target.ivSwitchCamera = null;
    target.showPic = null;

    // Listeners are removed before the references are dropped, so the anonymous listeners, which
    // capture target, no longer keep it reachable from the views.
    view2131231321.setOnClickListener(null);
    view2131231321 = null;
    view2131231322.setOnClickListener(null);
    view2131231322 = null;
    view2131231317.setOnClickListener(null);
    view2131231317 = null;

    this.target = null;
  }
}
