/*
 * Shows a coin amount in a dialog with no background and closes it two seconds after the view is
 * created, or earlier on an outside tap. The overridden dismiss drops the pending auto-close and
 * releases the handler, so it is safe to call more than once.
 */
package com.raldelin.fun.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.raldelin.fun.R;

public class RewardCoinDialog extends Dialog implements View.OnClickListener {

    private TextView tv_coin;
    private String mTvCoin;
    private Handler handler;

    public RewardCoinDialog(Context context, String coin) {
        super(context, R.style.no_background_dialog);
        mTvCoin = coin;
        handler = new Handler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reward_coin_dialog_layout);
        setCanceledOnTouchOutside(true);
        initView();
    }

    @Override
    public void onClick(View view) {

    }

    private void initView() {
        tv_coin = findViewById(R.id.tv_coin);
        tv_coin.setText(mTvCoin);
        // 2 * 1000 ms: the dialog closes itself two seconds after creation unless it was dismissed
        // earlier.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onDismiss();
            }
        }, 2 * 1000);
    }

    public void onDismiss() {
        this.dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (handler != null) {
            // Passing null removes every pending callback, so the delayed close cannot fire after
            // a manual dismiss. Nulling the handler makes later dismiss calls skip this block.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
