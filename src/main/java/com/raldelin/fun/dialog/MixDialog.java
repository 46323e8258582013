/*
 * A confirm dialog whose title, content and submit label come from the constructor. Each one is
 * applied only when it is non-empty; otherwise the layout's own text stays. Submit closes the
 * dialog and then calls the OnConfirmListener, while cancel only closes it.
 */
package com.raldelin.fun.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.raldelin.fun.R;

public class MixDialog extends Dialog implements View.OnClickListener {

    private TextView content;
    private TextView submit;
    private TextView cancel;
    private OnConfirmListener mOnConfirmListener;
    private String mSubmit;
    private String mContent;
    private TextView title;
    private String mTitle;

    /**
     * Leaves all three texts null, so the dialog shows the layout's default title, content and
     * submit label.
     */
    public MixDialog(Context context, int themeResId, OnConfirmListener listener) {
        super(context, themeResId);
        this.mOnConfirmListener = listener;
    }

    public MixDialog(Context context, int themeResId, String title, String submit, String content, OnConfirmListener listener) {
        super(context, themeResId);
        this.mOnConfirmListener=listener;
        this.mSubmit = submit;
        this.mContent = content;
        this.mTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mix_dialog_layout);
        // Touches outside do not close the dialog; the back key still can, because cancelable is
        // left at its default.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        content = findViewById(R.id.content);
        title = findViewById(R.id.title);
        submit = findViewById(R.id.submit);
        cancel = findViewById(R.id.cancel);

        submit.setOnClickListener(this);
        cancel.setOnClickListener(this);

        if (!TextUtils.isEmpty(mSubmit)){
            submit.setText(mSubmit);
        }
        if (!TextUtils.isEmpty(mContent)){
            content.setText(mContent);
        }
        if (!TextUtils.isEmpty(mTitle)){
            title.setText(mTitle);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                // The dialog is dismissed before the callback runs, so the listener acts after the
                // dialog has closed and may open another one. With a null listener, submit behaves
                // like cancel.
                dismiss();
                if(mOnConfirmListener!=null){
                    mOnConfirmListener.onConfirm();
                }
                break;
            case R.id.cancel:
                dismiss();
                break;

        }
    }


    public interface OnConfirmListener {
        void onConfirm();
    }

    public void onDismiss() {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
