/*
 * Shows a reward dialog with a coin amount, a confirm button labelled with the given title, an
 * optional content line and a cancel button. Confirming posts a ShowAdAwardEvent on the default
 * EventBus and closes the dialog. Cancelling only closes it. A main-thread Handler closes the
 * dialog ten seconds after onCreate, and the overridden dismiss clears that timer so it cannot
 * fire after a manual close.
 */
package com.raldelin.fun.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dueeeke.videoplayer.util.PlayerUtils;
import com.raldelin.fun.R;
import com.raldelin.fun.event.ShowAdAwardEvent;

import org.greenrobot.eventbus.EventBus;

public class AwardAdCoinDialog extends Dialog implements View.OnClickListener{


    private TextView tv_coin;
    private TextView btn_ok;
    private TextView btn_cancel;
    private TextView tv_content;
    private String mTvCoin;
    private String awardTitle;
    private String awardContent;

    /**
     * Runs the auto-close timer on the main looper; dismiss sets it to null once its callbacks are
     * removed.
     */
    private Handler handler;

    public AwardAdCoinDialog(Context context,String mTvCoin,String awardTitle,String awardContent) {
        super(context, R.style.no_background_dialog);
        this.mTvCoin=mTvCoin;
        this.awardTitle=awardTitle;
        this.awardContent=awardContent;

        handler=new Handler(context.getMainLooper());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        Window window = getWindow();
        window.setContentView(R.layout.award_coins_dialog_layout);
        window.setBackgroundDrawableResource(android.R.color.transparent);//一定要设置Background的颜色才可以绘制
        window.setGravity(Gravity.CENTER);
        // The window takes the screen width and the height PlayerUtils returns for the true
        // argument; the transparent background leaves the area around the layout see-through.
        int screenWidth = PlayerUtils.getScreenWidth(getContext(), false);//获取屏幕宽度
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = screenWidth;
        params.height = PlayerUtils.getScreenHeight(getContext(), true);

        window.setAttributes(params);

        tv_coin=findViewById(R.id.tv_coin);
        tv_coin.setText(mTvCoin);

        btn_ok=findViewById(R.id.btn_ok);
        btn_ok.setText(awardTitle);

        tv_content=findViewById(R.id.tv_content);
        // Null or empty content is set to GONE, so the line takes no space in the layout.
        if (!TextUtils.isEmpty(awardContent)){
            tv_content.setText(awardContent);
            tv_content.setVisibility(View.VISIBLE);
        }else {
            tv_content.setVisibility(View.GONE);
        }

        btn_cancel=findViewById(R.id.btn_cancel);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is posted before dismissing, so EventBus subscribers get it even
                // though the dialog closes right after.
                EventBus.getDefault().post(new ShowAdAwardEvent());
                AwardAdCoinDialog.this.dismiss();

            }
        });

        // auto-close after 10 seconds
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onDismiss();
            }
        },10*1000);

    }


    @Override
    public void onClick(View view) {

    }


    public void onDismiss() {
        dismiss();
    }

    /**
     * Removing all callbacks cancels the pending ten-second close, and nulling the handler makes
     * later dismiss calls skip this block.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (handler!=null){
            handler.removeCallbacksAndMessages(null);
            handler=null;
        }
    }

}
