// Stand-in for CompressHelper (com.nanchen.compresshelper): scales an image down to fit a maximum
// width and height and writes it in the chosen format and quality into a directory (not the real library).
package com.nanchen.compresshelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CompressHelper {
    private float maxWidth;
    private float maxHeight;
    private int quality;
    private Bitmap.CompressFormat compressFormat;
    private String destinationDirectoryPath;

    private CompressHelper() {
    }

    /** Writes destinationDirectoryPath/<name without extension>.<format>; fails with IOException. */
    public File compressToFile(File file) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int width = options.outWidth, height = options.outHeight;
        // Any failure to decode or to create the folder throws IOException here, while the
        // library's compressToFile declares no checked exception.
        if (width <= 0 || height <= 0) throw new IOException("cannot decode " + file);
        float ratio = Math.min(1f, Math.min(maxWidth / width, maxHeight / height));
        int targetWidth = Math.max(1, Math.round(width * ratio));
        int targetHeight = Math.max(1, Math.round(height * ratio));
        int sample = 1;
        while (width / (sample * 2) >= targetWidth && height / (sample * 2) >= targetHeight) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap decoded = BitmapFactory.decodeFile(file.getPath(), options);
        if (decoded == null) throw new IOException("cannot decode " + file);
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, targetWidth, targetHeight, true);

        File dir = new File(destinationDirectoryPath);
        if (!dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0) name = name.substring(0, dot);
        File out = new File(dir, name + "." + compressFormat.name().toLowerCase());
        try (FileOutputStream stream = new FileOutputStream(out)) {
            scaled.compress(compressFormat, quality, stream);
        } finally {
            if (scaled != decoded) scaled.recycle();
            decoded.recycle();
        }
        return out;
    }

    public static class Builder {
        private final CompressHelper helper = new CompressHelper();

        public Builder(Context context) {
            helper.maxWidth = 720;
            helper.maxHeight = 960;
            helper.quality = 80;
            helper.compressFormat = Bitmap.CompressFormat.JPEG;
            helper.destinationDirectoryPath = context.getCacheDir().getPath() + File.separator + "CompressHelper";
        }

        public Builder setMaxWidth(float maxWidth) {
            helper.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(float maxHeight) {
            helper.maxHeight = maxHeight;
            return this;
        }

        public Builder setQuality(int quality) {
            helper.quality = quality;
            return this;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat compressFormat) {
            helper.compressFormat = compressFormat;
            return this;
        }

        public Builder setDestinationDirectoryPath(String path) {
            helper.destinationDirectoryPath = path;
            return this;
        }

        public CompressHelper build() {
            return helper;
        }
    }
}
