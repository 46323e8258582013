/*
 * Uploads the usage-time map held by CurrTimeMapUtils, if there is one, and deletes both the
 * stored and in-memory copies once the server answers with status 0. The request is bound to the
 * activity's lifecycle.
 */
package com.raldelin.fun.main.presenter;

import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.dao.SimpleDAOHelper;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.utils.CurrTimeMapUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class StatisticPresenter {

    public static void onStatistic(RxAppCompatActivity activity){
        // The map is logged before the null check, so a call that sends nothing still writes a log
        // line.
        KLog.logD("okhttp","onStatistic map = "+ CurrTimeMapUtils.instance().showJson());
        if(CurrTimeMapUtils.instance().getCurrTimeMap() == null){
            return;
        }
        Api.instance().getStatistic( CurrTimeMapUtils.instance().getCurrTimeMap()).compose(activity.<HttpResult<String>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccess(HttpResult<String> response) {
                        // The stored map, and the copy kept in memory, are deleted only on status
                        // 0. A failed upload keeps the data for the next call.
                        if (response.getStatus() == 0) {
                            //删除关闭时的时间
                            SimpleDAOHelper.delCurrTimeMap();
                            CurrTimeMapUtils.instance().clear();
                            KLog.logD("okhttp","onStatistic successful ");
                        }else{
                            KLog.logE("okhttp","onStatistic error is : "+response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // Transport failures are only logged, and the map stays in place for the
                        // next upload.
                        KLog.logE("okhttp","onStatistic error is : "+errorMsg);
                    }
                });
    }
}
