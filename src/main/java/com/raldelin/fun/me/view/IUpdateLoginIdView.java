/*
 * Callbacks through which the login-id update reports the server result or a failure message.
 */
package com.raldelin.fun.me.view;

import com.raldelin.basicres.api.HttpResult;

public interface IUpdateLoginIdView {
    void getUpdateLoginIdNext(HttpResult<String> stringHttpResult);
    void getUpdateLoginIdError(String msg);
}
