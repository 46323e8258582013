/*
 * Batches clap taps into server requests: each onClap(context, objectId, type) adds one to
 * clapCount and restarts a one-second delay, and when no tap arrives for a second the handler
 * sends one toClap request with the total and resets the count. The activity, object id and type
 * from the last call are the ones sent.
 */
package com.raldelin.fun.main.presenter;

import android.os.Handler;
import android.os.Message;

import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.models.InteractionData;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.R;
import com.raldelin.fun.utils.MixToast;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ClapPresenter {
    private static final String TAG="ClapPresenter";
    private String mObjectId,mType;
    private RxAppCompatActivity mContext;
    public int clapCount=0;
    private int MESSAGE_CLAP=1;
    /**
     * For example, taps at 0, 300 and 600 ms produce one request at 1600 ms with clapCount 3.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what==MESSAGE_CLAP){
                KLog.logE(TAG,"触发事件clapCount="+clapCount);
                onClap();
                // Reset only after onClap has read the count into the request.
                clapCount=0;
            }
            return true;
        }
    });

    /**
     * @param objectId 接口参数objectId
     */
    public void onClap(RxAppCompatActivity context,String objectId,int type){
        mContext=context;
        mObjectId=objectId;
        mType=String.valueOf(type);
        clapCount+=1;
        //1秒内的连续点击合并为一次请求
        handler.removeMessages(MESSAGE_CLAP);
        handler.sendEmptyMessageDelayed(MESSAGE_CLAP, 1000);
    }

    public void onClap(){
        Api.instance()
                .toClap(mObjectId,mType,clapCount)
                .compose(mContext.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<InteractionData>() {
                    @Override
                    public void onSuccess(HttpResult<InteractionData> result) {

                        result.getStatus();
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        KLog.logE("okhttp", "点赞 error is : " + s);
                        // Code 102 shows the check-network message; other failures are only
                        // logged.
                        if (i ==102){
                            MixToast.MixToast(mContext.getResources().getString(R.string.check_network));
                        }
                    }
                });
    }

}
