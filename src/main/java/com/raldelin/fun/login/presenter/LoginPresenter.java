package com.raldelin.fun.login.presenter;

import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.dao.SimpleDAOHelper;
import com.raldelin.basicres.models.TokenBean;
import com.raldelin.basicres.statics.OAuthStatic;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.login.view.IloginView;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Signs in through auth/v2/login/id and keeps the session where OAuthStatic and SimpleDAOHelper
 * expect it. Types follow AuthUtil: 0 guest, 1 Google, 2 Facebook, 3 mobile, 4 login id.
 */
public class LoginPresenter {
    public static final int TYPE_GUEST = 0;
    public static final int TYPE_GOOGLE = 1;
    public static final int TYPE_FACEBOOK = 2;
    public static final int TYPE_MOBILE = 3;
    public static final int TYPE_LOGIN_ID = 4;

    private IloginView loginView;

    public LoginPresenter(IloginView loginView) {
        this.loginView = loginView;
    }

    /**
     * @param nickname  name from Facebook or Google, else null (Api.login does not send it)
     * @param avatar    picture url from Facebook or Google, else null (Api.login does not send it)
     * @param areaCode  country calling code for a mobile number, else null
     */
    public void login(RxAppCompatActivity activity, String loginId, String password, final int type,
                      String nickname, String avatar, String areaCode) {
        Api.instance().login(loginId, password, areaCode)
                .compose(activity.<HttpResult<TokenBean>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<TokenBean>() {
                    @Override
                    public void onSuccess(HttpResult<TokenBean> result) {
                        if (result.getStatus() == 0 && result.getData() != null) {
                            saveSession(type, result.getData());
                        } else {
                            KLog.logE("okhttp", "login status " + result.getStatus() + " " + result.getMsg());
                        }
                        if (loginView != null) {
                            loginView.loginNext(result);
                        }
                    }

                    @Override
                    public void onFailure(int status, String msg) {
                        KLog.logE("okhttp", "login error is : " + msg);
                        if (loginView != null) {
                            loginView.loginError(msg);
                        }
                    }
                });
    }

    /**
     * A guest gets only the token; AuthUtil.getIsSign stays false because no user is kept.
     */
    private void saveSession(int type, TokenBean tokenBean) {
        OAuthStatic.token = tokenBean.token;
        SimpleDAOHelper.putToken(tokenBean.token);
        if (type == TYPE_GUEST || tokenBean.user == null) {
            return;
        }
        OAuthStatic.user = tokenBean.user;
        SimpleDAOHelper.putUser(tokenBean.user);
        if (type == TYPE_FACEBOOK) {
            // AuthUtil.getIsTypeSign reads "1" as a Facebook session.
            OAuthStatic.facebook = "1";
            SimpleDAOHelper.putFacebook("1");
        }
    }

    public void onDestory() {
        loginView = null;
    }
}
