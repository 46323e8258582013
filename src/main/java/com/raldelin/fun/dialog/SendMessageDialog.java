/*
 * Shows a centred dialog with a followed user's avatar and nickname above a text box. On submit,
 * the trimmed text is passed to the string callback and the dialog closes. Blank input is ignored
 * and the dialog stays open. A tap on the outer area dismisses the dialog, while a tap on the
 * content area only hides the keyboard. The user and callback come from the two-argument
 * constructor, because onCreateView reads the user's avatar and nickname directly.
 */
package com.raldelin.fun.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dueeeke.videoplayer.util.PlayerUtils;
import com.raldelin.basicres.models.FollowUserInfo;
import com.raldelin.fun.R;
import com.raldelin.fun.utils.StringCallBack;

/**
 * 发送消息 弹框
 */
public class SendMessageDialog extends DialogFragment {
    //主播头像
    private ImageView civUserAvatar;
    //主播昵称
    private TextView civNick;
    //输入框
    private EditText messageEt;
    //提交按钮
    private ImageView messageCommit;
    //内容区域
    private View contentLy;
    //UserInfo
    private FollowUserInfo mUserInfo;
    //消息回调
    private StringCallBack sendListener;

    /**
     * This form leaves the user and callback null, and onCreate closes any re-created instance
     * before its view matters.
     */
    public SendMessageDialog() {
    }

    /**
     * The user supplies the avatar and nickname shown in the dialog, and the callback receives the
     * submitted text.
     */
    public SendMessageDialog(FollowUserInfo mUserInfo, StringCallBack sendListener) {
        this.mUserInfo = mUserInfo;
        this.sendListener = sendListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View frView = inflater.inflate(R.layout.popup_send_message_layout, null);
        // Clicks on the outer container dismiss the dialog, and the content area's own listener
        // stops taps inside it from reaching this container.
        frView.findViewById(R.id.parent_ly).setOnClickListener(listener);
        civUserAvatar = frView.findViewById(R.id.civ_userAvatar);
        civNick = frView.findViewById(R.id.civ_nick);
        messageEt = frView.findViewById(R.id.message_et);
        messageCommit = frView.findViewById(R.id.message_commit);
        contentLy = frView.findViewById(R.id.content_ly);
        // The avatar is decoded at 100 by 100 pixels, with the person drawable shown while it
        // loads and if it fails, and without a fade animation.
        Glide.with(this).load(mUserInfo.getAvatar()).override(100, 100).placeholder(R.drawable.person).error(R.drawable.person).dontAnimate().into(civUserAvatar);
        civNick.setText(mUserInfo.getNickname());
        messageCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Editable editText = messageEt.getEditableText();
                String message = editText.toString();
                // The check uses the trimmed text, so "   " returns here and leaves the dialog
                // open, while " hi " sends "hi" and then dismisses.
                if (TextUtils.isEmpty(message.trim())) {
                    return;
                }
                // The dialog dismisses even when no callback was given, so the text is then simply
                // dropped.
                if (sendListener != null) {
                    sendListener.callBak(message.trim());
                }
                dismiss();
            }
        });
        contentLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    InputMethodManager imm =
                            (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden only when the dialog's decor view already exists, and
                    // any exception is swallowed so a failed hide never crashes the tap.
                    if (getDialog().getWindow().peekDecorView() != null) {
                        // 隐藏虚拟键盘
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                } catch (Exception ignored) {
                }
            }
        });
        return frView;
    }

    /**
     * Shared dismiss handler, which is attached only to the outer container.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog that the system re-creates has lost its user and listener, so it closes.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // With ADJUST_PAN the window shifts up when the keyboard opens instead of being resized,
        // so the half-height layout keeps its size.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        //去除系统默认的样式
        window.setBackgroundDrawableResource(android.R.color.transparent);
        //设置位置
        window.setGravity(Gravity.CENTER);
        //设置宽高
        int widthPixels = PlayerUtils.getScreenWidth(getContext(), false);
        // Half of the screen height, for example 1920 pixels gives a dialog 960 pixels tall, while
        // the width is the full screen width.
        int heightPixels = PlayerUtils.getScreenHeight(getContext(), true) / 2;
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = widthPixels;
        params.height = heightPixels;
        window.setAttributes(params);
    }


}
