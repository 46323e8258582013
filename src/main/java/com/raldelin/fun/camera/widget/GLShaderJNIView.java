/*
 * Builds one child view per source. setShaderFilterType stops any playing video, removes earlier
 * children, then adds either a centred ImageView over a downsampled, upright bitmap or a looping
 * VideoView. The host must call onMediaPause and onMediaResume from its lifecycle, which keep
 * mVideoPosition so playback continues where it stopped, and releaseMediaPlayer once the video is
 * no longer needed. startGetGLBmp reads the position on the calling thread, then builds the bitmap
 * on a new thread, so its callback never runs on the thread that asked.
 */
package com.raldelin.fun.camera.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import java.io.IOException;

/**
 * 编辑预览: shows the media being edited. Shader type 1 is a still photo (decoded upright from its
 * EXIF orientation, at most {@link #MAX_SIDE} px on its longer side); any other type is a video,
 * played in a loop. startGetGLBmp hands over the picture being shown: the photo, or the video
 * frame at the playback position.
 */
public class GLShaderJNIView extends FrameLayout {

    /**
     * Called on the worker thread started by startGetGLBmp, with a bitmap that may be null.
     */
    public interface OnSaveBmp {
        void getGLViewBmp(Bitmap bmp);
    }

    /**
     * Any other value passed to setShaderFilterType takes the video path.
     */
    private static final int SHADER_PHOTO = 1;
    /**
     * Sampling doubles until the longer side fits: a 5000 px side gives 5000/2 = 2500 (still
     * over), then 5000/4 = 1250, so sample 4.
     */
    private static final int MAX_SIDE = 2048;

    private int mShaderType;
    private String mSrcPath;
    /**
     * Set only for the photo type, so startGetGLBmp can copy it; null when decoding failed.
     */
    private Bitmap mBitmap;
    /**
     * Null for a photo and after releaseMediaPlayer, which makes the pause, resume and release
     * calls do nothing.
     */
    private VideoView mVideoView;
    /**
     * Playback position in milliseconds saved at pause; reset to 0 for each new source.
     */
    private int mVideoPosition;

    public GLShaderJNIView(Context context) {
        super(context);
    }

    public GLShaderJNIView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShaderFilterType(int shaderType, String srcPath) {
        // The previous player is stopped before its view is removed so it does not keep playing
        // detached.
        releaseMediaPlayer();
        removeAllViews();
        mShaderType = shaderType;
        mSrcPath = srcPath;
        mVideoPosition = 0;
        if (shaderType == SHADER_PHOTO) {
            // Null when the file cannot be decoded; the ImageView then shows nothing.
            mBitmap = decodePhoto(srcPath);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageBitmap(mBitmap);
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            mVideoView = new VideoView(getContext());
            // Looping can only be set on the MediaPlayer, which the VideoView hands over once it
            // is prepared.
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setLooping(true);
                }
            });
            mVideoView.setVideoPath(srcPath);
            addView(mVideoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    public void onMediaResume() {
        if (mVideoView != null) {
            // Seeking before start lets a resumed video continue from the position saved in
            // onMediaPause; on the first resume that is 0.
            mVideoView.seekTo(mVideoPosition);
            mVideoView.start();
        }
    }

    public void onMediaPause() {
        if (mVideoView != null) {
            // Saved before pausing so a later resume, or startGetGLBmp after release, uses this
            // position.
            mVideoPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    public void releaseMediaPlayer() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView = null;
        }
    }

    /**
     * Produces the shown picture on a worker thread and passes it to the callback there (null if
     * the source cannot be decoded). The bitmap is a copy the receiver may keep or recycle.
     */
    public void startGetGLBmp(final OnSaveBmp onSaveBmp) {
        // Taken before the thread starts, so the frame matches the moment of the request; with no
        // video view the last saved position is used.
        final int position = mVideoView != null ? mVideoView.getCurrentPosition() : mVideoPosition;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bmp;
                if (mShaderType == SHADER_PHOTO) {
                    // A copy, so the receiver owns a bitmap independent of the one on screen.
                    bmp = mBitmap == null ? null : mBitmap.copy(Bitmap.Config.ARGB_8888, false);
                } else {
                    bmp = videoFrame(mSrcPath, position);
                }
                onSaveBmp.getGLViewBmp(bmp);
            }
        }).start();
    }

    /**
     * The frame of a video at a position in milliseconds, or null when it cannot be read.
     */
    static Bitmap videoFrame(String path, int positionMs) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // Milliseconds become microseconds, as 1500 ms gives 1,500,000; the long literal keeps
            // the product from overflowing int. OPTION_CLOSEST_SYNC returns the nearest sync
            // frame, which can differ from the exact position.
            return retriever.getFrameAtTime(positionMs * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                // Release has its own try so a failure there cannot replace the frame already
                // chosen for return.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static Bitmap decodePhoto(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // For a file that cannot be read the dimensions stay at -1, the loop never runs, and the
        // second decode returns null.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        // Fresh options so inJustDecodeBounds from the first pass is not carried over.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            // A missing tag counts as normal; any value other than the three rotations, mirrored
            // ones included, leaves degrees at 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (IOException | RuntimeException ignored) {
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The filtered rotation swaps width and height for 90 and 270 degrees.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can return the same instance; only a new one allows the source to be
        // recycled.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
