/*
 * Keeps the signed-in session in static fields shared by the whole process. deleteUser clears user
 * and facebook but leaves token set.
 */
package com.raldelin.basicres.statics;

import com.raldelin.basicres.models.UserBean;

/**
 * authe数据
 */
public class OAuthStatic {
    public static String token;
    public static UserBean user;
    public static String facebook;

    public static void deleteUser() {
        OAuthStatic.user = null;
        OAuthStatic.facebook = null;
    }
}
