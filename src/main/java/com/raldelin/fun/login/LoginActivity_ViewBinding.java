/*
 * Looks up LoginActivity's views in the given root, fills its four view fields and gives six views
 * a debouncing click listener that forwards to onViewClicked, where the activity branches on the
 * view id. Those six views are kept here so unbind can remove their listeners. unbind clears
 * fields and listeners and works once; a second call throws IllegalStateException.
 */
package com.raldelin.fun.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldelin.fun.R;

/**
 * Binds LoginActivity's fields and wires its buttons to onViewClicked.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  private View btLoginBackView;

  private View tvLoginSwitchView;

  private View tvLoginAreaCodeView;

  private View btLoginView;

  private View btLoginFacebookView;

  private View btLoginGoogleView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the id, naming the binding in the message, so a missing view
    // fails at bind time rather than on click.
    view = Utils.findRequiredView(source, R.id.bt_login_back, "method 'onViewClicked'");
    btLoginBackView = view;
    // ButterKnife's debouncing listener drops a second click arriving before the first one's
    // re-enable runs, so one quick double tap starts one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_switch, "field 'tvSwitch' and method 'onViewClicked'");
    // The cast fails with an exception if the view is not a TextView.
    target.tvSwitch = Utils.castView(view, R.id.tv_login_switch, "field 'tvSwitch'", TextView.class);
    tvLoginSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_area_code, "field 'tvAreaCode' and method 'onViewClicked'");
    target.tvAreaCode = Utils.castView(view, R.id.tv_login_area_code, "field 'tvAreaCode'", TextView.class);
    tvLoginAreaCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two text fields get no listener and so are not kept for unbind.
    target.etLoginId = Utils.findRequiredViewAsType(source, R.id.et_login_id, "field 'etLoginId'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_login, "method 'onViewClicked'");
    btLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_login_facebook, "method 'onViewClicked'");
    btLoginFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_login_google, "method 'onViewClicked'");
    btLoginGoogleView = view;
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
    // Guards against a second unbind, when every view reference here is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvSwitch = null;
    target.tvAreaCode = null;
    target.etLoginId = null;
    target.etPassword = null;

    // Removing the listeners stops the views from holding the activity through target.
    btLoginBackView.setOnClickListener(null);
    btLoginBackView = null;
    tvLoginSwitchView.setOnClickListener(null);
    tvLoginSwitchView = null;
    tvLoginAreaCodeView.setOnClickListener(null);
    tvLoginAreaCodeView = null;
    btLoginView.setOnClickListener(null);
    btLoginView = null;
    btLoginFacebookView.setOnClickListener(null);
    btLoginFacebookView = null;
    btLoginGoogleView.setOnClickListener(null);
    btLoginGoogleView = null;

    // Cleared last so a failure midway does not mark the bindings as cleared.
    this.target = null;
  }
}
