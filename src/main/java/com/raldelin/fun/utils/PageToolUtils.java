/*
 * Copies text to the system clipboard, from a TextView or from a given CharSequence, and confirms
 * with a toast.
 */
package com.raldelin.fun.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.raldelin.fun.R;

public class PageToolUtils {

    /**
     * 复制内容到剪切板
     * @param context 上下文
     * @param copyTxtView 复制文本内容的View控件，如TextView、EditTest等
     */
    public static void CopyText(Context context, TextView copyTxtView) {
        CharSequence str = "";
        // A null view copies an empty string instead of failing.
        if (copyTxtView != null) {
            str = copyTxtView.getText();
        }
        CopyText(context, str);
    }

    /**
     * 复制内容到剪切板
     * @param context 上下文
     * @param str 复制的文本内容
     */
    public static void CopyText(Context context, CharSequence str) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // A null CharSequence is replaced with an empty string; the success toast appears even
        // when the copied text is empty.
        cmb.setText(str == null ? "" : str);
        MixToast.MixToast(context.getResources().getString(R.string.copy_success));
    }

}
