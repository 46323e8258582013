/*
 * Shows an app update prompt whose buttons depend on the force flag of the given VersionBean: 0
 * offers cancel and confirm, and 1 offers exit and update now. Clicks are routed to the matching
 * OnVersionListener callbacks. The dialog cannot be closed by an outside touch or the back key.
 * For a forced update the update button leaves the dialog open, so the user can only go on through
 * updating or exiting.
 */
package com.raldelin.fun.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.raldelin.basicres.models.VersionBean;
import com.raldelin.fun.App;
import com.raldelin.fun.R;

/**
 * 版本更新弹框
 */
public class VersionDialog extends Dialog implements
        View.OnClickListener {

    /**
     * Read in both initView and onClick. Only force values 0 and 1 get their own labels and
     * callbacks.
     */
    private VersionBean mVersionBean;
    private OnVersionListener onVersionListener;
    private TextView cancelTxt, submitTxt;
    private TextView contentTxt, titleTxt;

    public VersionDialog(Activity context, int theme,
                         VersionBean mVersionBean,
                         OnVersionListener onVersionListener) {
        super(context, theme);
        this.mVersionBean = mVersionBean;
        this.onVersionListener = onVersionListener;
    }


    public interface OnVersionListener {
        void onCancel(); // 取消

        void onConfirm(); // 确认

        void onToUpdate(); // 立即更新

        void onExit(); // 退出
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        // Outside touches and the back key are ignored, so one of the two buttons has to be used.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
    }

    private void initView() {
        contentTxt = findViewById(R.id.content);
        titleTxt = findViewById(R.id.title);

        submitTxt = findViewById(R.id.submit);
        submitTxt.setOnClickListener(this);

        cancelTxt = findViewById(R.id.cancel);
        cancelTxt.setOnClickListener(this);

        // With no bean, the buttons keep whatever labels the layout gives them.
        if (mVersionBean == null) {
            return;
        }

        if (mVersionBean.getForce() == 0) {
            cancelTxt.setText(App.getApplication().getResources().getString(R.string.cancel));
            submitTxt.setText(App.getApplication().getResources().getString(R.string.confirm));
            cancelTxt.setTextColor(ContextCompat.getColor(App.getApplication(), R.color.cancel));
        } else if (mVersionBean.getForce() == 1) {
            cancelTxt.setText(App.getApplication().getResources().getString(R.string.exit));
            submitTxt.setText(App.getApplication().getResources().getString(R.string.update_now));
            cancelTxt.setTextColor(ContextCompat.getColor(App.getApplication(), R.color.exit));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // A force value other than 0 or 1 makes the submit button do nothing.
                switch (mVersionBean.getForce()) {
                    case 0:
                        // Dismissed before the callback, so the listener runs with the dialog
                        // already closed.
                        dismiss();
                        onVersionListener.onConfirm();
                        break;
                    case 1:
                        // No dismiss here, so a forced update keeps the prompt on screen while the
                        // listener handles the update.
                        onVersionListener.onToUpdate();
                        break;
                }
                break;
            case R.id.cancel:
                // Both cancel and exit close the dialog first, whatever the force value. A value
                // other than 0 or 1 closes it without any callback.
                dismiss();
                switch (mVersionBean.getForce()) {
                    case 0:
                        onVersionListener.onCancel();
                        break;
                    case 1:
                        onVersionListener.onExit();
                        break;
                }

                break;
        }
    }


    public void onDismiss() {
        this.dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
