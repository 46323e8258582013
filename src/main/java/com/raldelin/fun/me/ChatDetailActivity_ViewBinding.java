/*
 * Binds the chat screen's six views into ChatDetailActivity's fields in the ButterKnife style and
 * wires its back button. The constructor looks up each view by id with a type check. It attaches a
 * debounced click listener to the back image that forwards to onViewClicked, and keeps that view
 * so unbind can detach the listener. unbind clears the fields, removes the listener and drops the
 * target, so a second call throws.
 */
package com.raldelin.fun.me;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.raldelin.fun.R;

public class ChatDetailActivity_ViewBinding<T extends ChatDetailActivity> implements Unbinder {
  protected T target;

  /**
   * The back image view is kept only so unbind can remove its click listener.
   */
  private View view2131558694;

  public ChatDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.easyLayout = Utils.findRequiredViewAsType(source, R.id.act_chat_detail_easyLayout, "field 'easyLayout'", EasyRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.act_chat_detail_rv, "field 'recyclerView'", RecyclerView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.act_chat_detail_send_et, "field 'editText'", AppCompatEditText.class);
    target.sendMessageIv = Utils.findRequiredViewAsType(source, R.id.act_chat_detail_send_iv, "field 'sendMessageIv'", ImageView.class);
    target.nickNameTv = Utils.findRequiredViewAsType(source, R.id.act_chat_detail_nickname_iv, "field 'nickNameTv'", TextView.class);
    target.emotionLayout = Utils.findRequiredViewAsType(source, R.id.top_emotion_layout, "field 'emotionLayout'", LinearLayout.class);
    // findRequiredView throws if the layout has no back image; the quoted method name appears in
    // that error.
    view2131558694 = Utils.findRequiredView(source, R.id.act_chat_detail_back_iv, "method 'onViewClicked'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so the back action
    // does not run twice.
    view2131558694.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, because target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.easyLayout = null;
    target.recyclerView = null;
    target.editText = null;
    target.sendMessageIv = null;
    target.nickNameTv = null;
    target.emotionLayout = null;

    // Removing the listener stops later clicks from reaching an activity whose fields are now
    // null.
    view2131558694.setOnClickListener(null);
    view2131558694 = null;

    this.target = null;
  }
}
