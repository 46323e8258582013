// Stand-in for the dueeeke video controller (customised build): short toast helper (not the real library).
package com.dueeeke.videocontroller.utils;

import android.content.Context;
import android.widget.Toast;

public class MixToast {
    public static void MixToast(Context context, String msg) {
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
