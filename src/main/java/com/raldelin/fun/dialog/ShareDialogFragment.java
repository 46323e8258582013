/*
 * Shows a bottom sheet for sharing a player link built from an id, with Facebook, WhatsApp, system
 * share and cancel buttons. A constructor stores the host activity, an optional fragment, the
 * title and the listener, and builds two strings. One is the share_title text followed by the
 * link, used for WhatsApp and system share. The other is the bare link, used for Facebook. Each
 * button dismisses the sheet first and then hands on the matching string. The no-argument
 * constructor leaves all of these null, and a sheet restored from saved state closes itself in
 * onCreate.
 */
package com.raldelin.fun.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.raldelin.fun.R;
import com.raldelin.fun.utils.ShareUtils;

public class ShareDialogFragment extends DialogFragment {
    private LinearLayout llFacebook;

    private LinearLayout llWhatsapp;

    private LinearLayout llMore;

    private LinearLayout llCancel;

    private Window window;

    private View frView;

    private Activity mActivity;

    private Fragment mFragment;

    private OnShareListener mShareListener;

    private String mUrl, mShareTitle, facebookUrl;

    public static final int REQUEST_FILE_SELECT_CODE = 111;

    public ShareDialogFragment() {
    }

    /**
     * Reads resources through activity at once, so activity must not be null. The id is appended
     * to the link as given.
     */
    public ShareDialogFragment(Activity activity, String id, String mShareTitle, OnShareListener shareListener) {
        mActivity = activity;
        this.mShareTitle = mShareTitle;
        mShareListener = shareListener;

        mUrl = mActivity.getResources().getString(R.string.share_title) +
                "https://app.example/player.html?id=" + id;
        facebookUrl = "https://app.example/player.html?id=" + id;
    }

    /**
     * When fragment is not null, WhatsApp and system share are started through it instead of the
     * activity.
     */
    public ShareDialogFragment(Activity activity, Fragment fragment, String id, String mShareTitle, OnShareListener shareListener) {
        mActivity = activity;
        mFragment = fragment;
        this.mShareTitle = mShareTitle;
        mShareListener = shareListener;
        mUrl = mActivity.getResources().getString(R.string.share_title) +
                "https://app.example/player.html?id=" + id;
        facebookUrl = "https://app.example/player.html?id=" + id;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet that the system re-creates has lost its caller and listener, so it closes.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //拿到Dialog的Window
        window = getDialog().getWindow();
        //去掉Dialog的边距
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.bottomDialog);
        //拿到Dialog的布局参数对象
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置Dialog对齐方式
        //Gravaty.CENTER_HORIZONTAL表示Dialog水平居中，Gravaty.BOTTOM表示Dialog对齐屏幕底部
        lp.gravity = Gravity.BOTTOM;
        //设置Dialog的宽（这里设置与屏幕等宽）
        lp.width = getResources().getDisplayMetrics().widthPixels;
        //应用布局参数属性
        window.setAttributes(lp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        // The layout is inflated with no parent, so its size comes from the window settings
        // applied in onStart.
        frView = inflater.inflate(R.layout.popup_share_layout, null);
        initView();
        initEvent();
        return frView;
    }

    private void initView() {
        llFacebook = frView.findViewById(R.id.ll_facebook);
        llWhatsapp = frView.findViewById(R.id.ll_whatsapp);
        llMore = frView.findViewById(R.id.ll_more);
        llCancel = frView.findViewById(R.id.ll_cancel);
    }

    private void initEvent() {
        // The listener is called without a check, so shareListener must be non-null whenever this
        // button can be tapped. Facebook gets the bare link with the share_title text as its
        // title.
        llFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mShareListener.onFaceBookShare(facebookUrl, mActivity.getResources().getString(R.string.share_title));
            }
        });
        llWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The fragment takes priority over the activity when starting the share, so
                // results go to the fragment if there is one.
                if (mFragment != null) {
                    ShareUtils.showWhatsAppShare(mUrl, mFragment);
                } else {
                    ShareUtils.showWhatsAppShare(mUrl, mActivity);
                }
            }
        });
        llMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mFragment != null) {
                    // The title passed here is the one given to the constructor, while mUrl
                    // already carries the share_title wording in front of the link.
                    ShareUtils.showSystemShare(mUrl, mShareTitle, mFragment);
                } else {
                    ShareUtils.showSystemShare(mUrl, mShareTitle, mActivity);
                }
            }
        });
        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface OnShareListener {
        void onFaceBookShare(String content, String title);
    }
}
