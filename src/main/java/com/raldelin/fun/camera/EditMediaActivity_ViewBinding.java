/*
 * Fills EditMediaActivity's mGlView and mEditMediaView from the given source view and sends Save
 * and Post clicks to target.onViewClicked. unbind undoes each of these steps and may run only
 * once.
 */
package com.raldelin.fun.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelin.fun.R;
import com.raldelin.fun.camera.widget.EditMediaView;
import com.raldelin.fun.camera.widget.GLShaderJNIView;

/**
 * Binds EditMediaActivity's preview views and wires Save and Post to onViewClicked.
 */
public class EditMediaActivity_ViewBinding<T extends EditMediaActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Kept so that unbind can remove the listener installed here.
   */
  private View btnSaveView;

  private View btnPostView;

  @UiThread
  public EditMediaActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing or the view has another type, with the field named in the
    // message.
    target.mGlView = Utils.findRequiredViewAsType(source, R.id.glView, "field 'mGlView'", GLShaderJNIView.class);
    target.mEditMediaView = Utils.findRequiredViewAsType(source, R.id.editMediaView, "field 'mEditMediaView'", EditMediaView.class);
    view = Utils.findRequiredView(source, R.id.btnSave, "method 'onViewClicked'");
    btnSaveView = view;
    // The debouncing listener ignores clicks that arrive before its posted re-enable runs, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPost, "method 'onViewClicked'");
    btnPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping the view references and listeners lets the finished activity's views be collected.
    target.mGlView = null;
    target.mEditMediaView = null;

    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
    btnPostView.setOnClickListener(null);
    btnPostView = null;

    this.target = null;
  }
}
