/*
 * Builds centered custom dialogs that back presses cannot cancel, sized to three quarters of the
 * screen width. The two-button family fills a title, optional content and two labelled buttons
 * from a DialogBean, and reports clicks through BtnClick. The single-button family shows content
 * with an optional title, button label and OnClickListener, and returns the dialog. Each dialog is
 * shown before its window content is replaced with the custom layout, and every button dismisses
 * the dialog before calling back.
 */
package com.raldelin.fun.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dueeeke.videoplayer.util.PlayerUtils;
import com.raldelin.fun.R;

public class AlertDialogUtil {
    public static void showNormalDialog(Context context, DialogBean dialogBean,
                                        final BtnClick btnClick) {
        // Passes true, which gives the left button the blue background.
        showNormalDialog(context, dialogBean, btnClick, true);
    }

    public static void showRemindDialog(Context context, DialogBean dialogBean,
                                        final BtnClick btnClick) {
        // The same dialog, but with a yellow left button.
        showNormalDialog(context, dialogBean, btnClick, false);
    }

    public static void showNormalDialog(Context context, DialogBean dialogBean,
                                        final BtnClick btnClick, boolean isLeftbuttonColorFff) {

        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // Showing first lets AlertDialog install its default content, so the custom layout set on
        // the window below replaces it rather than being overwritten.
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.double_button_dialog_layout);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.CENTER);
        final int screenWidth = PlayerUtils.getScreenWidth(context, false);
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // For a screen 1080 pixels wide this gives a dialog width of 810 pixels.
        p.width = (int) (screenWidth * 0.75f);
        window.setAttributes(p);

        TextView tvTitle = window.findViewById(R.id.tv_title);
        tvTitle.setText(dialogBean.title);
        TextView tvContent = window.findViewById(R.id.tv_content);
        // Empty or null content hides the text view, leaving only the title and the buttons.
        if (TextUtils.isEmpty(dialogBean.content)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(dialogBean.content);
        }

        // The left button uses the btn_ok id and the right one btn_cancel; the callback names
        // follow position, not id.
        final Button left = window.findViewById(R.id.btn_ok);

        if (isLeftbuttonColorFff) {
            left.setBackgroundResource(R.drawable.selector_button_blue);
        } else {
            left.setBackgroundResource(R.drawable.selector_button_yellow);
        }

        left.setText(dialogBean.leftButtonText);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the callback runs after the dialog is gone; a null
                // BtnClick just closes the dialog.
                dialog.dismiss();
                if (btnClick != null) {
                    btnClick.onLeftClick(left);
                }
            }
        });

        final Button right = window.findViewById(R.id.btn_cancel);
        right.setText(dialogBean.rightButtonText);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (btnClick != null) {
                    btnClick.onRightClick(right);
                }
            }
        });
    }

    public interface BtnClick {
        void onLeftClick(View v);

        void onRightClick(View v);
    }

    /**
     * Every field defaults to an empty string, so an unset title or label shows blank text.
     */
    public static class DialogBean {
        public String title = "";
        public String content = "";
        public String leftButtonText = "";
        public String rightButtonText = "";
    }

    /**
     * A no-argument callback for the single-button dialog, separate from View.OnClickListener.
     */
    public interface OnClickListener {
        void onClick();
    }

    /**
     * Each shorter overload passes null for the missing arguments, which keeps the layout's own
     * title and button text.
     */
    public static AlertDialog showHintDialog(Context context, String content) {
        return showHintDialog(context, content, null);
    }

    public static AlertDialog showHintDialog(final Context context, String content, String buttonText) {
        return showHintDialog(context, null, content, buttonText);
    }

    public static AlertDialog showHintDialog(final Context context, String title, String content, String buttonText) {
        return showHintDialog(context, title, content, buttonText, null);
    }

    public static AlertDialog showHintDialog(final Context context, String title, String content,
                                             String buttonText, final OnClickListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // Here setCancelable comes before show, unlike in the two-button dialog; in both cases the
        // dialog ignores back presses.
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.single_button_dialog_layout);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.CENTER);
        int screenWidth = PlayerUtils.getScreenWidth(context, false);
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = (int) (screenWidth * 0.75f);
        window.setAttributes(p);

        TextView contentTv = window.findViewById(R.id.tv_content);
        contentTv.setText(content);

        Button left = window.findViewById(R.id.btn_ok);
        // A null button text or title leaves whatever the single-button layout defines.
        if(buttonText!=null){
            left.setText(buttonText);
        }
        if (title!=null){
            TextView titleTv = window.findViewById(R.id.tv_title);
            titleTv.setText(title);
        }
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        // Returned so callers can dismiss the dialog themselves.
        return dialog;
    }

}
