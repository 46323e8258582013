/*
 * Blocking spinner built as a DialogFragment. onCreate picks a frameless translucent style,
 * onCreateDialog blocks outside taps, onCreateView builds the spinner in code with no layout file,
 * and onStart makes the window transparent and full screen.
 */
package com.raldelin.basicres.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Full-screen loading spinner: a centred ProgressBar on a transparent window. Touches outside do
 * not close it; Back does (and pops the back-stack entry the hosts add with it).
 */
public class LodingDialog extends DialogFragment {

    /**
     * A public no-argument constructor lets the fragment manager recreate this fragment after a
     * configuration change or process restart.
     */
    public LodingDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built, so it belongs here rather than in
        // onCreateDialog.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Only outside taps are blocked. The dialog stays cancelable, which is why Back still
        // closes it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        ProgressBar progressBar = new ProgressBar(inflater.getContext());
        // Indeterminate mode spins with no progress value, since nothing here reports how far a
        // load has got.
        progressBar.setIndeterminate(true);
        root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog returns null when the fragment is shown without a dialog, so the window is
        // looked up defensively.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Stretching the window over the whole screen puts the centred spinner mid-screen and
            // lets the window take touches meant for the screen behind.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
