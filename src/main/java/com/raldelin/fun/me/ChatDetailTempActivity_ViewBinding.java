/*
 * Connects ChatDetailTempActivity's annotated view fields to the inflated layout and undoes that
 * link later. The constructor looks up each field's view by id in the source view, where a missing
 * view or wrong type makes the lookup fail; the back icon gets a debounced click listener that
 * calls onViewClicked. unbind sets all those fields to null, removes the listener and clears the
 * target, so it can run only once.
 */
package com.raldelin.fun.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;
import com.raldelin.fun.R;
import com.raldelin.fun.widget.EmotionLayout;

public class ChatDetailTempActivity_ViewBinding<T extends ChatDetailTempActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the back icon so unbind can remove its click listener; the name is used as it stands.
   */
  private View view2131230746;

  @UiThread
  public ChatDetailTempActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.easyLayout = Utils.findRequiredViewAsType(source, R.id.act_chat_detail_easyLayout, "field 'easyLayout'", EasyRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.act_chat_detail_rv, "field 'recyclerView'", RecyclerView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.act_chat_detail_send_et, "field 'editText'", AppCompatEditText.class);
    target.sendMessageIv = Utils.findRequiredViewAsType(source, R.id.act_chat_detail_send_iv, "field 'sendMessageIv'", ImageView.class);
    target.nickNameTv = Utils.findRequiredViewAsType(source, R.id.act_chat_detail_nickname_iv, "field 'nickNameTv'", TextView.class);
    target.emotionLayout = Utils.findRequiredViewAsType(source, R.id.act_chat_detail_emotion_layout, "field 'emotionLayout'", EmotionLayout.class);
    target.editParent = Utils.findRequiredViewAsType(source, R.id.act_chat_detail_edit_layout, "field 'editParent'", RelativeLayout.class);
    target.emotionIv = Utils.findRequiredViewAsType(source, R.id.act_chat_detail_emotion_iv, "field 'emotionIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.act_chat_detail_back_iv, "method 'onViewClicked'");
    view2131230746 = view;
    // A debouncing listener, so quick repeated taps on back may not all reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.easyLayout = null;
    target.recyclerView = null;
    target.editText = null;
    target.sendMessageIv = null;
    target.nickNameTv = null;
    target.emotionLayout = null;
    target.editParent = null;
    target.emotionIv = null;

    // The listener is removed before the reference is dropped, so the back icon no longer holds
    // the target through its click callback.
    view2131230746.setOnClickListener(null);
    view2131230746 = null;

    this.target = null;
  }
}
