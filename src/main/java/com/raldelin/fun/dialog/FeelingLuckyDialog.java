/*
 * Runs a multi-step redeem flow for one shop item inside a single non-cancelable dialog that
 * switches between four panels: warning, download, redeem form and message. The caller must pass
 * the item through updateType before the dialog is shown, and may choose the starting panel with
 * setDialogType. Continue on the warning panel calls the exchange API, keeps the returned id and
 * opens the redeem form, whose rows come from the item's input JSON; each row copies its text into
 * the shared jsonObject as the user types. Submit adds the item type, item id and exchange id to
 * that object, posts it, and closes the dialog on success.
 */
package com.raldelin.fun.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dueeeke.videoplayer.util.PlayerUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.dao.SimpleDAOHelper;
import com.raldelin.basicres.models.ExchangeBean;
import com.raldelin.basicres.models.RedeemList;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.R;
import com.raldelin.fun.widget.NoScrollListview;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description feeling lucky的弹窗
 */
public class FeelingLuckyDialog extends Dialog implements View.OnClickListener {
    private Button mBtnContinue;
    private TextView mTvWarningDesc;
    private RelativeLayout mLlLuckyWarning;
    private LinearLayout mLlWarning;
    private LinearLayout mLlDownLoad;
    private LinearLayout mLlRedeem;
    private RelativeLayout mLlLuckyDownload;
    private LinearLayout mLlLuckyRedeem;
    private NoScrollListview lv_redeem;
    private RelativeLayout mLlLuckyMessage;

    private LinearLayout mLlMessage;
    private TextView mTvDownloadCancel;
    private RelativeLayout mRlDownload;
    private Button mBtnDownload;
    private TextView mTvDownloadDesc;
    private TextView mTvIosDownload;
    private TextView mTvAndroidDownload;
    private Button mBtnQuit;
    private TextView mTvMessageDesc;
    private TextView mTvRedeemDesc;

    private Context mContext;
    private RedeemList.ItemListBean mItemListBean;
    private List<RedeemList.KvListBean> mKvListBeans;
    /**
     * Panel selectors for setDialogType; any other value matches no case and changes no panel.
     */
    public static final int TYPE_WARNING = 1;
    public static final int TYPE_DOWNLOAD = 2;
    public static final int TYPE_REDEEM = 3;
    public static final int TYPE_MESSAGE = 4;
    /**
     * Starting panel; initView reads it, so a value set before the dialog is shown decides which
     * panel appears first.
     */
    private int type = TYPE_WARNING;
    private TextView mTvWarningCancel;
    private TextView mTvMessageCancel;
    private TextView mTvRedeemCancel;
    private RedeemAdapter redeemAdapter;
    /**
     * Server id from a successful exchange; it stays 0 until then and is sent as the id field on
     * submit.
     */
    private int exchangeId = 0;

    /**
     * Before onCreate the panel views are still null, so only the type is stored and initView
     * applies it later. After onCreate the matching panel is shown at once.
     */
    public void setDialogType(int type) {
        this.type = type;
        if (mLlWarning == null || mLlDownLoad == null || mLlRedeem == null || mLlMessage == null) return;
        switch (type) {
            case TYPE_WARNING:
                showWarning();
                break;
            case TYPE_DOWNLOAD:
                showDownLoad();
                break;
            case TYPE_MESSAGE:
                showMessage();
                break;
            case TYPE_REDEEM:
                showRedeem();
                break;
        }
    }

