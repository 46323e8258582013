package com.raldelin.fun.camera.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.raldelin.fun.camera.EditMediaActivity;
import com.raldelin.fun.camera.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 编辑操作层: the layer over the edited media that holds its controls (Save and Post, laid out
 * inside it and bound to the editing screen), and the file work behind them: writing a photo to
 * the gallery or to the app's storage, and taking a frame from the video being edited.
 */
public class EditMediaView extends FrameLayout {

    private EditMediaActivity mParent;

    public EditMediaView(Context context) {
        this(context, null);
    }

    public EditMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParentFragment(EditMediaActivity parent) {
        mParent = parent;
    }

    /**
     * Writes the photo as a JPEG into the gallery's camera folder and registers it there.
     *
     * @return the file's path, or null if nothing could be written
     */
    public String savePhotoToAlbum(Bitmap bmp) {
        String path = writePhoto(bmp, Utils.createAlbumPhotoPath());
        if (path != null) {
            Utils.registerPhoto(getContext(), path);
        }
        return path;
    }

    /**
     * Writes the photo as a JPEG into the app's own storage, for posting.
     *
     * @return the file's path, or null if nothing could be written
     */
    public String savePhoto(Bitmap bmp) {
        return writePhoto(bmp, Utils.createPhotoPath(getContext()));
    }

    /**
     * The first frame of the video being edited, or null.
     */
    public Bitmap getBmpInVideo() {
        String src = sourcePath();
        return src == null ? null : GLShaderJNIView.videoFrame(src, 0);
    }

    private String sourcePath() {
        return mParent == null ? null : mParent.getIntent().getStringExtra(EditMediaActivity.SOURCE_PATH);
    }

    /**
     * Compresses the bitmap to the path; without a bitmap (a source that could not be decoded)
     * the source file itself is copied there.
     */
    private String writePhoto(Bitmap bmp, String path) {
        try {
            if (bmp != null) {
                OutputStream out = new FileOutputStream(path);
                try {
                    if (!bmp.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                        throw new IOException("compress failed");
                    }
                } finally {
                    out.close();
                }
            } else {
                String src = sourcePath();
                if (src == null || !new File(src).isFile()) {
                    return null;
                }
                copy(src, path);
            }
            return path;
        } catch (IOException e) {
            new File(path).delete();
            return null;
        }
    }

    private static void copy(String from, String to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
