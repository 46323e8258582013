/*
 * Reports whether a user is signed in and which sign-in path applies, reading the shared
 * OAuthStatic state and Google's last signed-in account.
 */
package com.raldelin.fun.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.raldelin.basicres.models.UserBean;
import com.raldelin.basicres.statics.OAuthStatic;

public class AuthUtil {
    /**
     * True whenever a user object is stored, whatever the sign-in method.
     */
    public static boolean getIsSign() {
        if (OAuthStatic.user != null) {
            return true;
        }
        return false;
    }

    /**
     * Checks in a fixed order and returns the first match: 4 for a user-name login, 1 for a Google
     * account, 2 when the Facebook value is exactly "1", 3 for a user with a mobile number, and 0
     * otherwise. A user-name login therefore wins even when a Google account is also present.
     */
    public static int getIsTypeSign(Activity mCtx) {
        UserBean userBean = OAuthStatic.user;
        GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(mCtx);
        String fbToken = OAuthStatic.facebook;

        if (userBean != null && userBean.isUserNameLogin()) {
            return 4;
        }
        // google登录
        if (googleSignInAccount != null) {
            return 1;
        }
        // facebook登录
        if (!TextUtils.isEmpty(fbToken) && TextUtils.equals(fbToken, "1")) {
            return 2;
        }

        if (userBean != null && !TextUtils.isEmpty(userBean.getMobile())) {
            return 3;
        }
        return 0;
    }

}
