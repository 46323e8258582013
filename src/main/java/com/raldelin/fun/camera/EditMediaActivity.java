/*
 * Shows the media file at a source path with a shader filter and lets the user save it to the
 * album or post it. The path and filter type come from the intent extras, and onCreate configures
 * the native shader library and the GL view. The lifecycle methods resume and pause GL playback,
 * and onDestroy deletes the source file and recycles any bitmap left in DataManager. With filter 1
 * a save stores a bitmap read back from the GL view; any other value re-encodes the source on a
 * worker thread. mIsSavedVideo is shared between the UI thread and those worker threads.
 */
package com.raldelin.fun.camera;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.raldelin.fun.R;
import com.raldelin.fun.base.MixFunBaseActivity;
import com.raldelin.fun.camera.manager.DataManager;
import com.raldelin.fun.camera.savevideo.ExtractDecodeEditEncodeMuxTest;
import com.raldelin.fun.camera.utils.Utils;
import com.raldelin.fun.camera.widget.EditMediaView;
import com.raldelin.fun.camera.widget.GLShaderJNIView;
import com.raldelin.fun.utils.MixToast;
import com.raldelin.fun.utils.ReleasePopupUtils;
import com.yeemos.yeemos.jni.ShaderJNILib;

import java.io.File;

public class EditMediaActivity extends MixFunBaseActivity {

    GLShaderJNIView mGlView;
    EditMediaView mEditMediaView;

    protected int mShaderFilter;

    public static final String SOURCE_PATH = "source_path";
    public static final String FILTER_TYPE = "filter_type";

    private String mSrcPath;

    /**
     * While this stays true, onDestroy deletes the file at mSrcPath.
     */
    private boolean isDeleteSrc = true;
    /**
     * Starts false. onViewClicked clears it before encoding, and the worker sets it again when it
     * ends, whether or not encoding succeeded. The startGetBmpInVideo loop runs only while it is
     * false.
     */
    private boolean mIsSavedVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_media);
        unbinder = ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        // Without extras there is no path or filter, so the activity closes, and the return skips
        // the setup that reads them.
        if (bundle == null) {
            onBack();
            return;
        }
        // Defaults to 1 when the extra is missing. A value of 0 leaves the native library and GL
        // view unconfigured and, in onViewClicked, takes the encoding branch.
        mShaderFilter = bundle.getInt(FILTER_TYPE, 1);
        mSrcPath = bundle.getString(SOURCE_PATH);

        if (mShaderFilter != 0) {
            ShaderJNILib.setShaderType(mShaderFilter);
            ShaderJNILib.setPlatform(1);
            mGlView.setShaderFilterType(mShaderFilter, mSrcPath);
        }
        mEditMediaView.setParentFragment(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The source may have been removed while the activity was stopped; a null or empty path
        // skips this check.
        if (!TextUtils.isEmpty(mSrcPath) && !new File(mSrcPath).exists()) {
            onBack();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ShaderJNILib.resetXOffset(0.0f, 0);

        if (mGlView != null) {
            mGlView.setVisibility(View.VISIBLE);
            mGlView.onMediaResume();
        }
        mEditMediaView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mGlView != null) {
            mGlView.onMediaPause();
            mGlView.setVisibility(View.GONE);
        }
        mEditMediaView.setVisibility(View.GONE);
        // Native resources are released on every pause, after the GL view has paused, not only on
        // destroy.
        ShaderJNILib.destroySource();
    }

    @Override
    public void onDestroy() {
        // A failed delete returns false and is ignored.
        if (isDeleteSrc && !TextUtils.isEmpty(mSrcPath)) {
            new File(mSrcPath).delete();
        }
        if (mGlView != null) {
            mGlView.releaseMediaPlayer();
        }
        // Setting this stops any startGetBmpInVideo loop that is still polling.
        mIsSavedVideo = true;

        // The shared DataManager object may hold the bitmap stored by a video save; instanceof
        // also rejects null.
        if (DataManager.getInstance().getObject() instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) DataManager.getInstance().getObject();
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            DataManager.getInstance().setObject(null);
        }

        super.onDestroy();
    }

    /**
     * Both buttons share one path and differ only in destination and outcome. btnSave writes to
     * the album and shows a toast. btnPost writes to an app path and opens the release popup,
     * which also finishes the activity.
     */
    public void onViewClicked(final View view) {
        switch (view.getId()) {
            case R.id.btnPost:
            case R.id.btnSave:
                if (mShaderFilter == 1) {
                    // The toast and popup are posted with runOnUiThread, so they do not rely on
                    // the thread that delivers the bitmap.
                    mGlView.startGetGLBmp(new GLShaderJNIView.OnSaveBmp() {
                        @Override
                        public void getGLViewBmp(Bitmap bmp) {
                            final String savePath = view.getId() == R.id.btnSave
                                    ? mEditMediaView.savePhotoToAlbum(bmp)
                                    : mEditMediaView.savePhoto(bmp);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (view.getId() == R.id.btnSave) {
                                        MixToast.MixToast(getString(R.string.save_success));
                                    } else {
                                        showRelease(savePath, ReleasePopupUtils.IMGTYPE);
                                    }
                                }
                            });
                        }
                    });
                } else {
                    mIsSavedVideo = false;
                    showLoding();
                    // Encoding runs on a new thread so the UI thread stays free while the loading
                    // indicator is shown.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ExtractDecodeEditEncodeMuxTest extractDecodeEditEncodeMuxTest = new ExtractDecodeEditEncodeMuxTest();
                            extractDecodeEditEncodeMuxTest.setContext(EditMediaActivity.this);
                            final String saveVideoPath = view.getId() == R.id.btnSave
                                    ? Utils.createAlbumVideoPath()
                                    : Utils.createVideoPath(EditMediaActivity.this);
                            boolean saved = false;
                            try {
                                extractDecodeEditEncodeMuxTest.init(mSrcPath, saveVideoPath, mShaderFilter, 0);
                                // Stores the edit view's bitmap in DataManager before encoding
                                // starts; onDestroy later recycles it if it is still there.
                                DataManager.getInstance().setObject(mEditMediaView.getBmpInVideo());
                                extractDecodeEditEncodeMuxTest.testExtractDecodeEditEncodeMuxAudioVideo();
                                Utils.registerVideo(EditMediaActivity.this, saveVideoPath);
                                mIsSavedVideo = true;
                                saved = true;
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                            // Set on both outcomes so a polling loop stops even after a failed
                            // encode.
                            mIsSavedVideo = true;
                            final boolean success = saved;

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoding();
                                    if (!success) {
                                        return;
                                    }
                                    if (view.getId() == R.id.btnSave) {
                                        MixToast.MixToast(getString(R.string.save_success));
                                    } else {
                                        showRelease(saveVideoPath, ReleasePopupUtils.VIDOETYPE);
                                    }
                                }
                            });

                        }
                    }).start();
                }
                break;
        }
    }

    // Keeps refreshing the current video frame bitmap until the video has been saved.
    private void startGetBmpInVideo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Refreshes the shared bitmap about every 100 ms. The loop ends only when
                // mIsSavedVideo becomes true, which the save worker and onDestroy set.
                while (!mIsSavedVideo) {
                    DataManager.getInstance().setObject(mEditMediaView.getBmpInVideo());
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    private void showRelease(String savePath, int type) {
        new ReleasePopupUtils(this).showRelease(savePath, type);
        // Finishes right after showing the popup, so onDestroy then deletes the source file.
        finishActivity(this);
    }

    @Override
    public void onBack() {
        // Back closes without saving, and onDestroy then removes the source file.
        finishActivity(this);
    }
}
