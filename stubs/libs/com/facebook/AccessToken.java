// Stand-in for the Facebook SDK: an access token (not the real library). Sign-in always refuses, so none is handed out.
package com.facebook;

public final class AccessToken {
}
