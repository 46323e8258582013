// Stand-in for the Facebook SDK: its error type (not the real library).
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
