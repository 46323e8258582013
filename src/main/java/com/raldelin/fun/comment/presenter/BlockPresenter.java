/*
 * Sends a block request for the given user id through the shared Api and handles the reply on the
 * main thread. The request is tied to the activity through bindToLifecycle, so it is disposed at
 * the matching lifecycle event. A failure is only logged under the okhttp tag.
 */
package com.raldelin.fun.comment.presenter;

import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.basicres.util.KLog;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class BlockPresenter {
    private static final String TAG = "BlockPresenter";

    public static void onBlock(RxAppCompatActivity activity, String id) {
        Api.instance().blockUser(id)
                .compose(activity.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccess(HttpResult<String> result) {
                        result.getStatus();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        KLog.logE("okhttp", "user/block error is : " + errorMsg);
                    }
                });
    }
}
