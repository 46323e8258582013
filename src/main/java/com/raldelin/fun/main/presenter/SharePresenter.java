/*
 * Handles a share. The four-argument onShare bumps the share count shown by whichever of four
 * known adapter types is passed. It then calls the three-argument onShare, which posts the share
 * to the server, bound to the activity's lifecycle. Server replies only produce logs, plus a
 * check_network toast for error code 102. Callers with no list to update can call the
 * three-argument form directly.
 */
package com.raldelin.fun.main.presenter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.models.InteractionData;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.R;
import com.raldelin.fun.main.adapter.TextRecyclerViewAdapter;
import com.raldelin.fun.main.adapter.VideoRecyclerViewAdapter;
import com.raldelin.fun.me.UserCenterVideoAdapter;
import com.raldelin.fun.me.adapter.UploadTextViewAdapter;
import com.raldelin.fun.utils.MixToast;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 分享处理类
 */
public class SharePresenter {
    /**
     * 分享
     * @param activity
     * @param fliterId
     * @param position
     * @param platform
     * @param adapter
     */
    public static void onShare(RxAppCompatActivity activity, String fliterId, int position, String platform, BaseQuickAdapter adapter){
        // The share count shown at position goes up by one before the request and is not rolled
        // back if the server fails. Any exception, such as a position out of range, skips both the
        // count change and the request.
        try {
            // Concrete adapter types are tested in this order. An adapter of any other type, or
            // null, changes no count but still reaches the request below.
            if (adapter instanceof VideoRecyclerViewAdapter) {
                ((VideoRecyclerViewAdapter)adapter).notifyItemShare(position, ((VideoRecyclerViewAdapter)adapter).getItemShare(position) + 1);
            } else if (adapter instanceof TextRecyclerViewAdapter) {
                ((TextRecyclerViewAdapter)adapter).notifyItemShare(position, ((TextRecyclerViewAdapter)adapter).getItemShare(position) + 1);
            } else if (adapter instanceof UserCenterVideoAdapter) {
                ((UserCenterVideoAdapter)adapter).notifyItemShare(position, ((UserCenterVideoAdapter)adapter).getItemShare(position) + 1);
            } else if (adapter instanceof UploadTextViewAdapter) {
                ((UploadTextViewAdapter)adapter).notifyItemShare(position, ((UploadTextViewAdapter)adapter).getItemShare(position) + 1);
            }
            // Exceptions raised while starting the request are also swallowed by the catch below.
            onShare(activity,fliterId,platform);
        }catch (Exception e){

        }

    }
    /**
     * 分享 服务器
     * @param activity 上下文
     * @param fateId
     * @param platform
     */
    public static void onShare(final RxAppCompatActivity activity, String fateId, String platform) {
        Api.instance().toShare(fateId, platform).compose(activity.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<InteractionData>() {
                    @Override
                    public void onSuccess(HttpResult<InteractionData> interactionDataHttpResult) {
                        // A non-zero status is only logged; nothing is shown to the user.
                        if(interactionDataHttpResult.getStatus() != 0) {
                            KLog.logE("okhttp", "raldelin share error is " + interactionDataHttpResult.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        KLog.logE("okhttp","raldelin share error is "+errorMsg);
                        // Only error code 102 produces the check_network toast; other failures are
                        // only logged.
                        if(errorCode == 102){
                            MixToast.MixToast(activity.getResources().getString(R.string.check_network));
                        }
                    }
                });
    }
}
