/*
 * Builds ACTION_SEND text intents, either pinned to the WhatsApp package or wrapped in a chooser,
 * and starts them for result through the fragment when one is given, else through the activity. A
 * null activity, or a fragment without an activity, makes every entry point return without doing
 * anything.
 */
package com.raldelin.fun.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.raldelin.fun.R;

/**
 * Plain-text shares to WhatsApp or through the system share sheet. Both are started for result
 * with REQUEST_SHARE (111), which the hosts' onActivityResult counts as a finished share; a
 * Fragment caller gets the result in its own onActivityResult.
 */
public class ShareUtils {

    public static final int REQUEST_SHARE = 111;
    public static final String WHATSAPP_PACKAGE = "com.whatsapp";

    public static void showWhatsAppShare(String content, Activity activity) {
        if (activity == null) {
            return;
        }
        start(activity, null, whatsAppIntent(content));
    }

    public static void showWhatsAppShare(String content, Fragment fragment) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        start(fragment.getActivity(), fragment, whatsAppIntent(content));
    }

    public static void showSystemShare(String content, String title, Activity activity) {
        if (activity == null) {
            return;
        }
        start(activity, null, systemIntent(content, title));
    }

    public static void showSystemShare(String content, String title, Fragment fragment) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        start(fragment.getActivity(), fragment, systemIntent(content, title));
    }

    private static Intent textIntent(String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // A null content becomes an empty string, so EXTRA_TEXT is always present.
        intent.putExtra(Intent.EXTRA_TEXT, content == null ? "" : content);
        return intent;
    }

    static Intent whatsAppIntent(String content) {
        Intent intent = textIntent(content);
        // setPackage limits resolution to WhatsApp; if it is not installed, startActivityForResult
        // throws ActivityNotFoundException, which start handles.
        intent.setPackage(WHATSAPP_PACKAGE);
        return intent;
    }

    static Intent systemIntent(String content, String title) {
        Intent intent = textIntent(content);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        // With an empty title no subject is set and the chooser uses the platform's default
        // heading; a title such as "Share" sets both.
        return Intent.createChooser(intent, TextUtils.isEmpty(title) ? null : title);
    }

    /**
     * context is always an Activity here, since every public entry point passes an Activity or
     * fragment.getActivity(); the cast relies on that.
     */
    private static void start(Context context, Fragment fragment, Intent intent) {
        try {
            if (fragment != null) {
                fragment.startActivityForResult(intent, REQUEST_SHARE);
            } else {
                ((Activity) context).startActivityForResult(intent, REQUEST_SHARE);
            }
        } catch (ActivityNotFoundException e) {
            // Only a missing target app is caught; any other exception from starting the activity
            // propagates.
            MixToast.MixToast(context.getString(R.string.share_app_not_installed));
        }
    }
}
