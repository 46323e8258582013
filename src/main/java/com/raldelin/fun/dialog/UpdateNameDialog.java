/*
 * A reusable text-entry dialog for editing a user name, a password or a user id; which one depends
 * on the constructor that supplies the listener. The hint text shown in the field is also the
 * value that the name and user id modes refuse to resubmit. On submit, onClick checks the entered
 * text and either forwards it to the listener or dismisses. The name mode closes after forwarding,
 * while the password and user id modes stay open and leave closing to the caller. setAgeMode
 * switches the field to digits capped at three characters and must be called before the dialog is
 * first shown, since initView reads the flag during onCreate.
 */
package com.raldelin.fun.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raldelin.fun.R;

/**
 * 修改用户名弹框
 */
public class UpdateNameDialog extends Dialog implements
		View.OnClickListener, TextWatcher {

	/**
	 * Each constructor sets exactly one of these three; the others stay null, and their branches
	 * in onClick are skipped.
	 */
	private OnUpdateNameSubmitListener onUpdateNameSubmitListener;
	private OnUpdatePwdSubmitListener onUpdatePwdSubmitListener;
	private OnUpdateUserIdSubmitListener onUpdateUserIdSubmitListener;
	private String hintTv;

	private TextView cancelTxt, submitTxt;

	EditText nameEd;
	private boolean ageMode;



	public UpdateNameDialog(Context context, int theme,						  //修改用户名
							OnUpdateNameSubmitListener onUpdateNameSubmitListener,
							String hintTv) {
		super(context, theme);
		this.hintTv = hintTv;
		this.onUpdateNameSubmitListener = onUpdateNameSubmitListener;
	}

	public UpdateNameDialog(Context context, int theme,						//修改密码
							OnUpdatePwdSubmitListener onUpdatePwdSubmitListener,
							String hintTv) {
		super(context, theme);
		this.hintTv = hintTv;
		this.onUpdatePwdSubmitListener = onUpdatePwdSubmitListener;
	}

	public UpdateNameDialog(Context context, int theme,
							OnUpdateUserIdSubmitListener onUpdateUserIdSubmitListener,
							String hintTv) {
		super(context, theme);
		this.hintTv = hintTv;
		this.onUpdateUserIdSubmitListener = onUpdateUserIdSubmitListener;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_name_dialog);
		setCanceledOnTouchOutside(true);
		initView();
	}

	private void initView() {
		submitTxt = findViewById(R.id.submit);
		submitTxt.setOnClickListener(this);

		cancelTxt = findViewById(R.id.cancel);
		cancelTxt.setOnClickListener(this);

		nameEd = findViewById(R.id.ed_name);
		nameEd.addTextChangedListener(this);

       SpannableString spannableString = new SpannableString(hintTv);
        nameEd.setHint(spannableString);
        // Read only once here. A later setAgeMode call changes the length cap in onTextChanged but
        // not the keyboard type.
        if(ageMode) {
            nameEd.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
	}

    /**
     * 设置最大为三位
     */
	public void setAgeMode() {
	    ageMode = true;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// The untrimmed text is what gets forwarded; trimming is used only for the emptiness
			// check.
			String name = nameEd.getText().toString();
			if(onUpdateUserIdSubmitListener!=null){
				// Blank text, or text identical to the hint, closes the dialog. Otherwise the
				// value is forwarded and the dialog stays open.
				if (!TextUtils.isEmpty(name.trim())
						&&!TextUtils.equals(name,hintTv)) {
					onUpdateUserIdSubmitListener.onUpdateUserIdSubmit(name);
				} else {
					dismiss();
				}
			}

			if (onUpdateNameSubmitListener != null) {
				// Blank or unchanged text does nothing in this branch, so the dialog stays open.
				if (!TextUtils.isEmpty(name.trim())
						&&! TextUtils.equals(name,hintTv)) {
					onUpdateNameSubmitListener.onUpdateNameSubmit(name);
					dismiss();
				}
			}
			if(onUpdatePwdSubmitListener!=null){
				// Passwords are not compared with the hint; only blank input is refused.
				if (!TextUtils.isEmpty(name.trim())) {
					onUpdatePwdSubmitListener.onUpdatePwdSubmit(name);
				} else {
					dismiss();
				}
			}
			break;
		case R.id.cancel:
			dismiss();
			break;
		default:
			break;
		}
	}


	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	    // Truncating with setText re-enters this method once with three characters, which ends the
	    // cycle. For example, typing "1234" leaves "123" with the cursor after it.
	    if(ageMode && s != null && s.length()>3) {
            nameEd.setText(s.subSequence(0,3));
            nameEd.setSelection(3);
        }
	}

	public void onDismiss() {
		this.dismiss();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	public interface OnUpdateNameSubmitListener {
		void onUpdateNameSubmit(String data);
	}

	public interface OnUpdateUserIdSubmitListener {
		void onUpdateUserIdSubmit(String data);
	}

	public interface OnUpdatePwdSubmitListener {
		void onUpdatePwdSubmit(String data);
	}

}
