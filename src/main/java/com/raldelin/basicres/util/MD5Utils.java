/*
 * Computes the MD5 digest of a string and returns it as 32 lowercase hex characters. It returns an
 * empty string for null or empty input, or when MD5 is unavailable.
 */
package com.raldelin.basicres.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * "md5"
 */
public class MD5Utils {
    public static String md5(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        MessageDigest msgDigest = null;
        try {
            msgDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the digest of non-ASCII text depends
            // on that charset.
            byte[] buffer = msgDigest.digest(text.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : buffer) {
                // Masking maps the signed byte to 0..255, so -1 becomes ff rather than ffffffff.
                // Values below 16 are padded, so 10 becomes 0a rather than a, keeping two
                // characters per byte.
                String key = Integer.toHexString(0xFF & b);
                if (key.length() == 1) {
                    key = "0" + key;
                }
                sb.append(key);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
