// Stand-in for the Facebook SDK's share dialog: hands the link on to the system share sheet (ACTION_SEND
// text) and reports success to the registered callback on the main thread; with no app to take it, onError
// (not the real library).
package com.facebook.share.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    private final Activity activity;
    private final Fragment fragment;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public ShareDialog(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    /**
     * The CallbackManager is ignored here, while the real SDK passes the result back through it
     * from onActivityResult.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    /**
     * Opens the system share sheet instead of Facebook's dialog, and reports success as soon as
     * the sheet starts, not when anything is posted.
     */
    public void show(ShareLinkContent content) {
        String link = content.getContentUrl() == null ? "" : content.getContentUrl().toString();
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, link);
        if (!TextUtils.isEmpty(content.getContentTitle())) {
            send.putExtra(Intent.EXTRA_SUBJECT, content.getContentTitle());
        }
        Intent chooser = Intent.createChooser(send, content.getContentTitle());
        FacebookException error = null;
        try {
            if (fragment != null) {
                fragment.startActivity(chooser);
            } else {
                activity.startActivity(chooser);
            }
        } catch (ActivityNotFoundException | IllegalStateException e) {
            error = new FacebookException("No app can share the link");
        }
        final FacebookException result = error;
        final FacebookCallback<Sharer.Result> target = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    return;
                }
                if (result == null) {
                    target.onSuccess(new Sharer.Result());
                } else {
                    target.onError(result);
                }
            }
        });
    }
}
