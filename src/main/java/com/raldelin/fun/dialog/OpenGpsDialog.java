/*
 * Builds an alert whose positive button opens the system location settings screen and whose
 * negative button only closes the dialog.
 */
package com.raldelin.fun.dialog;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.raldelin.fun.R;

/**
 * Tells the user that GPS is off. "Settings" opens the system location settings; the caller
 * locates again when its screen resumes.
 */
public class OpenGpsDialog extends AlertDialog {

    public OpenGpsDialog(final Context context) {
        super(context);
        setTitle(R.string.open_gps_title);
        setMessage(context.getString(R.string.open_gps_message));
        setButton(BUTTON_POSITIVE, context.getString(R.string.open_gps_settings), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Starting an activity from a context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
                if (!(context instanceof android.app.Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    dismiss();
                }
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }
}
