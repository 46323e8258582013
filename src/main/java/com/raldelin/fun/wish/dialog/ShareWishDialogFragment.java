/*
 * Bottom sheet that shares a wish to Facebook, to WhatsApp or through the system share chooser,
 * and also offers cancel. The constructor stores the activity, title and Facebook link and builds
 * a combined share text. onCreateView inflates the layout and wires the buttons, and onStart pins
 * the window to the bottom at full width. The Facebook button hands the work back to the caller
 * through OnShareListener, while the other two call ShareUtils directly.
 */
package com.raldelin.fun.wish.dialog;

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

public class ShareWishDialogFragment extends DialogFragment {

    private View frView;
    private LinearLayout llFacebook;
    private LinearLayout llWhatsapp;
    private LinearLayout llMore;
    private LinearLayout llCancel;

    private String mUrl;
    private String facebookUrl;
    private String mShareTitle;

    private Fragment mFragment;

    private Window window;

    private OnShareListener mShareListener;

    private Activity mActivity;

    public static final int REQUEST_FILE_SELECT_CODE = 111;

    public ShareWishDialogFragment() {
    }

    /**
     * The activity must be non-null, because its resources format the share text. mUrl is
     * share_wish_title filled with the title, with the Facebook link appended after it.
     */
    public ShareWishDialogFragment(Activity mActivity, String mShareTitle, String facebookUrl, OnShareListener listener) {
        this.mActivity =mActivity;
        this.mShareTitle = mShareTitle;
        this.mShareListener = listener;
        this.mUrl = this.mActivity.getResources().getString(R.string.share_wish_title, this.mShareTitle) + facebookUrl;
        this.facebookUrl = facebookUrl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet that the system re-creates has lost its caller and listener, so it closes.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    /**
     * Window settings are applied here, after onCreateView, when the dialog and its window exist.
     * It gets a transparent background, bottomDialog animations, bottom gravity and a width equal
     * to the display width in pixels.
     */
    @Override
    public void onStart() {
        super.onStart();
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.bottomDialog);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is inflated without a parent, so the root layout params from the XML are not
        // applied; onStart sets the width instead.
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

    /**
     * Each handler dismisses the sheet before acting, so the sheet is gone whatever the chosen
     * share does next.
     */
    private void initEvent() {
        llFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Facebook gets the bare link and the formatted title as separate values, unlike
                // the other targets, which get the combined mUrl.
                mShareListener.onFaceBookShare(facebookUrl, mActivity.getResources().getString(R.string.share_wish_title, mShareTitle));
            }
        });
        llWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // ShareUtils is given the fragment when one is set and the activity otherwise.
                if (mFragment != null) {
                    ShareUtils.showWhatsAppShare(mUrl, mFragment);
                } else {
                    ShareUtils.showWhatsAppShare(mUrl, mActivity);
                }
            }
        });
        llMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mFragment != null) {
                    ShareUtils.showSystemShare(mUrl, mShareTitle,mFragment);
                } else {
                    ShareUtils.showSystemShare(mUrl, mShareTitle,mActivity);
                }
            }
        });

        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * The caller implements this to run the Facebook share; the sheet itself only passes the link
     * and title on.
     */
    public interface OnShareListener {
        void onFaceBookShare(String facebookUrl, String shareTitle);
    }
}
