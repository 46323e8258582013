/*
 * Credits coins to the stored user on the server: addCoins sends the user id from SimpleDAOHelper
 * with the given type and amount, binds the call to the activity's lifecycle and only logs success
 * or failure.
 */
package com.raldelin.fun.main.presenter;

import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.dao.SimpleDAOHelper;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.basicres.util.KLog;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class CoinsAwardPresenter {
    public static void addCoins(RxAppCompatActivity context, String type, final int coin) {
        // Nothing is returned or retried, so callers cannot learn whether the credit succeeded.
        Api.instance()
                .addCoins(SimpleDAOHelper.getUser().getUid(), type, coin)
                .compose(context.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccess(HttpResult<String> result) {
                       KLog.logI("addCoins","success");

                    }

                    @Override
                    public void onFailure(int i, String s) {
                        KLog.logI("addCoins","failed");
                    }
                });
    }
}
