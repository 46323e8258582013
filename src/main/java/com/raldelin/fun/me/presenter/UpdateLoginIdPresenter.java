/*
 * Sends a request to change the user's login id and email, and hands the outcome to a view.
 * updateLoginId subscribes to the API call and moves delivery to the Android main thread. It then
 * forwards either the server's result or the failure message to the IUpdateLoginIdView given at
 * construction.
 */
package com.raldelin.fun.me.presenter;

import android.content.Context;
import android.util.Log;

import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.me.view.IUpdateLoginIdView;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class UpdateLoginIdPresenter {
    private Context mContext;
    IUpdateLoginIdView mIUpdateLoginIdView;

    public UpdateLoginIdPresenter(Context mContext, IUpdateLoginIdView mIUpdateLoginIdView) {
        this.mContext = mContext;
        this.mIUpdateLoginIdView = mIUpdateLoginIdView;
    }

    public void updateLoginId(String loginId,String email){
        // Observing on the main thread lets the view's callbacks update widgets directly.
        Api.instance().updateLoginId(loginId,email)
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccess(HttpResult<String> stringHttpResult) {
                        // The result goes to the view whatever its status, so the view must check
                        // getStatus itself; a non-zero status is only logged here.
                        mIUpdateLoginIdView.getUpdateLoginIdNext(stringHttpResult);
                        if (stringHttpResult.getStatus() != 0) {
                            Log.e("DevLog", "error is " + stringHttpResult.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int status, String msg) {
                        KLog.logE("okhttp","/user/update/loginId = errer msg:"+msg);
                        mIUpdateLoginIdView.getUpdateLoginIdError(msg);
                    }
                });
    }
}
