/*
 * A bottom-anchored action sheet whose labels and visible rows depend on mType. A tap on a row is
 * forwarded to the report, block or share listener set through the setters, or simply closes the
 * sheet. mType, saveType and mUserName come in through the constructors and are written to the
 * saved state, so a sheet recreated through the no-argument constructor gets them back in
 * onCreateView. The listeners live only in fields, so a recreated instance has none until they are
 * set again.
 */
package com.raldelin.fun.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelin.fun.R;

public class ReportDFragment extends DialogFragment {
    private View frView;
    /**
     * -1 (the no-argument default) and any type not handled in the switch fall into the default
     * branch, which hides both the report and block rows.
     */
    private int mType = -1;
    private String mUserName;
    /**
     * Read only for type 1: 0 labels the row "Save", and any other value labels it "Unsave".
     */
    private int saveType;
    private Window window;

    public interface OnReportListener {
        void onReport(int type);
    }

    private OnReportListener onReportListener;

    public interface OnBlockListener {
        void onBlock();
    }

    private OnBlockListener onBlockListener;

    public interface OnShareListener {
        void share();
    }

    private OnShareListener onShareListener;

    public ReportDFragment() {
    }

    public ReportDFragment(int type) {
        this.mType = type;
    }

    public ReportDFragment(int type, int saveType) {
        this.mType = type;
        this.saveType = saveType;
    }

    public ReportDFragment(int type, String userName) {
        this.mType = type;
        this.mUserName = userName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Each lookup defaults to the constructor's value, so a missing key keeps what the
            // instance already had.
            mType = savedInstanceState.getInt("mType", mType);
            saveType = savedInstanceState.getInt("saveType", saveType);
            mUserName = savedInstanceState.getString("mUserName", mUserName);
        }
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.frView = inflater.inflate(R.layout.popup_report_df_layout, null);
        TextView post = frView.findViewById(R.id.tv_post);
        TextView block = frView.findViewById(R.id.tv_block);
        LinearLayout report = frView.findViewById(R.id.lin_report);
        LinearLayout cancel = frView.findViewById(R.id.lin_cancel);
        LinearLayout lin_block = frView.findViewById(R.id.lin_block);
        LinearLayout share = frView.findViewById(R.id.lin_share);
        switch (mType) {
            case 1:
                post.setText(saveType == 0 ? "Save" : "Unsave");
                post.setTextColor(getActivity().getResources().getColor(R.color.themeFontBlack));
                block.setText("Report Post");
                share.setVisibility(View.VISIBLE);
                // The first row acts as "block" (save) and the second row as "report" here
                LinearLayout swap = lin_block;
                // Only the local references are swapped, so the report and block click listeners
                // below attach to the opposite rows for this type.
                lin_block = report;
                report = swap;
                break;
            case 2:
                post.setText("Report Comment");
                block.setText("Block @" + mUserName);
                lin_block.setVisibility(View.GONE);
                break;
            case 4:
                post.setText("Report Post");
                lin_block.setVisibility(View.GONE);
                break;
            case 3:
                post.setText("Report");
                block.setText("I am not interested");
                break;
            case 5:
                post.setText("Unfollow");
                lin_block.setVisibility(View.GONE);
                break;
            default:
                lin_block.setVisibility(View.GONE);
                report.setVisibility(View.GONE);
                break;
        }
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The report row dismisses only when a listener is set, so with no listener the
                // tap does nothing. The block and share rows always dismiss first and then notify.
                if (onReportListener != null) {
                    onReportListener.onReport(mType);
                    dismiss();
                }
            }
        });
        lin_block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (onBlockListener != null) {
                    onBlockListener.onBlock();
                }
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (onShareListener != null) {
                    onShareListener.share();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return frView;
    }

    @Override
    public void onStart() {
        super.onStart();
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.bottomDialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(lp);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreateView, or restored values fall back to the
        // defaults.
        outState.putInt("mType", mType);
        outState.putInt("saveType", saveType);
        outState.putString("mUserName", mUserName);
    }

    public void setReportListener(OnReportListener onReportListener) {
        this.onReportListener = onReportListener;
    }

    public void setBlockListener(OnBlockListener onBlockListener) {
        this.onBlockListener = onBlockListener;
    }

    public void setOnShareListener(OnShareListener onShareListener) {
        this.onShareListener = onShareListener;
    }
}
