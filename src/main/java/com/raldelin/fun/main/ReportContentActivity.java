/*
 * Shows one report reason's title and text, then either sends the report or, for two titles, opens
 * an external form. onCreate reads the serialized reason and object id from the intent. The report
 * button shows loading and, one second later, calls onReport, which sends the reason's type
 * through Api.report. On status 0 it sets RESULT_OK and finishes, which also makes ReportActivity
 * close. Loading is hidden on both the success and failure paths.
 */
package com.raldelin.fun.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.R;
import com.raldelin.fun.base.MixFunBaseActivity;
import com.raldelin.fun.main.model.RepotBean;
import com.raldelin.fun.utils.MsgUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ReportContentActivity extends MixFunBaseActivity {

    @BindView(R.id.bt_Back)
    ImageButton btBack;
    @BindView(R.id.tv_report_content)
    TextView tvReportContent;
    @BindView(R.id.split_line)
    View splitLine;
    @BindView(R.id.tv_context)
    TextView tvContext;
    @BindView(R.id.bt_report)
    Button btReport;

    /**
     * onCreate replaces this instance with the "repotsBean" extra, so that extra is required.
     */
    RepotBean.RepotsBean repotBean = new RepotBean.RepotsBean();
    String ObjId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_content);
        unbinder = ButterKnife.bind(this);
        Intent intent = getIntent();
        repotBean = (RepotBean.RepotsBean) intent.getSerializableExtra("repotsBean");
        ObjId = intent.getStringExtra("ObjId");
        tvContext.setText(repotBean.getContent());
        tvReportContent.setText(repotBean.getTitle());
        // This compares against exact titles from ReportActivity's lists, so any change of wording
        // there stops the match.
        if (tvReportContent.getText().equals("Copyright and trademark infringement")
                || tvReportContent.getText().equals("Impersonation")) {
            btReport.setBackgroundColor(ContextCompat.getColor(this, R.color.cancel));
            btReport.setText("Continue");
            // This replaces the listener bound during ButterKnife.bind, so for these two titles
            // the button never reaches onViewClicked and no report is sent.
            btReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri content_url = null;
                    Intent intent = new Intent();
                    intent.setAction(Intent. ACTION_VIEW);
                    // The surrounding check guarantees one of the two cases matches, so
                    // content_url is set before use.
                    switch (tvReportContent.getText().toString()){
                        case "Copyright and trademark infringement":
                            content_url = Uri.parse("https://docs.google.com/forms/d/e/YOUR_COPYRIGHT_FORM_ID/viewform");
                            break;
                        case "Impersonation":
                            content_url = Uri.parse("https://docs.google.com/forms/d/e/YOUR_IMPERSONATION_FORM_ID/viewform");
                    }
                    intent.setData(content_url);
                    startActivity(intent);
                }
            });
        }
    }

    @OnClick({R.id.bt_Back, R.id.bt_report})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_Back:
                finishActivity(this);
                break;
            case R.id.bt_report:
                showLoding();
                // The Handler is created on the main thread, so onReport runs there one second
                // after loading is shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onReport(ObjId, repotBean.getType());
                    }
                }, 1000L);
                break;
        }
    }

    @Override
    protected void onBack() {
        finishActivity(this);
    }

    /**
     * bindToLifecycle ties the request to this activity's lifecycle, and observeOn moves the
     * callbacks to the main thread so they can touch views.
     */
    private void onReport(String ObjId,int type) {
        Api.instance()
                .report(ObjId,type)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccess(HttpResult<String> data) {
                        // Status 0 is treated as success; any other status is handed to MsgUtils
                        // with the server message.
                        if (data.getStatus() == 0) {
                            // The result is set before finishing, so ReportActivity's
                            // onActivityResult sees RESULT_OK and closes too.
                            setResult(RESULT_OK);
                            finishActivity(ReportContentActivity.this);
                            MixToast("Successful report, we will deal with it as soon as possible.");
                        } else {
                            MsgUtils.setMsg(data.getStatus(), data.getMsg());
                        }
                        hideLoding();
                    }

                    @Override
                    public void onFailure(int status, String errMsg) {
                        KLog.logE("okhttp", "user/report = errer msg:" + errMsg);
                        //错误
                        if (status == 102) {
                            MixToast(getResources().getString(R.string.check_network));
                        } else {
                            MsgUtils.setMsg(errMsg);
                        }
                        hideLoding();
                    }
                });
    }
}
