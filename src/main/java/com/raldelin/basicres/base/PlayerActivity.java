/*
 * Base activity for video screens that routes the back key to the abstract onBack and shows one
 * lazily created LodingDialog under the tag "fullScreenDialog". It also exposes an IjkVideoView
 * and a StandardVideoController through static fields that every instance shares.
 */
package com.raldelin.basicres.base;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.raldelin.basicres.widget.LodingDialog;

public abstract class PlayerActivity extends AppCompatActivity {
    protected abstract void onBack();

    private LodingDialog lodingDialog;
    public Context mContext;
    /**
     * Static, so the player view and controller assigned by one activity are the ones every other
     * instance sees until reassigned.
     */
    public static IjkVideoView mIjkVideoView;
    public static StandardVideoController controller;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key skips super.onKeyDown; onBack handles it and false is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does nothing while the dialog is already added. Otherwise removes whatever is tagged
     * "fullScreenDialog" and shows the dialog again.
     */
    public void showLoding() {
        if (lodingDialog == null) {
            lodingDialog = new LodingDialog();
        }
        if (lodingDialog.isAdded()) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("fullScreenDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        lodingDialog.show(ft, "fullScreenDialog");
        // Runs the commit at once, so isAdded is already true when this returns and an immediate
        // second call takes the early return.
        getSupportFragmentManager().executePendingTransactions();
    }

    public void hideLoding() {
        // Dismisses only while the dialog is added, so calling this with nothing shown is a
        // no-op.
        if (lodingDialog != null && lodingDialog.isAdded()) {
            lodingDialog.dismiss();
        }
    }

    @Override
    public Lifecycle getLifecycle() {
        // Only delegates to the AppCompatActivity lifecycle.
        return super.getLifecycle();
    }
}
