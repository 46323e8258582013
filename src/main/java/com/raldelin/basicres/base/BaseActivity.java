/*
 * Base activity that gives subclasses two toast helpers and a single LodingDialog shown through
 * the support fragment manager. The back key is routed to the abstract onBack instead of the
 * default handling, and showLoding and hideLoding share the lazily created lodingDialog field,
 * which onDestroy tidies up.
 */
package com.raldelin.basicres.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.dueeeke.videocontroller.utils.MixToast;
import com.raldelin.basicres.widget.LodingDialog;

import es.dmoral.toasty.Toasty;

public abstract class BaseActivity extends AppCompatActivity{
    private LodingDialog lodingDialog;

    /**
     * Called for every back key-down from onKeyDown; the subclass supplies all back behaviour for
     * that key press.
     */
    protected abstract void onBack();

    public void showToast(String msg) {
        MixToast.MixToast(this, msg);
    }

    /**
     * Shows an error-styled Toasty toast for LENGTH_SHORT with its icon flag set to true.
     */
    public void Toastrror(String msg) {
        Toasty.error(this, msg, Toast.LENGTH_SHORT, true).show();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never reaches super.onKeyDown, so onBack is the only reaction; returning
        // false reports the event as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showLoding() {
        if (lodingDialog == null) {
            lodingDialog = new LodingDialog();
        }
        // Flushes queued transactions first, so a show committed by an earlier call already counts
        // as added; two quick calls then produce one dialog, not two.
        getSupportFragmentManager().executePendingTransactions();
        if (lodingDialog.isAdded() || lodingDialog.isVisible()) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("fullScreenDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        lodingDialog.show(ft, "fullScreenDialog");
    }

    public void hideLoding() {
        if (lodingDialog != null) {
            lodingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy() has already torn a shown dialog down; it is dismissed only if still added.
        if (lodingDialog != null && lodingDialog.isAdded()) {
            lodingDialog.dismissAllowingStateLoss();
        }
    }
}
