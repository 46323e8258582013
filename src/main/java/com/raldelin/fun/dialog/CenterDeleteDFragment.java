/*
 * Bottom-anchored, full-width delete confirmation built as a support DialogFragment. onCreateView
 * inflates the layout and wires its two rows: delete forwards to the listener given through
 * setDeleteListener, and cancel dismisses. onStart then styles the dialog's window, which exists
 * only once the dialog has been created.
 */
package com.raldelin.fun.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.raldelin.fun.R;

public class CenterDeleteDFragment extends DialogFragment {

    private View frView;
    private Window window;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requested before the content view is returned, so the dialog shows no title bar.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        frView = inflater.inflate(R.layout.popup_center_delete_layout, null);

        LinearLayout llDelete = frView.findViewById(R.id.lin_delete);
        LinearLayout llCancel = frView.findViewById(R.id.lin_cancel);
        llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete does not dismiss the dialog by itself. With no listener set the tap does
                // nothing, so the listener must close the dialog if that is wanted.
                if (onDeleteListener != null) {
                    onDeleteListener.onDelete();
                }
            }
        });
        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return frView;
    }

    @Override
    public void onStart() {
        super.onStart();
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // 设置DialogFragment进入和退出动画
        window.setWindowAnimations(R.style.bottomDialog);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        // Width is the display width in pixels; with BOTTOM gravity the dialog spans the bottom
        // edge of the screen.
        params.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
    }

    private OnDeleteListener onDeleteListener;

    public void setDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public interface OnDeleteListener {
        void onDelete();
    }
}
