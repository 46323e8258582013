/*
 * Reads the URL extra in onCreate, finishes at once when it is empty, otherwise builds an AgentWeb
 * inside web_container and adds the JavaScript bridge. The lifecycle overrides forward resume,
 * pause and destroy to AgentWeb's web lifecycle; each checks mAgentWeb for null because an empty
 * URL finishes before it is created.
 */
package com.raldelin.fun.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.just.agentweb.AgentWeb;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.R;
import com.raldelin.fun.base.MixFunBaseActivity;

/**
 * Shows the page of the "URL" extra in an AgentWeb with the AndroidInterface bridge registered as
 * window.android. Back steps back through the page history before closing.
 */
public class WebActivity extends MixFunBaseActivity {
    public static final String JS_NAME = "android";

    private AgentWeb mAgentWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        findViewById(R.id.bt_web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        String url = getIntent().getStringExtra("URL");
        KLog.logI("WebActivity", "URL:" + url);
        if (TextUtils.isEmpty(url)) {
            finishActivity(this);
            return;
        }
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent((ViewGroup) findViewById(R.id.web_container),
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(url);
        mAgentWeb.getJsInterfaceHolder().addJavaObject(JS_NAME, new AndroidInterface(mAgentWeb, this));
    }

    @Override
    protected void onBack() {
        // back() returns true when the web view could go back one page, and then the activity
        // stays open.
        if (mAgentWeb != null && mAgentWeb.back()) {
            return;
        }
        finishActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
    }

    @Override
    protected void onPause() {
        if (mAgentWeb != null) {
            // Web pause and destroy run before the super calls and web resume after
            // super.onResume, in step with the activity's own order.
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
            // Clearing the reference makes a later onBack fall through to finishActivity instead
            // of using a destroyed AgentWeb.
            mAgentWeb = null;
        }
        super.onDestroy();
    }
}
