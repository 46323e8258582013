/*
 * Implements a popup menu with six choices: photo, camera, link, video recording, video and joke
 * sharing. The constructor sets focus, outside-touch and elevation, then builds the content view
 * once, so every row has its click handler before the popup is shown. Each row forwards its click
 * to a listener field that the host fills through a setter, and a click on a row whose listener is
 * null does nothing. The popup wraps its content in both directions, and positioning and showing
 * are left to the caller.
 */
package com.raldelin.fun.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.raldelin.fun.App;
import com.raldelin.fun.R;

public class SelectPopupWindow extends PopupWindow {

    /**
     * Listener fields start as null and are read at click time, so a setter called after the popup
     * is shown still takes effect.
     */
    private OnPhotoListener photoListener;
    private OnCameraListener cameraListener;
    private OnUrlListener urlListener;
    private View rootView;




    /**
     * These two fields back the video-recording row and the video row respectively, matching the
     * listener each row's handler calls.
     */
    private OnViodeListener onViodeListener;
    private OnCameraViodeListener onCameraViodeListener;
    //分享搞笑相关
    private OnJokeListener onJokeListener;

    public SelectPopupWindow(Activity activity) {
        super(activity);
        // An empty BitmapDrawable gives the popup a background, which outside-touch dismissal and
        // the elevation shadow rely on.
        setBackgroundDrawable(new BitmapDrawable());
        // Focusable lets the popup take key events such as Back, which then closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        // Elevation is in pixels, so the shadow depth changes with screen density.
        setElevation(30);
        // initView runs last so that the content view is built on a window whose flags are already
        // set.
        initView();

    }

    private void initView(){

        // Wrap-content sizing lets the popup take the measured size of the inflated layout instead
        // of a fixed size.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //加载弹出框的布局
        rootView = LayoutInflater.from(App.getApplication()).inflate(R.layout.popup_input_select,null);
        // The layout is inflated from the application context rather than the activity passed in,
        // and it becomes the popup's only content.
        setContentView(rootView);
        LinearLayout linPhoto = rootView.findViewById(R.id.lin_photo);
        LinearLayout linCamera = rootView.findViewById(R.id.lin_camera);
        LinearLayout linUrl = rootView.findViewById(R.id.lin_url);
        LinearLayout linViodeCamera = rootView.findViewById(R.id.lin_camera_video);
        LinearLayout linVideo = rootView.findViewById(R.id.lin_video);
        LinearLayout  linJOKE = rootView.findViewById(R.id.lin_share_joke);
        // Every row handler follows the same pattern: check its own listener field and call it
        // only when that field is set, so unset choices are silent no-ops.
        linPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (photoListener != null){
                    photoListener.onPhoto();
                }
            }
        });
        linCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cameraListener != null){
                    cameraListener.onCamera();
                }
            }
        });
        linUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (urlListener != null){
                    urlListener.onUrl();
                }
            }
        });
        linViodeCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCameraViodeListener != null){
                    onCameraViodeListener.OnCameraViode();
                }
            }
        });
        linVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onViodeListener != null){
                    onViodeListener.onViode();
                }
            }
        });
        linJOKE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onJokeListener != null){
                    onJokeListener.onJoke();
                }
            }
        });

    }
    /**
     * Every setter replaces the previous listener, and passing null turns that row's clicks into
     * no-ops.
     */
    public void setPhotoListener(OnPhotoListener photoListener){
        this.photoListener = photoListener;
    }
    public void setCameraListener(OnCameraListener cameraListener){
        this.cameraListener = cameraListener;
    }
    public void setUrlListener(OnUrlListener urlListener){
        this.urlListener = urlListener;
    }
    public void setCameraViodeListener(OnCameraViodeListener onCameraViodeListener){
        this.onCameraViodeListener = onCameraViodeListener;
    }
    public void setViodeListener(OnViodeListener onViodeListener){
        this.onViodeListener = onViodeListener;
    }
    public void setJokeListener(OnJokeListener onJokeListener){
        this.onJokeListener = onJokeListener;
    }


    /**
     * Each interface has one method, and the host implements only the ones whose rows it handles.
     */
    public interface OnPhotoListener{
        void onPhoto();
    }
    public interface OnCameraListener{
        void onCamera();
    }
    public interface OnUrlListener{
        void onUrl();
    }
    public interface OnCameraViodeListener{
        void OnCameraViode();
    }
    public interface OnViodeListener{
        void onViode();
    }
    public interface OnJokeListener{
        void onJoke();
    }

}
