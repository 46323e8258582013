/*
 * Offers the ways to start a post: pick a photo or video from the album, shoot one, paste a link,
 * or write a joke. Each choice is routed to the screen that handles it. showPostFragment (a dialog
 * with album, camera and joke) or show (a popup at the top of the view with six options) wires the
 * menu callbacks to the to* methods. Most of these end in showRelease, which opens
 * DescribeActivity with a path and a type. An optional OnChooseTypeListener can take over the
 * dialog's album and camera choices, and toPhotoImg does a separate image pick reported through
 * OnHeadPhotoListener; dismiss clears the context, so nothing can be started afterwards.
 */
package com.raldelin.fun.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;

import com.raldelin.fun.camera.CameraActivity;
import com.raldelin.fun.dialog.SelectDialogFragment;
import com.raldelin.fun.dialog.SelectPopupWindow;
import com.raldelin.fun.releasec.DescribeActivity;
import com.raldelin.fun.releasec.PasteUrlActivity;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.io.File;
import java.util.ArrayList;

public class ReleasePopupUtils {

    private Context context;
    private SelectPopupWindow selectPopupWindow;
    private SelectDialogFragment selectDialogFragment;
    /**
     * Anchor for the popup in show; the one-argument constructor leaves it null, so show needs the
     * two-argument constructor.
     */
    private View view;

    /**
     * CAMERA and ALBUM are what OnChooseTypeListener receives, while VIDOETYPE and JOKE are sent
     * to DescribeActivity as DescribeType.
     */
    public static final int CAMERA = 1002;
    public static final int ALBUM = 1001;
    public static final int IMGTYPE = 1;
    public static final int VIDOETYPE = 2;
    public static final int JOKE = 3;
    private OnHeadPhotoListener onHeadPhotoListener;
    private OnChooseTypeListener onChooseTypeListener;

    public ReleasePopupUtils(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    public ReleasePopupUtils(Context context) {
        this.context = context;
    }

    /**
     * Builds a new dialog on each call, and its callbacks reach it through the field. With an
     * OnChooseTypeListener set, album and camera taps go to it as ALBUM or CAMERA instead of
     * launching anything; the joke tap always goes to toJoke.
     */
    public void showPostFragment(FragmentManager fragmentManager) {
        selectDialogFragment = new SelectDialogFragment();
        selectDialogFragment.setPhotoListener(new SelectDialogFragment.OnPhotoListener() {
            @Override
            public void onPhoto() {
                selectDialogFragment.dismiss();
                if (onChooseTypeListener != null) {
                    onChooseTypeListener.onTypeChoose(ALBUM);
                } else {
                    toPhoto();
                }
            }
        });
        selectDialogFragment.setCameraListener(new SelectDialogFragment.OnCameraListener() {
            @Override
            public void onCamera() {
                selectDialogFragment.dismiss();
                if (onChooseTypeListener != null) {
                    onChooseTypeListener.onTypeChoose(CAMERA);
                } else {
                    toCamera();
                }
            }
        });
        selectDialogFragment.setJokeListener(new SelectDialogFragment.OnJokeListener() {
            @Override
            public void onJoke() {
                selectDialogFragment.dismiss();
                toJoke();
            }
        });
        selectDialogFragment.show(fragmentManager, "DF");
    }

    /**
     * Shows the popup first and attaches the listeners after. The context is cast to Activity, so
     * it must be one, and every option runs its action before closing the popup.
     */
    public void show(FragmentManager fragmentManager) {
        selectPopupWindow = new SelectPopupWindow((Activity) context);
        selectPopupWindow.showAtLocation(view, Gravity.TOP, 0, 0);
        selectPopupWindow.setPhotoListener(new SelectPopupWindow.OnPhotoListener() {
            @Override
            public void onPhoto() {
                toPhoto();
                selectPopupWindow.dismiss();
            }
        });

        selectPopupWindow.setCameraListener(new SelectPopupWindow.OnCameraListener() {
            @Override
            public void onCamera() {
                toCamera();
                selectPopupWindow.dismiss();
            }
        });

        selectPopupWindow.setUrlListener(new SelectPopupWindow.OnUrlListener() {
            @Override
            public void onUrl() {
                toUrl();
                selectPopupWindow.dismiss();
            }
        });

        selectPopupWindow.setCameraViodeListener(new SelectPopupWindow.OnCameraViodeListener() {
            @Override
            public void OnCameraViode() {
                toCameraViode();
                selectPopupWindow.dismiss();
            }
        });

        selectPopupWindow.setViodeListener(new SelectPopupWindow.OnViodeListener() {
            @Override
            public void onViode() {
                toViode();
                selectPopupWindow.dismiss();
            }
        });

        selectPopupWindow.setJokeListener(new SelectPopupWindow.OnJokeListener() {
            @Override
            public void onJoke() {
                toJoke();
                selectPopupWindow.dismiss();
            }
        });
    }

    /**
     * Opens the album for any media type with one selection and the in-picker camera turned off.
     * The video quality and limit settings only apply to that camera. The first picked file's path
     * and media type go to showRelease, and cancelling does nothing.
     */
    public void toPhoto() {
        Album.album(context)
                .multipleChoice()
                .columnCount(3)
                .selectCount(1)
                .camera(false)
                .cameraVideoQuality(1)
                .cameraVideoLimitDuration(Long.MAX_VALUE)
                .cameraVideoLimitBytes(Long.MAX_VALUE)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {

                        int mediaType = result.get(0).getMediaType();
                        showRelease(result.get(0).getPath(), mediaType);
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {
                    }
                })
                .start();
    }

