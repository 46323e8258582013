/*
 * Bridge object whose @JavascriptInterface methods a web page in the AgentWeb view can call. Two
 * of them open Android screens: an outside view of a URL, or the comment page for an object id.
 * The other two return the app version code and the lower-cased country code. All of them work
 * through the Activity passed in.
 */
package com.raldelin.fun.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.just.agentweb.AgentWeb;
import com.raldelin.basicres.util.APKVersionCodeUtils;
import com.raldelin.basicres.util.CountryCodeUilts;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.comment.CommentActivity;

import java.util.Locale;

public class AndroidInterface {

    private AgentWeb agent;
    private Activity context;

    public AndroidInterface(AgentWeb agent, Activity context) {
        this.agent = agent;
        this.context = context;
    }

    /**
     * Opens the URL outside the app. The BROWSABLE category and the cleared component and selector
     * leave the choice to apps that handle browsable links.
     */
    @JavascriptInterface
    public void BackToAndroid(String url) {
        KLog.logI("BackToAndroid:", "url:" + url);
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        context.startActivity(intent);
    }

    /**
     * 调用原生方法，跳转到评论页
     *
     * @param objectId
     */
    @JavascriptInterface
    public void getVideoObjectId(String objectId) {
        KLog.logI("getVideoObjectId:", "objectId:" + objectId);
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("objectId", objectId);
        context.startActivity(intent);
    }

    /**
     * js调用android方法，获取app当前版本号
     *
     * @return 应用版本号
     */
    @JavascriptInterface
    public String getVersion() {
        // Concatenating with an empty string turns the numeric version code into text for the
        // page.
        return "" + APKVersionCodeUtils.getVersionCode(context);
    }

    /**
     * js调用android方法，获取所在国家
     *
     * @return 所在国家
     */
    @JavascriptInterface
    public String getRegionCode() {
        String regionCode = CountryCodeUilts.getCountryCode(context);
        // The page gets an empty string when no country is known. Otherwise the code is
        // lower-cased with Locale.ROOT, e.g. "US" becomes "us" whatever the device language.
        if (TextUtils.isEmpty(regionCode)) {
            return "";
        }
        KLog.logI("getRegionCode:", "regionCode:" + regionCode);
        return regionCode.toLowerCase(Locale.ROOT);
    }

}
