// Stand-in for the Facebook SDK: result callback of login and share (not the real library).
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