    public FeelingLuckyDialog(Context context) {
        super(context, R.style.no_background_dialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Back presses and outside taps do not close the dialog; only the close and cancel
        // controls or a successful submit do.
        this.setCancelable(false);
    }

    private void initView() {
        Window window = getWindow();
        View view = View
                .inflate(mContext, R.layout.feeling_lucky_dialog_layout, null);
        mBtnContinue = view.findViewById(R.id.btn_continue);
        mTvWarningDesc = view.findViewById(R.id.tv_warning_desc);
        mLlLuckyWarning = view.findViewById(R.id.ll_lucky_warning);
        mLlWarning = view.findViewById(R.id.ll_warning);
        mLlDownLoad = view.findViewById(R.id.ll_download);
        mLlRedeem = view.findViewById(R.id.ll_redeem);
        mLlMessage = view.findViewById(R.id.ll_message);
        mTvWarningCancel = view.findViewById(R.id.tv_warning_cancel);
        mTvDownloadCancel = view.findViewById(R.id.tv_download_cancel);
        mRlDownload = view.findViewById(R.id.rl_download);
        mBtnDownload = view.findViewById(R.id.btn_download);
        mTvDownloadDesc = view.findViewById(R.id.tv_download_desc);
        mTvIosDownload = view.findViewById(R.id.tv_ios_download);
        mTvAndroidDownload = view.findViewById(R.id.tv_android_download);
        mLlLuckyDownload = view.findViewById(R.id.ll_lucky_download);
        mTvRedeemDesc = view.findViewById(R.id.tv_redeem_desc);
        mLlLuckyRedeem = view.findViewById(R.id.ll_lucky_redeem);
        mBtnQuit = view.findViewById(R.id.btn_quit);
        mTvMessageDesc = view.findViewById(R.id.tv_message_desc);
        mLlLuckyMessage = view.findViewById(R.id.ll_lucky_message);
        mLlMessage = view.findViewById(R.id.ll_message);
        lv_redeem = view.findViewById(R.id.lv_redeem);

        view.findViewById(R.id.iv_warning_del).setOnClickListener(this);
        view.findViewById(R.id.iv_download_del).setOnClickListener(this);
        view.findViewById(R.id.iv_redeem_del).setOnClickListener(this);
        view.findViewById(R.id.iv_message_del).setOnClickListener(this);
        view.findViewById(R.id.tv_warning_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_download_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_redeem_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_message_cencel).setOnClickListener(this);
        view.findViewById(R.id.btn_submit_info).setOnClickListener(this);

        mBtnContinue.setOnClickListener(this);
        mTvIosDownload.setOnClickListener(this);
        mTvAndroidDownload.setOnClickListener(this);
        mBtnDownload.setOnClickListener(this);
        mBtnQuit.setOnClickListener(this);

        // The adapter keeps this same list instance, so showRedeem can refill it in place and then
        // notify the adapter.
        mKvListBeans = new ArrayList<>();
        redeemAdapter = new RedeemAdapter(mKvListBeans, mContext);
        lv_redeem.setAdapter(redeemAdapter);

        if (window != null) {
            window.setContentView(view);
            window.setBackgroundDrawableResource(android.R.color.transparent);//一定要设置Background的颜色才可以绘制
            window.setGravity(Gravity.CENTER);
            int screenWidth = PlayerUtils.getScreenWidth(getContext(), false);//获取屏幕宽度
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = screenWidth;
            params.height = PlayerUtils.getScreenHeight(getContext(), true);

            window.setAttributes(params);
        }
        // Shows the panel chosen by type. The item must already be set, because the warning,
        // download and redeem panels read it.
        switch (type) {
            case TYPE_WARNING:
                showWarning();
                break;
            case TYPE_DOWNLOAD:
                showDownLoad();
                break;
            case TYPE_MESSAGE:
                showMessage();
                break;
            case TYPE_REDEEM:
                showRedeem();
                break;
        }
    }

    private void showWarning() {
        mLlWarning.setVisibility(View.VISIBLE);
        mLlDownLoad.setVisibility(View.GONE);
        mLlMessage.setVisibility(View.GONE);
        mLlRedeem.setVisibility(View.GONE);
        // The sale value is cast to int before formatting, so a fractional sale such as 12.9 is
        // shown as 12.
        mTvWarningDesc.setText(String.format(mContext.getResources().getString(R.string.redeem_warning), (int) mItemListBean.getSale()));
    }

    private void showDownLoad() {
        mLlWarning.setVisibility(View.GONE);
        mLlDownLoad.setVisibility(View.VISIBLE);
        mLlMessage.setVisibility(View.GONE);
        mLlRedeem.setVisibility(View.GONE);
        mTvDownloadDesc.setText(String.format(mContext.getResources().getString(R.string.redeem_download), mItemListBean.getName()));
    }

    private void showRedeem() {
        mLlWarning.setVisibility(View.GONE);
        mLlDownLoad.setVisibility(View.GONE);
        mLlMessage.setVisibility(View.GONE);
        mLlRedeem.setVisibility(View.VISIBLE);

        Gson gson = new Gson();

        // The item's input JSON is parsed as a list of key/value pairs. Each pair becomes one form
        // row, with the value used as the hint and the key as the JSON property name. The list is
        // rebuilt on every call, so returning from the message panel redraws the rows.
        List<RedeemList.KvListBean> kvListBeans = gson.fromJson(mItemListBean.getInputJson(), new TypeToken<List<RedeemList.KvListBean>>() {
        }.getType());
        mKvListBeans.clear();
        mKvListBeans.addAll(kvListBeans);
        redeemAdapter.notifyDataSetChanged();
    }

    private void showMessage() {
        mLlWarning.setVisibility(View.GONE);
        mLlDownLoad.setVisibility(View.GONE);
        mLlMessage.setVisibility(View.VISIBLE);
        mLlRedeem.setVisibility(View.GONE);
    }

    /**
     * Only stores the item; the visible panel is not refreshed, so call it before showing the
     * dialog or follow it with setDialogType.
     */
    public void updateType(RedeemList.ItemListBean itemListBean) {
        this.mItemListBean = itemListBean;
    }

    public void onDismiss() {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    /**
     * The download URL is read and split on every click, so each button needs the item to be set.
     * For "a,b" the iOS link opens a and the Android link opens b. With no comma, or a trailing
     * one as in "a,", split yields one part, so only the iOS link opens anything.
     */
    @Override
    public void onClick(View v) {
        // downUrl holds "iosUrl,androidUrl"
        String downUrl = mItemListBean.getDownUrl();
        String[] downUrls = downUrl.split(",");
        Uri uri;
        Intent dintent;
        switch (v.getId()) {
            case R.id.iv_download_del:
            case R.id.iv_message_del:
            case R.id.iv_warning_del:
            case R.id.tv_download_cancel:
            case R.id.tv_redeem_cancel:
            case R.id.tv_warning_cancel:
            case R.id.btn_quit:
                dismiss();
                break;
            // The redeem panel's close icon does not dismiss the dialog; it switches to the
            // message panel, whose cancel control goes back to the redeem form.
            case R.id.iv_redeem_del:
                showMessage();
                break;
            case R.id.btn_continue:
                exchange();
                break;
            case R.id.tv_ios_download:
                uri = Uri.parse(downUrls[0]);
                dintent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(dintent);
                break;
            case R.id.tv_android_download:
                if (downUrls.length < 2) break;
                uri = Uri.parse(downUrls[1]);
                dintent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(dintent);
                break;
            // The download button leads to the warning panel, from which Continue starts the
            // exchange.
            case R.id.btn_download:
                showWarning();
                break;

            case R.id.btn_submit_info:
                submitRedeemInfo();
                break;
            case R.id.tv_message_cencel:
                showRedeem();
                break;
        }
    }

    /**
     * Exchanges the item for the logged-in user's uid, using the item's type and id. On success
     * the returned id is kept for submitRedeemInfo and the form is shown. On failure the error is
     * only logged and the panel stays as it was.
     */
    private void exchange() {
        Api.instance().exchange(SimpleDAOHelper.getUser().getUid(),mItemListBean.getType(), mItemListBean.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<ExchangeBean>() {
                    @Override
                    public void onSuccess(HttpResult<ExchangeBean> result) {
                        exchangeId = result.getData().getId();
                        showRedeem();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        KLog.logE("okhttp", "/dynamic/contribute error is : " + errorMsg);
                    }
                });
    }

    /**
     * Collects the form answers from all rows. addProperty replaces the value under an existing
     * key, so each row keeps only its latest text. The object lives as long as the dialog, so
     * answers from earlier edits remain.
     */
    JsonObject jsonObject = new JsonObject();

    /**
     * Bound to one row's key. On each change it writes the row's whole current text, so the stored
     * value follows the field.
     */
    class TextSwitcher implements TextWatcher {
        String key;

        public TextSwitcher(String key) {
            this.key = key;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            saveInfo(key, s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private void saveInfo(String key, String text) {
        jsonObject.addProperty(key, text);
    }

    /**
     * The three fixed fields are added after the form answers, so a row whose key is type,
     * commodityId or id is overwritten. If no exchange has succeeded, id is sent as 0. The dialog
     * closes only when the post succeeds; on failure the error is logged and the form stays open.
     */
    private void submitRedeemInfo() {
        jsonObject.addProperty("type", mItemListBean.getType());
        jsonObject.addProperty("commodityId", mItemListBean.getId());
        jsonObject.addProperty("id", exchangeId);
        Api.instance().buyRedeemShop(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccess(HttpResult<String> result) {
                        dismiss();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        KLog.logE("okhttp", "/dynamic/contribute error is : " + errorMsg);
                    }
                });
    }

    private class RedeemAdapter extends BaseAdapter {
        private List<RedeemList.KvListBean> mData;
        private Context mContext;

        public RedeemAdapter(List<RedeemList.KvListBean> mData, Context mContext) {
            this.mData = mData;
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public RedeemList.KvListBean getItem(int i) {
            return mData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * A new row is inflated on every call and the recycled view is ignored, so each call
         * attaches a new watcher to a new field.
         */
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // 以下代码可以用viewholder进行优化
            View redeemView = LayoutInflater.from(mContext).inflate(R.layout.item_redeem_layout, viewGroup, false);
            final AppCompatEditText editText = redeemView.findViewById(R.id.edit_redeem_tint);
            editText.setHint(mData.get(position).getValue());

            // The watcher carries this row's key, so the row's text is stored under that key in
            // jsonObject.
            TextSwitcher textSwitcherLinked = new TextSwitcher(mData.get(position).getKey());
            editText.addTextChangedListener(textSwitcherLinked);

            return redeemView;
        }
    }
}
