/*
 * Shows a titleless dialog with three text options. Tapping one opens a mail app with that
 * option's text as the subject, then closes the dialog. All three rows share one listener, so the
 * subject is whatever text the tapped view shows.
 */
package com.raldelin.fun.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.raldelin.fun.R;

public class MailSubjectDialog extends DialogFragment {

    private Window window;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View frView = inflater.inflate(R.layout.popup_mail_subject_layout, null);

        TextView mTv_1 = frView.findViewById(R.id.dialog_content_tv_1);
        TextView mTv_2 = frView.findViewById(R.id.dialog_content_tv_2);
        TextView mTv_3 = frView.findViewById(R.id.dialog_content_tv_3);

        mTv_1.setOnClickListener(listener);
        mTv_2.setOnClickListener(listener);
        mTv_3.setOnClickListener(listener);


        return frView;
    }

    @Override
    public void onStart() {
        super.onStart();


    }


    // opens a mail app with the clicked text as subject
    private View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // ACTION_SENDTO with a mailto URI matches only apps that handle mail. If none is
            // installed, startActivity throws, the exception is swallowed, and the dialog is still
            // dismissed below.
            try {
                Intent intent=new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:support@app.example"));
                TextView textView=(TextView) view;
                CharSequence str = textView.getText();
                // A null text becomes an empty subject.
                if(str==null){
                    str="";
                }
                intent.putExtra(Intent.EXTRA_SUBJECT, str);
                startActivity(intent);
            }catch (Exception e){

            }

            dismiss();

        }
    };


}
