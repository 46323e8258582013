/*
 * Dialog that redeems a wish voucher on one screen in three steps. It first shows a confirm prompt
 * with the coin cost, then calls the exchange API, then shows either the voucher code to copy or
 * the server's error message. The Wish comes from the host activity's intent. setView redraws the
 * texts from the current mode, and what the right button does follows that mode. The window is
 * docked at the bottom at full width, as in the share sheet.
 */
package com.raldelin.fun.wish.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.models.Wish;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.fun.R;
import com.raldelin.fun.base.MixFunBaseActivity;
import com.raldelin.fun.utils.PageToolUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class WishDialogFragment extends DialogFragment {

    private View rootView;
    private TextView contentTv;
    private TextView codeTv;
    private TextView leftTv;
    private TextView rightTv;
    private Window window;

    /**
     * Read in onCreate and used by setView and getVoucher, so the host activity's intent must
     * carry a Wish under the key "wish".
     */
    private Wish wish;
    /**
     * Holds the voucher code after a success, or the server message after status 2001; setView
     * shows it in the matching mode.
     */
    private String code;
    private MODE mode;

    private enum MODE{
        NORMAI,//普通描述状态
        COPY,//复制
        ERROR,//弹窗描述错误信息
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = MODE.NORMAI;
        wish = (Wish) getActivity().getIntent().getSerializableExtra("wish");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.dialog_wish_voucher, null);
        initView();
        setView();
        return rootView;
    }

    private void initView(){
        contentTv = rootView.findViewById(R.id.dialog_wish_voucher_content);
        codeTv = rootView.findViewById(R.id.dialog_wish_voucher_code);
        leftTv = rootView.findViewById(R.id.dialog_wish_voucher_left_tv);
        rightTv = rootView.findViewById(R.id.dialog_wish_voucher_right_tv);
        leftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WishDialogFragment.this.dismiss();
            }
        });
        rightTv.setOnClickListener(rightListener);
    }

    /**
     * Redraws all three texts from mode. It runs once on creation and again after each mode
     * change. The code line is made invisible, not removed, in the two modes that have no code.
     */
    private void setView(){
        if(mode == MODE.NORMAI){
            contentTv.setText("Do you confirm to redeem this voucher with " + wish.getCostCoin() + " Mixcoin? No refund.");
            codeTv.setVisibility(View.INVISIBLE);
            rightTv.setText("Confirm");
        }else if(mode == MODE.COPY){
            contentTv.setText("Please copy the voucher code below.");
            codeTv.setVisibility(View.VISIBLE);
            codeTv.setText(code != null ? code : "");
            rightTv.setText("Copy");
        }else{
            contentTv.setText(code);
            codeTv.setVisibility(View.INVISIBLE);
            rightTv.setText("Confirm");
        }
    }

    private View.OnClickListener rightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Confirm sends the request and leaves the dialog open, with Confirm disabled, until
            // the response arrives.
            if(mode == MODE.NORMAI){
                //普通模式下，点击confirm进行url请求
                rightTv.setEnabled(false);
                getVoucher();
            }else if(mode == MODE.COPY){
                PageToolUtils.CopyText(v.getContext(), code);
                WishDialogFragment.this.dismiss();
            }else{
                WishDialogFragment.this.dismiss();
            }
        }
    };

    private void getVoucher(){
        Api.instance().exchangeCoin(wish.getProductId(), wish.getCouponId()).observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccess(HttpResult<String> result) {
                        rightTv.setEnabled(true);
                        // Status 0 moves to the copy step with the returned code, and 2001 moves
                        // to the error step with the message. Any other status only re-enables
                        // Confirm and stays on the prompt.
                        if(result.getStatus() == 0){
                            //兑换成功显示code状态
                            code = result.getData();
                            mode = MODE.COPY;
                            setView();
                        }else if(result.getStatus() == 2001){
                            //兑换错误显示错误消息
                            code = result.getMsg();
                            mode = MODE.ERROR;
                            setView();
                        }
                    }
                    // Failures re-enable Confirm so the user can try again. Only errorCode 102
                    // shows the check_network toast, through the host activity, which must be a
                    // MixFunBaseActivity.
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        rightTv.setEnabled(true);
                        if(errorCode == 102){
                            ((MixFunBaseActivity) getActivity()).MixToast(getResources().getString(R.string.check_network));
                        }
                    }
                });
    }

    /**
     * Same window setup as the share sheet: transparent background, bottomDialog animations,
     * bottom gravity and full display width.
     */
    @Override
    public void onStart() {
        super.onStart();
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.bottomDialog);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
    }
}
