/*
 * Runs a camera preview on a SurfaceView and turns CircleButton taps and holds into photo and
 * video captures. The camera opens in onResume once the CAMERA permission is held, or after it is
 * granted, and is released in onPause, which ends any recording first. The surface callbacks keep
 * mHolder current, and the preview starts whenever both the camera and the surface exist. A
 * non-null mRecorder and a set mTakingPicture mark the two capture states; each one blocks the
 * other and blocks camera switching. A finished file goes to the editor through openEditor.
 */
package com.raldelin.fun.camera;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.raldelin.fun.R;
import com.raldelin.fun.base.MixFunBaseActivity;
import com.raldelin.fun.camera.utils.Utils;
import com.raldelin.fun.camera.widget.CircleButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 拍照/录像: a full-screen camera. A tap on the shutter takes a photo, holding it records a video;
 * either file is handed to EditMediaActivity ("source_path", "filter_type" 1 for a photo, 2 for a
 * video). The flash and camera-switch buttons act on the open camera; close leaves the screen.
 */
public class CameraActivity extends MixFunBaseActivity implements SurfaceHolder.Callback, CircleButton.OnCaptureListener {

    /**
     * Request code that onRequestPermissionsResult matches before acting on the result.
     */
    private static final int REQUEST_PERMISSION = 3001;
    /**
     * Sent to the editor as FILTER_TYPE to say what kind of file SOURCE_PATH points to.
     */
    private static final int TYPE_PHOTO = 1;
    private static final int TYPE_VIDEO = 2;

    CircleButton btnTakePhotoOrRecord;
    ImageView ivFlashlight;
    ImageView ivSwitchCamera;
    ImageView showPic;

