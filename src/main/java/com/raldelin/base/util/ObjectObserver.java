/*
 * Adapts an RxJava Observer to two callbacks: onNext, which is final, forwards each value to
 * onSuccess, and onError sorts the failure into an int type for onFailure; onSubscribe and
 * onComplete do nothing unless overridden.
 */
package com.raldelin.base.util;

import com.socks.library.KLog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

public abstract class ObjectObserver<T> implements Observer<T> {
    private static final String TAG = ObjectObserver.class.getSimpleName();
    public static final int ERROR_TYPE_DEFAULT = 100;
    public static final int ERROR_TYPE_HTTP = 101;
    public static final int ERROR_TYPE_NULL_POINT = 102;

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public final void onNext(T t) {
        onSuccess(t);
    }

    public abstract void onSuccess(T t);

    @Override
    public void onComplete() {

    }

    public abstract void onFailure(int type, String msg);

    /**
     * The order of checks sets the type: an HttpException with an error body gives 101 and the
     * body text, a NullPointerException gives 102, and anything else gives 100, as do a missing
     * body or an IOException while reading it. If onFailure throws on 102, onFailure runs again
     * with 100.
     */
    @Override
    public void onError(Throwable e) {
        KLog.e("raldelin_" + TAG, e.getMessage());
        if (e instanceof HttpException) {
            try {
                ResponseBody body = ((HttpException) e).response().errorBody();
                if (body != null) {
                    onFailure(ERROR_TYPE_HTTP, body.string());
                    return;
                }

            } catch (IOException io) {
                KLog.e("raldelin_" + TAG, io.getMessage());
            }
        } else if (e instanceof NullPointerException) {
            try {
                onFailure(ERROR_TYPE_NULL_POINT, e.getMessage());
                return;
            } catch (Exception e1) {
                KLog.e("raldelin_" + TAG, e1.getMessage());
            }
        }
        try {
            onFailure(ERROR_TYPE_DEFAULT, e.getMessage());
        } catch (Exception ed) {
            KLog.e("raldelin_" + TAG, ed.getMessage());
        }
    }
}
