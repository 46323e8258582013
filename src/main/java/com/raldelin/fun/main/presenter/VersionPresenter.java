/*
 * Requests version info through Api, then compares a locally stored VersionBean with the installed
 * version code and, if the stored one is newer, shows a VersionDialog. The check runs on both
 * success and failure, and it reads the bean from SimpleDAOHelper rather than from the response.
 * Dialog buttons either open the app's store page or end the process.
 */
package com.raldelin.fun.main.presenter;

import com.dueeeke.videoplayer.util.BaseActivityManager;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.dao.SimpleDAOHelper;
import com.raldelin.basicres.models.VersionBean;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.fun.R;
import com.raldelin.fun.dialog.VersionDialog;
import com.raldelin.fun.utils.APKVersionCodeUtils;
import com.raldelin.fun.utils.ToGooglePalyUilts;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class VersionPresenter {
    private RxAppCompatActivity mContext;
    VersionDialog versionDialog = null;

    public VersionPresenter(RxAppCompatActivity context){
        mContext = context;
    }

    /***升级更新版本*/
    public void onVersion(){
        // compose(bindToLifecycle) ties the request to the activity's lifecycle, and
        // observeOn(mainThread) delivers results on the UI thread, which checkUpdate needs because
        // it builds a dialog.
        Api.instance().getVersion().compose(mContext.bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).safeSubscribe(new BaseObserver<VersionBean>() {
            @Override
            public void onSuccess(HttpResult<VersionBean> result) {
                // result is not read here; checkUpdate takes the version from SimpleDAOHelper.
                checkUpdate();
            }

            @Override
            public void onFailure(int errorCode, String emsg) {
                // A failed request still runs the check, so a bean stored earlier can still bring
                // up the dialog.
                checkUpdate();
            }
        });
    }

    private void checkUpdate(){
        VersionBean versionBean = SimpleDAOHelper.getVersionBean();
        // The dialog appears only when the stored code is strictly greater: stored 12 against
        // installed 11 shows it, while 11 against 11 does not.
        if(versionBean!=null && versionBean.getCode() > APKVersionCodeUtils.getVersionCode(mContext)) {
            // The dialog is attached to BaseActivityManager's current activity, not mContext, and
            // is kept in the field so onConfirm can dismiss it.
            versionDialog = new VersionDialog(BaseActivityManager.getInstance().getCurrentActivity(),R.style.dialog,versionBean,new VersionDialog.OnVersionListener() {
                @Override
                public void onCancel() {
                    //不进行操作
                }

                @Override
                public void onExit() {//取消按钮，退出
                    // System.exit(0) ends the whole process, not just this screen.
                    System.exit(0);
                }

                @Override
                public void onToUpdate() {
                    ToGooglePalyUilts.launchAppDetail(mContext);
                }

                @Override
                public void onConfirm() {//确定按钮，到google play 下载
                    // The dialog is dismissed only when launchAppDetail returns true, so it stays
                    // open if the store page could not be opened.
                    if(ToGooglePalyUilts.launchAppDetail(mContext)){
                        versionDialog.onDismiss();
                    }
                }
            });
            versionDialog.show();
        }
    }

}
