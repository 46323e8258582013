/*
 * A coin-reward dialog for the item objectId. The user picks one of three preset amounts
 * (CheckBoxes whose tags hold the amount) or types one. ButterKnife.bind fills the view fields
 * through RewardDialog_ViewBinding and routes the close and commit clicks to onViewClicked and the
 * preset clicks to changeRadios. A TextWatcher keeps each box's checked state in line with the
 * typed text. On commit, a signed-in user's amount goes to Api getContribute and the dialog closes
 * itself 1.5 s later; a signed-out user triggers a NeedLoginEvent instead.
 */
package com.raldelin.fun.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.R;
import com.raldelin.fun.event.NeedLoginEvent;
import com.raldelin.fun.utils.AuthUtil;
import com.raldelin.fun.utils.MixToast;
import com.raldelin.fun.utils.NumberFormatUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RewardDialog extends Dialog implements View.OnClickListener, TextWatcher {
    ImageView imClose;
    AppCompatEditText edEnterCoin;
    LinearLayout ll_loading;
    TextView tv_reward;
    List<CheckBox> radios;

    String objectId;
    String coin;

    Handler handler = new Handler();

    public RewardDialog(Context context, int themeResId, String id) {
        super(context, themeResId);
        objectId = id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reward_dialog_layout);
        // Binding looks views up in the content, so it must follow setContentView; until then
        // every bound field is null.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
        initView();
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    private void initView() {
        edEnterCoin.addTextChangedListener(this);
        // The watcher is added first, so setting the first box's tag as the text runs
        // checkTitleLegal and checks that box.
        edEnterCoin.setText(radios.get(0).getTag().toString());
    }

    void changeRadios(CheckBox view) {
        unCheck(radios);
        view.setChecked(true);
        // Setting the text fires checkTitleLegal again, which re-checks every box against the new
        // text.
        edEnterCoin.setText(view.getTag().toString());
    }

    public static void unCheck(List<CheckBox> myRBs) {
        for (CheckBox rb : myRBs) {
            rb.setChecked(false);
        }
    }

    public void onDismiss() {
        this.dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.im_close:
                dismiss();
                break;
            case R.id.im_commit:
                if (AuthUtil.getIsSign()) {
                    ll_loading.setVisibility(View.VISIBLE);
                    tv_reward.setVisibility(View.GONE);
                    // The typed text is the default, and any checked box's tag overrides it, with
                    // the last checked box winning. For example, empty text leaves box 0 checked
                    // through checkTitleLegal, so box 0's amount is sent.
                    coin = edEnterCoin.getText().toString();
                    for (CheckBox view1 : radios) {
                        if (view1.isChecked()) {
                            coin = view1.getTag().toString();
                        }
                    }

                    getContribute(NumberFormatUtils.parseInt(coin));

                    // This close is scheduled whatever the request later returns.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RewardDialog.this.dismiss();
                        }
                    }, 1500);
                } else {
                    EventBus.getDefault().post(new NeedLoginEvent());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        checkTitleLegal();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Each box is checked only when its tag equals the text exactly. On top of that, box 0 is
     * checked when the text is empty, starts with ".", or parses to zero or less. For example, "0"
     * checks box 0 while the field still shows "0". Both branches return true.
     */
    private boolean checkTitleLegal() {
        String s = edEnterCoin.getText().toString();
        for (CheckBox view1 : radios) {
            if (!s.equals(view1.getTag().toString())) {
                view1.setChecked(false);
            } else {
                view1.setChecked(true);
            }
        }
        if (!TextUtils.isEmpty(s) && !s.subSequence(0, 1).equals(".")) {
            if (Double.valueOf(Double.parseDouble(s)) <= 0) {
                radios.get(0).setChecked(true);
            }
            return true;
        } else {
            radios.get(0).setChecked(true);
            return true;
        }
    }

    public void getContribute(int amount) {
        Api.instance().getContribute(objectId, amount)
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccess(HttpResult<String> result) {
                        // Status 0 closes the dialog; 1010 means the balance is too low; any other
                        // status gets a generic message. In these cases the loading view stays
                        // shown until the scheduled close.
                        if (result.getStatus() == 0) {
                            RewardDialog.this.dismiss();
                        } else if (result.getStatus() == 1010) {
                            MixToast.MixToast("You don't have enough coin.");
                        } else {
                            MixToast.MixToast("There is a temporary issue, please try again later.");
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        KLog.logE("okhttp", "/dynamic/contribute error is : " + errorMsg);
                        // Only a transport failure restores the reward label and hides the loading
                        // view.
                        ll_loading.setVisibility(View.GONE);
                        tv_reward.setVisibility(View.VISIBLE);
                    }
                });
    }
}
