/*
 * Lets the user enter a title and a link, checks both on every keystroke, and posts them to the
 * server. The ButterKnife bind call in onCreate must run before init, because init attaches
 * listeners to the view fields that binding fills. Each text change in either field reruns
 * checkTitleUrlLegal. That check also refreshes the character-count hint and sets the next
 * button's label and enabled state. Pressing the button sends the title, an empty content string,
 * the link and the device's country code, and closes the screen when the server answers with
 * status 0.
 */
package com.raldelin.fun.releasec;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.basicres.util.CountryCodeUilts;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.R;
import com.raldelin.fun.base.MixFunBaseActivity;
import com.raldelin.fun.utils.MixToast;
import com.raldelin.fun.utils.MsgUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.regex.Pattern;

public class PasteUrlActivity extends MixFunBaseActivity implements TextWatcher {
    private final String TAG = PasteUrlActivity.class.getSimpleName();
    ImageButton bt_paste_url_Back;
    TextView tv_paste_url_next;
    TextView tv_paste_url_clear;
    EditText et_paste_url_title;
    EditText et_paste_url;
    TextView tv_count_hint;
    /**
     * Length of the untrimmed title, refreshed by every validity check and shown in the count
     * hint.
     */
    private int textCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paste_url);
        // Fills the view fields; init would find them null if it ran before this.
        unbinder = ButterKnife.bind(this);
        init();
    }

    private void init() {
        bt_paste_url_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_paste_url_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Content is always sent as an empty string, and the field texts go out untrimmed
                // even though the check trimmed them.
                uploadUrl(et_paste_url_title.getText().toString(), "", et_paste_url.getText().toString());
            }
        });
        tv_paste_url_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the URL fires the text watcher, so the button turns back into a
                // disabled "Next".
                et_paste_url.setText("");
            }
        });
        // Both fields share this activity as their watcher, so a change in either one rechecks the
        // pair.
        et_paste_url_title.addTextChangedListener(this);
        et_paste_url.addTextChangedListener(this);
    }


    private void uploadUrl(String title, String contend, String url) {
        // The loading indicator is hidden again in both callbacks below.
        showLoding();
        // bindToLifecycle ties the request to this activity, and results arrive on the main thread
        // because the callbacks touch views and toasts.
        Api.instance().uploadUrl(title, contend, url, CountryCodeUilts.getCountryCode(this))
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccess(HttpResult<String> resp) {
                        hideLoding();
                        // Status 0 is the success case; any other status is logged and handed with
                        // its message to MsgUtils.
                        if (resp.getStatus() == 0) {
                            MixToast.MixToast("Posted");
                            finish();
                        } else {
                            KLog.logE("okhttp", "/dynamic/uploadUrl = errer code:" + resp.getStatus() + " and msg:" + resp.getMsg());
                            MsgUtils.setMsg(resp.getStatus(), resp.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        KLog.logE("okhttp", "/dynamic/uploadUrl = http onError msg :" + msg);
                        hideLoding();
                        // Failure code 102 shows the localized network-check text and skips the
                        // generic message.
                        if (code == 102) {
                            MixToast.MixToast(getResources().getString(R.string.check_network));
                            return;
                        }
                        MsgUtils.setMsg(msg);
                    }
                });
    }

    @Override
    protected void onBack() {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // The check runs twice per keystroke, once for the label and once for the enabled flag,
        // and both calls give the same answer for the same text.
        if (checkTitleUrlLegal()) {
            tv_paste_url_next.setText("Post");
        } else {
            tv_paste_url_next.setText("Next");
        }
        tv_paste_url_next.setEnabled(checkTitleUrlLegal());
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    private Boolean checkTitleUrlLegal() {
        // The hint is refreshed before any early return, so it updates even when the input is
        // invalid.
        textCount = et_paste_url_title.getText().toString().length();
        tv_count_hint.setText(textCount + "/100");
        String title = et_paste_url_title.getText().toString().trim();
        String url = et_paste_url.getText().toString().trim();
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
            return false;
        }
        if (!Patterns.WEB_URL.matcher(url).matches()) {
            return false;
        }
        if (url.toUpperCase().contains(".JPG") || url.toUpperCase().contains(".PNG") || url.toUpperCase().contains(".GIF")
                || url.toUpperCase().contains(".JPEG")) {
            return true;
        }
        String pattern = "http(?:s?):\\/\\/(?:www\\.)?youtu(?:be\\.com\\/watch\\?v=|\\.be\\/)" +
                "([\\w\\-\\_]*)(&(amp;)?[\\w\\?=]*)?";
        return Pattern.matches(pattern, url);
    }

}
