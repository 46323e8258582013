package com.raldelin.fun.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.raldelin.fun.R;

/**
 * Offers a rewarded ad on the shake screen: "Watch" hands over to the host's ADsListener, which
 * shows whichever ad is ready; "Cancel" only closes.
 */
public class ShakeDialog extends AlertDialog {

    public interface ADsListener {
        void watch();
    }

    public ShakeDialog(Context context, final ADsListener listener) {
        super(context);
        setMessage(context.getString(R.string.shake_dialog_message));
        setButton(BUTTON_POSITIVE, context.getString(R.string.shake_dialog_watch), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.watch();
                }
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }
}
