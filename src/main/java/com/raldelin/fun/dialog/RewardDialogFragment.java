package com.raldelin.fun.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.raldelin.fun.R;

/**
 * The "?" next to the redeemable reward coins on the Me screens: explains where reward coins come
 * from. (Tipping a post is RewardDialog, a different dialog.)
 */
public class RewardDialogFragment extends DialogFragment {

    public RewardDialogFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.reward_coins_title)
                .setMessage(R.string.reward_coins_message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
