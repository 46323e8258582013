/*
 * Turns server error codes and network failures into toasts through MixToast. The code-based
 * setMsg maps each known constant to a fixed English message, shows the server-supplied text only
 * for SYSTEM_MSG, and falls back to the generic retry message for unknown codes. The string-only
 * setMsg logs the failure and always shows that generic message.
 */
package com.raldelin.fun.utils;

import android.content.Context;

import com.raldelin.basicres.util.KLog;

public class MsgUtils {

    public static final int INTERNAL_ERROR  =  500;
    public static final int INVALID_AUTHORIZATION =  413;

    //  系统级错误码
    public static final int PARAMTER_FORMAT_ERROR  =  1001;
    public static final int FILE_FORMAT_ERROR =  1002;
    public static final int INVALID_REQUEST_ERROR  =  1003;
    public static final int RESOURCE_ERROR =  1004;
    public static final int RESOURCE_EXIST_ERROR =  1005;
    public static final int INVALID_REFERRAL_CODE =  1006;
    public static final int RETYPE_REFERRAL_CODE_ERROR =  1007;
    public static final int ACCESS_LIMITED_ERROR =  1008;
    public static final int INVALID_REGISTER_WAY_ERROR =  1012;

    // 系统短信
    public static final int SYSTEM_MSG =  2001;

    /**
     * 根据错误码显示强提示语
     * @param code
     */
    public static final void setMsg(int code, String msg){

        // msg is ignored for every code except SYSTEM_MSG, so server text sent with an error code
        // is not shown.
        switch (code){
            // 服务器异常
            case INTERNAL_ERROR :
                MixToast.MixToast("There is a temporary issue, please try again later.");
                break;

            case INVALID_REGISTER_WAY_ERROR:
                MixToast.MixToast("Sorry, we don’t accept new phone number registration, please use Facebook / Google Login.");
                break;

            // 验证码错误
            case INVALID_AUTHORIZATION :
                MixToast.MixToast("Verify code doesn't match.");
                break;

            case PARAMTER_FORMAT_ERROR :
                MixToast.MixToast("Invalid parameter format.");
                break;

            case FILE_FORMAT_ERROR :
                MixToast.MixToast("Invalid file format.");
                break;

            case INVALID_REQUEST_ERROR :
                MixToast.MixToast("Invalid operation.");
                break;

            case RESOURCE_ERROR :
                MixToast.MixToast("Post failed.");
                break;

            case RESOURCE_EXIST_ERROR :
                MixToast.MixToast("Don't upload duplicate content.");
                break;

            case INVALID_REFERRAL_CODE :
                MixToast.MixToast("Invalid referral code.");
                break;

            case RETYPE_REFERRAL_CODE_ERROR :
                MixToast.MixToast("You might enter this referral code before.");
                break;

            case ACCESS_LIMITED_ERROR :
                MixToast.MixToast("Connection lost. Please login again.");
                break;

            case SYSTEM_MSG :
                MixToast.MixToast(msg);
                break;
            // Unknown codes get the same text as INTERNAL_ERROR, so a new server code needs its
            // own case to show anything more specific.
            default:
                MixToast.MixToast("There is a temporary issue, please try again later.");
                break;
        }
    }

    /**
     * 网络请求失败
     * @param msg
     */
    public static final void setMsg(String msg){
        // The raw failure message goes only to the log under the okhttp tag; the user sees the
        // generic text.
        KLog.logE("okhttp", msg);
        MixToast.MixToast("There is a temporary issue, please try again later." );
    }

    public static void init(Context context) {
    }
}
