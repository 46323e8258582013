/*
 * Sends an old and a new password to the API and reports the outcome to a view. updatePassword
 * observes the call on the Android main thread, so the view's callbacks can touch widgets. It then
 * passes the server result or the failure message to the IUpdatePwdView supplied to the
 * constructor.
 */
package com.raldelin.fun.me.presenter;

import android.content.Context;
import android.util.Log;

import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.me.view.IUpdatePwdView;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class UpdatePwdPresenter {
    private Context mContext;
    IUpdatePwdView iUpdatePwdView;

    public UpdatePwdPresenter(Context mContext, IUpdatePwdView iUpdatePwdView) {
        this.mContext = mContext;
        this.iUpdatePwdView = iUpdatePwdView;
    }

    public void updatePassword(String oldPwd,String newPwd){
        Api.instance().updatePassword(oldPwd,newPwd)
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccess(HttpResult<String> stringHttpResult) {
                        // The view receives every result, including non-zero statuses, which are
                        // also logged with the server message.
                        iUpdatePwdView.getUpdatePwdNext(stringHttpResult);
                        if (stringHttpResult.getStatus() != 0) {
                            Log.e("DevLog", "error is " + stringHttpResult.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int status, String msg) {
                        KLog.logE("okhttp","/update/password = errer msg:"+msg);
                        iUpdatePwdView.getUpdatePwdError(msg);
                    }
                });
    }
}
