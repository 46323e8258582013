/*
 * Shows a title-less dialog anchored to the bottom edge of the screen at full display width,
 * offering photo, camera and joke-sharing choices. A click on a row is forwarded to the listener
 * the host registered through the matching setter, and does nothing while that listener is null.
 * The handlers read the listener fields only when clicked, so setters may be called before or
 * after the dialog is shown. The joke row is removed from the layout when the remote config flag
 * is false.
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

import com.raldelin.fun.R;
import com.raldelin.fun.utils.FireBaseConfig;

public class SelectDialogFragment  extends DialogFragment {

    /**
     * Each callback stays null until its setter runs, and the click handlers re-check it on every
     * click.
     */
    private OnPhotoListener photoListener;
    private OnCameraListener cameraListener;
    private OnJokeListener jokeListener;
    private View frView;
    private Window window;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before the dialog's content is set, which is why this
        // runs here and not in onStart.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        frView = inflater.inflate(R.layout.fragment_input_select, null);
        LinearLayout linPhoto = frView.findViewById(R.id.lin_photo);
        LinearLayout linCamera = frView.findViewById(R.id.lin_camera);
        LinearLayout linShareJoke = frView.findViewById(R.id.lin_share_joke);
        // GONE rather than INVISIBLE, so the hidden row takes no space and cannot receive clicks.
        if (!FireBaseConfig.getInstance().showLolCountry()){
            linShareJoke.setVisibility(View.GONE);
        }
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
        linShareJoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (jokeListener != null){
                    jokeListener.onJoke();
                }
            }
        });
        return frView;
    }

    public void setPhotoListener(OnPhotoListener photoListener){
        this.photoListener = photoListener;
    }
    public void setCameraListener(OnCameraListener cameraListener){
        this.cameraListener = cameraListener;
    }
    public void setJokeListener(OnJokeListener jokeListener){
        this.jokeListener = jokeListener;
    }
    public interface OnPhotoListener{
        void onPhoto();
    }
    public interface OnCameraListener{
        void onCamera();
    }
    public interface OnJokeListener{
        void onJoke();
    }
    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCancelable(true);
        // Sizing happens in onStart because by then the dialog's window exists and is about to be
        // shown.
        window = getDialog().getWindow();
        // A transparent background removes the default dialog frame, so only the inflated layout
        // is drawn.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        // The width is set to the display width in pixels, for example 1080 on a 1080-pixel-wide
        // screen, so the sheet spans edge to edge.
        params.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
    }
}
