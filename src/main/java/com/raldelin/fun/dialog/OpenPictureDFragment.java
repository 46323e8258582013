/*
 * Shows one image from a URL in a full-width dialog pinned to the bottom of the screen, and lets
 * the user save that image into the public DCIM folder. The caller sets the URL with init before
 * showing the dialog. The URL is also written to the saved state, so a recreated dialog reloads
 * the same image. onCreateView inflates the views, then initData starts a Glide load whose
 * listener switches between the progress, failure and save views, and initEvent wires the taps. A
 * tap on the image or background dismisses the dialog. A tap on save passes through checkMission
 * and the storage-permission callback (request code 1000) before reaching startSaveThread.
 */
package com.raldelin.fun.dialog;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.App;
import com.raldelin.fun.R;
import com.raldelin.fun.utils.FileUtils;
import com.raldelin.fun.utils.MixToast;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;

import pl.droidsonroids.gif.GifImageView;

public class OpenPictureDFragment extends DialogFragment {

    GifImageView roundedImageView;
    RelativeLayout relativeDialogMain;
    /**
     * Set by init and read back from the bundle key "ImgExpandUrl" when the dialog is recreated;
     * both the on-screen load and the save download use it.
     */
    String ImgExpandUrl;
    private Window window;
    private View frView;
    RelativeLayout rlDl;

    AVLoadingIndicatorView progressBarDl;

    ImageView im_loading_failure;
    ImageView savePicIv;

    public void init(String ImgExpandUrl) {
        this.ImgExpandUrl = ImgExpandUrl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature must be requested before any content is attached to the dialog, so
        // this comes before inflation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (savedInstanceState != null) {
            ImgExpandUrl = savedInstanceState.getString("ImgExpandUrl");
        }
        // The layout is inflated without a parent, so the root's own layout params are not
        // applied; the window width and gravity are set in onStart instead.
        this.frView = inflater.inflate(R.layout.dialog_img_expand, null);
        roundedImageView = frView.findViewById(R.id.img_expand);
        relativeDialogMain = frView.findViewById(R.id.relative_dialog_main);
        rlDl = frView.findViewById(R.id.rl_dl);
        progressBarDl = frView.findViewById(R.id.progress_bar_dl);
        im_loading_failure = frView.findViewById(R.id.im_loading_failure);
        savePicIv = frView.findViewById(R.id.im_save_pic_iv);
        // The indicator keeps spinning until a Glide callback hides it: on success its container
        // rlDl is hidden, on failure only the indicator itself.
        progressBarDl.show();
        Animation mShowAction = AnimationUtils.loadAnimation(App.getApplication(), R.anim.show_dailog_anim);
        if (mShowAction != null) {
            frView.setAnimation(mShowAction);
            mShowAction.start();//执行动画
        }
        initData();
        initEvent();
        return frView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("ImgExpandUrl", ImgExpandUrl);
    }

    private void initData() {
        // This local shadows the field but looks up the same view id, so the load targets the same
        // view the click listener is attached to.
        GifImageView roundedImageView = frView.findViewById(R.id.img_expand);

        Glide.with(App.getApplication()).load(ImgExpandUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e,
                                                Object model,
                                                Target<Drawable> target,
                                                boolean isFirstResource) {
                        // On failure nothing is cached to copy, so the save button is hidden and
                        // the failure icon replaces the spinner.
                        progressBarDl.setVisibility(View.GONE);
                        im_loading_failure.setVisibility(View.VISIBLE);
                        savePicIv.setVisibility(View.GONE);
                        // Returning false lets Glide go on with its normal handling of the target
                        // instead of treating the event as consumed.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource,
                                                   Object model,
                                                   Target<Drawable> target,
                                                   DataSource dataSource,
                                                   boolean isFirstResource) {
                        // The whole loading container is hidden here, and save becomes available
                        // only after a successful load.
                        rlDl.setVisibility(View.GONE);
                        savePicIv.setVisibility(View.VISIBLE);
                        return false;
                    }
                }).into(roundedImageView);

    }

    private void initEvent() {
        roundedImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        relativeDialogMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        savePicIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkMission();

            }
        });
    }

    private void checkMission() {
        // Writing to DCIM needs WRITE_EXTERNAL_STORAGE; when it is missing, the request's answer
        // comes back to onRequestPermissionsResult under code 1000.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
        } else {
            startSaveThread();
        }
    }

    private Thread savePicThread;

    /**
     * savePicThread is cleared only when a save fails, so at most one successful save runs per
     * dialog instance and later taps return here.
     */
    private void startSaveThread() {
        if (savePicThread != null) {
            return;
        }
        savePicThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // get() blocks until Glide has the original-size file in its disk cache, which
                    // is why this runs on its own thread rather than the main thread.
                    File cacheFile = Glide.with(OpenPictureDFragment.this)
                            .load(ImgExpandUrl)
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get();
                    KLog.logI("OpenPictureDFragment", cacheFile.getAbsolutePath());
                    File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsoluteFile();
                    // The extension follows the drawable on screen: either GifDrawable type
                    // (Glide's or the one from pl.droidsonroids.gif) gives "gif", and anything
                    // else gives "jpg". For example, a static image becomes "mixfun_<millis>.jpg".
                    String filename = String.format("mixfun_%1$d.%2$s",
                            System.currentTimeMillis(),
                            roundedImageView.getDrawable() instanceof GifDrawable || roundedImageView.getDrawable() instanceof pl.droidsonroids.gif.GifDrawable ? "gif" : "jpg");
                    File distFile = new File(dcim, filename);

                    FileUtils.copyFile(cacheFile, distFile);

                    // Broadcasts, view changes and toasts must run on the main thread, so they are
                    // posted through the save button's handler.
                    savePicIv.post(new Runnable() {
                        @Override
                        public void run() {
                            // The media scanner broadcast makes the new DCIM file show up in
                            // gallery apps.
                            getActivity().sendBroadcast(
                                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                            Uri.fromFile(distFile)));
                            // Hiding the button after a successful save matches the guard in
                            // startSaveThread, which also blocks further saves.
                            savePicIv.setVisibility(View.GONE);

                            MixToast.MixToast(distFile.getPath());
                        }

                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                    savePicIv.post(new Runnable() {
                        @Override
                        public void run() {
                            // The guard is cleared on the main thread and only after a failure, so
                            // the user can tap save again to retry.
                            savePicThread = null;
                            MixToast.MixToast("Sorry, the picture could not be saved");
                        }
                    });
                }
            }
        });
        savePicThread.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1000 with a first result of GRANTED starts the save; any other code,
        // an empty result or a denial shows the denial toast.
        if (requestCode == 1000 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startSaveThread();
        } else {
            //提示用户
            MixToast.MixToast("Sorry, we can't save the picture without permission");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window is configured in onStart, once the dialog exists: a transparent
        // background, bottom gravity, and a width equal to the screen width in pixels.
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.bottomDialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(lp);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the loading indicator when the fragment is destroyed, whether or not the load
        // finished.
        progressBarDl.hide();
    }
}
