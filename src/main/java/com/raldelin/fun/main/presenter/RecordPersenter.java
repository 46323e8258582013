/*
 * Sends a fire-and-forget record request for a fate id and a numeric type. The request is bound to
 * the activity's lifecycle, so it is dropped when the activity ends. Results are ignored apart
 * from error logging and one network toast.
 */
package com.raldelin.fun.main.presenter;

import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.models.InteractionData;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.R;
import com.raldelin.fun.utils.MixToast;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class RecordPersenter {
    /**
     * The type is sent as its decimal string, so 3 becomes "3".
     */
    public static void record(final RxAppCompatActivity context, String fateId, int type){
        Api.instance().toRecord(fateId,type+"")
                .compose(context.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<InteractionData>() {
                    @Override
                    public void onSuccess(HttpResult<InteractionData> response) {
                        // The status is read but not acted on; a success leaves no trace in the
                        // app.
                        response.getStatus();
                    }
                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        KLog.logE("okhttp","观看 error is : "+errorMsg);
                        // Only error code 102 shows the check_network toast; every other failure
                        // is only logged.
                        if(errorCode == 102){
                            MixToast.MixToast(context.getResources().getString(R.string.check_network));
                        }
                    }
                });
    }
}
