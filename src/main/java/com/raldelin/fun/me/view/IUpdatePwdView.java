/*
 * Callbacks that receive the password update's server result or failure message.
 */
package com.raldelin.fun.me.view;

import com.raldelin.basicres.api.HttpResult;

public interface IUpdatePwdView {
    void getUpdatePwdNext(HttpResult<String> stringHttpResult);
    void getUpdatePwdError(String msg);
}