    /**
     * Video-only picker with one selection; the chosen file is always sent as VIDOETYPE, whatever
     * its media type.
     */
    public void toViode() {
        Album.video(context)
                .multipleChoice()
                .columnCount(3)
                .selectCount(1)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {
                        showRelease(result.get(0).getPath(), VIDOETYPE);
                    }
                })
                .start();
    }

    /**
     * Starts CameraActivity instead of the album camera, so no result comes back through this
     * class.
     */
    public void toCamera() {
        Intent intent = new Intent(context, CameraActivity.class);
        context.startActivity(intent);
    }

    /**
     * Records a video with the album library's camera and sends the returned path to showRelease
     * as VIDOETYPE.
     */
    public void toCameraViode() {
        Album.camera(context)
                .video()
                .onResult(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {
                        showRelease(result, VIDOETYPE);
                    }
                })
                .start();
    }


    private void toUrl() {
        Intent intent = new Intent(context, PasteUrlActivity.class);
        context.startActivity(intent);
    }

    /**
     * A joke has no media file, so the path is empty and only the JOKE type tells DescribeActivity
     * what to show.
     */
    private void toJoke() {
        showRelease("", JOKE);
    }

    /**
     * Sends the path and type as the DescribePath and DescribeType extras. This is the common exit
     * for the album, video and joke flows; toCamera and toUrl start their own activities.
     */
    public void showRelease(String descriptPath, int descriptType) {
        Intent intent = new Intent(context, DescribeActivity.class);
        intent.putExtra("DescribePath", descriptPath);
        intent.putExtra("DescribeType", descriptType);
        context.startActivity(intent);
    }

    /**
     * Closes the popup if it is still showing and drops both the popup and the context, so neither
     * is held after the screen goes away. The dialog fragment is left alone, and a second call
     * does no harm because of the null check.
     */
    public void dismiss() {
        if (selectPopupWindow != null) {
            if (selectPopupWindow.isShowing()) {
                selectPopupWindow.dismiss();
            }
            selectPopupWindow = null;
        }
        context = null;
    }

    /**
     * Image-only pick with one selection. The first file's path is wrapped in a File and handed to
     * OnHeadPhotoListener; with no listener set, the pick is dropped. Cancelling does nothing.
     */
    public void toPhotoImg() {
        Album.image(context)
                .multipleChoice()
                .columnCount(3)
                .selectCount(1)
                .camera(false)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {
                        File file = new File(result.get(0).getPath());
                        if (onHeadPhotoListener != null) {
                            onHeadPhotoListener.onHeadPhoto(file);
                        }
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {
                    }
                })
                .start();
    }

    public void setOnHeadPhotoListener(OnHeadPhotoListener onHeadPhotoListener) {
        this.onHeadPhotoListener = onHeadPhotoListener;
    }

    public interface OnHeadPhotoListener {
        void onHeadPhoto(File file);
    }

    /**
     * When set, receives ALBUM or CAMERA from the dialog in showPostFragment in place of the
     * default action.
     */
    public interface OnChooseTypeListener {
        void onTypeChoose(int type);
    }

    public void setOnChooseTypeListener(OnChooseTypeListener onChooseTypeListener) {
        this.onChooseTypeListener = onChooseTypeListener;
    }


}