    private SurfaceHolder mHolder;
    private Camera mCamera;
    /**
     * Index passed to Camera.open, chosen by findCamera with the back camera preferred at start.
     */
    private int mCameraId;
    /**
     * Clockwise degrees that turn the sensor image upright for the current display rotation; set
     * in openCamera and used for both the JPEG rotation and the video orientation hint.
     */
    private int mRotation;
    private boolean mFlashOn;
    /**
     * True from takePicture until its callback runs, and cleared whenever the camera is released.
     */
    private boolean mTakingPicture;
    /**
     * Non-null only from onRecordStart until releaseRecorder; while set, photos and camera
     * switching are refused.
     */
    private MediaRecorder mRecorder;
    /**
     * Path of the current clip, deleted when recording fails or ends without going to the editor.
     */
    private String mVideoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while the user frames a shot or records.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_camera);
        unbinder = ButterKnife.bind(this);
        SurfaceView preview = findViewById(R.id.cameraPreview);
        preview.getHolder().addCallback(this);
        btnTakePhotoOrRecord.setOnCaptureListener(this);
        mCameraId = findCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
        // The switch button is hidden when the device reports a single camera.
        ivSwitchCamera.setVisibility(Camera.getNumberOfCameras() > 1 ? View.VISIBLE : View.GONE);
        updateFlashIcon();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the frozen shot left over the preview when the editor opened for the last photo.
        showPic.setImageDrawable(null);
        showPic.setVisibility(View.GONE);
        // Only CAMERA decides whether the camera opens; audio is optional and is checked again
        // when recording starts.
        if (!Utils.isGrantPermission(this, Manifest.permission.CAMERA)) {
            requestPermission(REQUEST_PERMISSION, Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return;
        }
        openCamera();
    }

    @Override
    protected void onPause() {
        // The recorder drives the camera, so it is stopped before the camera is released, and its
        // clip is discarded.
        if (mRecorder != null) {
            stopRecording(false);
        }
        releaseCamera();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION) {
            return;
        }
        // Camera access refused means leaving the screen; the other requested permissions do not
        // matter here.
        if (Utils.isGrantPermission(this, Manifest.permission.CAMERA)) {
            openCamera();
        } else {
            onBack();
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivFlashlight:
                mFlashOn = !mFlashOn;
                updateFlashIcon();
                // Applies the photo flash mode at once; with no camera open nothing happens until
                // openCamera applies it.
                applyFlash(false);
                break;
            case R.id.ivSwitchCamera:
                // Switching is refused during a capture because the recorder or the pending
                // picture is using the current camera.
                if (Camera.getNumberOfCameras() > 1 && mRecorder == null && !mTakingPicture) {
                    mCameraId = findCamera(cameraInfo(mCameraId).facing == Camera.CameraInfo.CAMERA_FACING_BACK
                            ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
                    // The camera is reopened rather than reconfigured, so orientation, focus and
                    // flash are set up again for the new lens.
                    releaseCamera();
                    openCamera();
                }
                break;
            case R.id.ivClose:
                onBack();
                break;
        }
    }

    @Override
    protected void onBack() {
        finishActivity(this);
    }

    // ---- camera ----

    /** The id of the first camera facing that way, else 0. */
    private int findCamera(int facing) {
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            if (cameraInfo(i).facing == facing) {
                return i;
            }
        }
        return 0;
    }

    /** A camera's info; a camera the system does not list counts as a back camera at 90°. */
    private Camera.CameraInfo cameraInfo(int id) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Ids at or past the count, such as 0 on a device with no camera, get the fallback values.
        if (id < Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(id, info);
        } else {
            info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
            info.orientation = 90;
        }
        return info;
    }

    private void openCamera() {
        if (mCamera != null) {
            return;
        }
        try {
            // Camera.open throws RuntimeException when the camera is in use or cannot be reached;
            // that and a null result both end in the message below.
            mCamera = Camera.open(mCameraId);
        } catch (RuntimeException e) {
            mCamera = null;
        }
        if (mCamera == null) {
            MixToast(getString(R.string.camera_unavailable));
            return;
        }
        Camera.CameraInfo info = cameraInfo(mCameraId);
        // getRotation returns 0 to 3 for the Surface.ROTATION_ constants, so this is 0, 90, 180 or
        // 270.
        int degrees = getWindowManager().getDefaultDisplay().getRotation() * 90;
        int displayOrientation;
        // Front example: sensor 270 at display rotation 0 gives mRotation 270 and a preview turned
        // 90 to undo the mirroring. Back example: sensor 90 with the display at 90 gives (90 - 90
        // + 360) % 360 = 0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            mRotation = (info.orientation + degrees) % 360;
            displayOrientation = (360 - mRotation) % 360;
        } else {
            mRotation = (info.orientation - degrees + 360) % 360;
            displayOrientation = mRotation;
        }
        mCamera.setDisplayOrientation(displayOrientation);
        Camera.Parameters parameters = mCamera.getParameters();
        // The saved JPEG is turned (or tagged) to stand upright.
        parameters.setRotation(mRotation);
        // Continuous-picture focus is used only when listed; otherwise the camera's current focus
        // mode stays.
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        mCamera.setParameters(parameters);
        // mFlashOn outlives each Camera object, so it is applied again on every open.
        applyFlash(false);
        startPreview();
    }

    private void startPreview() {
        // Whichever of openCamera and surfaceCreated comes second actually starts the preview.
        if (mCamera == null || mHolder == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        // Clearing this lets captures work again after a release cut off a pending picture.
        mTakingPicture = false;
    }

    /**
     * Flash on means flash for photos, or the torch while recording; off means off. Modes the
     * camera does not support are left alone.
     */
    private void applyFlash(boolean recording) {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        String mode = !mFlashOn ? Camera.Parameters.FLASH_MODE_OFF
                : (recording ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_ON);
        // When the wanted mode is unsupported, the camera keeps its previous flash mode.
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            mCamera.setParameters(parameters);
        }
    }

    private void updateFlashIcon() {
        ivFlashlight.setSelected(mFlashOn);
        // The icon shows at 40% opacity while the flash is off.
        ivFlashlight.setAlpha(mFlashOn ? 1f : 0.4f);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview stops because its surface is gone; the camera stays open until onPause.
        mHolder = null;
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    // ---- capture ----

    @Override
    public void onTakePhoto() {
        // A photo is refused with no camera, with one already pending, or while recording.
        if (mCamera == null || mTakingPicture || mRecorder != null) {
            return;
        }
        mTakingPicture = true;
        // Only the JPEG callback is given. takePicture stops the preview, so the preview is
        // restarted after a save failure; on success the frame stays frozen while the editor
        // opens.
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                mTakingPicture = false;
                String path = Utils.createCapturePath(CameraActivity.this, "jpg");
                try {
                    FileOutputStream out = new FileOutputStream(path);
                    try {
                        // A null JPEG still produces a file, but an empty one.
                        out.write(data == null ? new byte[0] : data);
                    } finally {
                        out.close();
                    }
                } catch (IOException e) {
                    // The partly written file is removed so no broken capture stays in the cache.
                    new File(path).delete();
                    MixToast(getString(R.string.camera_save_failed));
                    startPreview();
                    return;
                }
                showCapturedPhoto(data);
                openEditor(path, TYPE_PHOTO);
            }
        });
    }

    /** Shows the shot over the preview until the editor covers it. */
    private void showCapturedPhoto(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at a quarter of each side, so a 4000×3000 shot becomes 1000×750, which is enough
        // for an overlay.
        options.inSampleSize = 4;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap != null) {
            showPic.setImageBitmap(bitmap);
            showPic.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRecordStart() {
        if (mCamera == null || mTakingPicture || mRecorder != null) {
            return;
        }
        // Turns the torch on first when the flash is on.
        applyFlash(true);
        mVideoPath = Utils.createCapturePath(this, "mp4");
        boolean withAudio = Utils.isGrantPermission(this, Manifest.permission.RECORD_AUDIO);
        mRecorder = new MediaRecorder();
        try {
            // The camera must be unlocked before MediaRecorder can use it; releaseRecorder locks
            // it again.
            mCamera.unlock();
            mRecorder.setCamera(mCamera);
            if (withAudio) {
                // Sources have to be set before the output format or profile; audio is left out
                // when RECORD_AUDIO is not granted.
                mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            }
            mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            // A profile also configures audio, so it is used only when an audio source was set;
            // otherwise format, encoder and bit rate are set by hand.
            if (withAudio && CamcorderProfile.hasProfile(mCameraId, CamcorderProfile.QUALITY_HIGH)) {
                mRecorder.setProfile(CamcorderProfile.get(mCameraId, CamcorderProfile.QUALITY_HIGH));
            } else {
                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                // 4 × 1024 × 1024 = 4,194,304 bits per second.
                mRecorder.setVideoEncodingBitRate(4 * 1024 * 1024);
                if (withAudio) {
                    mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                }
            }
            mRecorder.setOrientationHint(mRotation);
            // Same 15-second limit as the button, so the file ends when the ring fills.
            mRecorder.setMaxDuration((int) CircleButton.MAX_RECORD_MS);
            mRecorder.setOutputFile(mVideoPath);
            if (mHolder != null) {
                Surface surface = mHolder.getSurface();
                mRecorder.setPreviewDisplay(surface);
            }
            // prepare has to come after every setter and before start.
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // This also relocks the camera, so the preview and photos keep working after the
            // failure.
            releaseRecorder();
            new File(mVideoPath).delete();
            MixToast(getString(R.string.camera_save_failed));
        }
    }

    @Override
    public void onRecordEnd() {
        if (mRecorder != null) {
            stopRecording(true);
        }
    }

    /**
     * Ends the recording; when open is set and a clip was written, it goes to the editor. Otherwise
     * (left the screen, or too short to be written) the clip is deleted.
     */
    private void stopRecording(boolean open) {
        boolean written;
        try {
            // MediaRecorder.stop throws RuntimeException when no valid data was recorded, for
            // example when the button is released right after start.
            mRecorder.stop();
            written = true;
        } catch (RuntimeException e) {
            written = false;
        }
        releaseRecorder();
        applyFlash(false);
        if (written && open) {
            openEditor(mVideoPath, TYPE_VIDEO);
        } else {
            new File(mVideoPath).delete();
        }
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
        }
        if (mCamera != null) {
            try {
                // lock can throw when the camera was never unlocked, for example when unlock
                // itself failed, so that case is ignored.
                mCamera.lock();
            } catch (RuntimeException ignored) {
            }
        }
    }

    private void openEditor(String path, int type) {
        Intent intent = new Intent(this, EditMediaActivity.class);
        intent.putExtra(EditMediaActivity.SOURCE_PATH, path);
        intent.putExtra(EditMediaActivity.FILTER_TYPE, type);
        startActivity(intent);
    }
}
