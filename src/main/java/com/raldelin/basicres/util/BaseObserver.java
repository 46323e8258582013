/*
 * Adapts an RxJava Observer of HttpResult to two callbacks: each emitted result goes straight to
 * onSuccess, and each error is sorted into one of three codes and passed to onFailure. onError
 * logs the message first and then tries the HTTP error body, then the null-pointer case. When the
 * specific path does not return, it falls back to the default code.
 */
package com.raldelin.basicres.util;

import com.raldelin.basicres.api.HttpResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

public abstract class BaseObserver<T> implements Observer<HttpResult<T>> {
    private static final String TAG = BaseObserver.class.getSimpleName();

    public static final int ERROR_TYPE_DEFAULT = 100;
    public static final int ERROR_TYPE_HTTP = 101;
    public static final int ERROR_TYPE_NULL_POINT = 102;

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public final void onNext(HttpResult<T> value) {
        onSuccess(value);
    }

    public abstract void onSuccess(HttpResult<T> value);

    @Override
    public void onError(Throwable e) {
        KLog.logE(TAG, e.getMessage());
        // Only an HTTP error with a non-null error body returns here. A null body, or an
        // IOException while reading it, drops through to the default code. Only IOException is
        // caught, so an exception thrown by onFailure in this branch leaves onError.
        if (e instanceof HttpException) {
            try {
                ResponseBody body = ((HttpException) e).response().errorBody();
                if (body != null) {
                    onFailure(ERROR_TYPE_HTTP, body.string());
                    return;
                }
            } catch (IOException e1) {
                KLog.logE(TAG, e1.getMessage());
            }
        } else if (e instanceof NullPointerException) {
            try {
                onFailure(ERROR_TYPE_NULL_POINT, e.getMessage());
                return;
            } catch (Exception e1) {
                KLog.logE(TAG, e1.getMessage());
            }
        }
        try {
            onFailure(ERROR_TYPE_DEFAULT, e.getMessage());
        } catch (Exception e1) {
            KLog.logE(TAG, e1.getMessage());
        }
    }

    public abstract void onFailure(int statusCode, String errorBody);

    @Override
    public void onComplete() {

    }
}
