package com.raldelin.fun.login.view;

import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.models.TokenBean;

/**
 * Callbacks for LoginPresenter.
 */
public interface IloginView {
    /**
     * Receives every completed response, whatever its status. On status 0 the token (and, for a
     * real sign-in, the user) is already stored.
     */
    void loginNext(HttpResult<TokenBean> result);

    void loginError(String msg);
}
