/*
 * Produces image files from media: a thumbnail frame of a video saved as a fixed-name PNG on
 * external storage, and a square center crop of a photo saved as a timestamped JPEG in the image
 * cache. The photo path first decodes only the bounds, derives a sample size from them so the
 * full-resolution image is not loaded, crops the center square, corrects rotation from the EXIF
 * orientation and writes the result, recycling the intermediate bitmaps. Failures surface as null
 * results or a 0 rotation, with errors logged or printed.
 */
package com.raldelin.fun.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Environment;

import com.raldelin.basicres.util.KLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MediaImgUtils {

    private static final String TAG = "MediaImgUtils";

    /**
     * 获取视频文件截图
     *
     * @param path 视频文件的路径
     * @return bitmap
     */
    public static Bitmap getMediaBitMap(String path) {
        // The retriever is released in finally whether the file is missing, the thumbnail fails or
        // an exception is thrown.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            File file = new File(path);//path是视频的路径
            // A missing path returns null before any decoding is attempted.
            if (!file.exists()) {
                return null;
            } else {
                retriever.setDataSource(file.getAbsolutePath());//设置媒体的数据源为File.getAbsolutePath()
                //获得缩略图
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), 1);
                if(bitmap!=null){
                    KLog.logE(TAG, "getMediaBitMap 获取视频缩略图成功");
                    return bitmap;
                }else{
                    KLog.logE(TAG, "getMediaBitMap 失败 bitmap = null");
                }
            }
        } catch (Exception e) {
            // Any exception, such as an unreadable video, is logged and falls through to the null
            // return.
            KLog.logE(TAG, "getMediaBitMap 获取视频缩略图出错");
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                KLog.logE(TAG, "getMediaBitMap release 出错");
            }
        }
        return null;
    }


    /**
     * 获取视频文件截图
     *
     * @param path 视频文件的路径
     * @return Bitmap 返回获取的Bitmap
     */
    public static File getMediaBitMapFile(Context context, String path) {

        // The output name is fixed, so each call deletes and overwrites the previous thumbnail; a
        // File returned earlier points at content replaced by the next call.
        File file = new File(Environment.getExternalStorageDirectory(), "mixfun_illustration.jpg");
        if (file.exists()) {
            file.delete();
        }

        try {
            Bitmap bitmap = getMediaBitMap(path);
            if(bitmap==null){
                KLog.logE(TAG, "getMediaBitMap 失败 bitmap = null");
                return null;
            }else{
                file.createNewFile();
                FileOutputStream fOut = new FileOutputStream(file);
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress( Bitmap.CompressFormat.PNG , 100 , fOut);
                fOut.flush();
                fOut.close();
                KLog.logE(TAG, "getMediaBitMapFile 视频缩略图存储成功");
                return file;
            }

        } catch (IOException e) {
            // An IOException from creating or writing the file is logged and yields null.
            e.printStackTrace();
            KLog.logE(TAG, "getMediaBitMapFile 视频缩略图存储出错"+e.getMessage());
            return null;
        }
    }

    /**
     * 保存Bitmap到本地文件
     *
     * @param bitmap
     * @param file
     */
    private static void saveBitmapFile(Bitmap bitmap, File file) {
        // Failures are printed and the file is deleted, so the caller can check whether the file
        // exists.
        try {
            final BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        }
    }

    /**
     * 中心剪切图片为正方形
     *
     * @param path
     * @param bulk_size 指定最终大小
     * @return
     */
    public static File getCenterDropFile(File path, final int bulk_size) {

        // The first pass with inJustDecodeBounds only fills outWidth and outHeight without
        // allocating pixels; RGB_565 halves the memory per pixel of the real decode.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path.getAbsolutePath(), options);
        options.inJustDecodeBounds = false;
        int bitmap_size = bulk_size;

        // If the image is smaller than the requested size in either dimension, the square shrinks
        // to the shorter side, e.g. 800x600 with bulk_size 1080 gives a 600 square.
        if (options.outWidth < bitmap_size || options.outHeight < bitmap_size) {
            bitmap_size = options.outWidth >= options.outHeight ? options.outHeight : options.outWidth;
        }
        // Dividing the shorter side by the target keeps the decoded shorter side at least
        // bitmap_size, e.g. 4000x3000 with 1080 gives 2 and a 2000x1500 decode; the decoder rounds
        // the value down to a power of two, which only makes the decode larger.
        options.inSampleSize = computeSampleSize(options.outWidth, options.outHeight, bitmap_size);

        final Bitmap bitmap = BitmapFactory.decodeFile(path.getAbsolutePath(), options);
        // A null decode, such as for a missing or unreadable file, returns null before anything is
        // written.
        if (bitmap == null) {
            return null;
        }
        Bitmap centerBitmap = centerDropBitmap(bitmap, bitmap_size);
        // The rotation is read from the original file and applied after cropping; a square keeps
        // its size under a 90 or 270 degree turn.
        int degree = getBitmapDegree(path.getAbsolutePath());
        if (degree != 0) {
            centerBitmap = rotateBitmapByDegree(centerBitmap, degree);
        }
        // The timestamp in the name keeps successive crops from overwriting each other in the
        // cache directory.
        File tempFile = new File(FileUtils.getExternalImageCacheDir(), System.currentTimeMillis() + "_temp.jpg");
        saveBitmapFile(centerBitmap, tempFile);
        // Both bitmaps are recycled after saving; rotateBitmapByDegree has already recycled the
        // unrotated crop if it produced a new bitmap.
        bitmap.recycle();
        centerBitmap.recycle();
        return tempFile.exists() ? tempFile : null;
    }

    /**
     * 中心剪切图片为正方形
     *
     * @param bitmap
     * @return
     */
    private static Bitmap centerDropBitmap(Bitmap bitmap) {
        // Integer.MAX_VALUE exceeds both sides, so the size falls back to the shorter side and the
        // crop is the largest centered square.
        return centerDropBitmap(bitmap, Integer.MAX_VALUE);
    }

    /**
     * 中心剪切图片为正方形
     *
     * @param bitmap
     * @param bulk_size 指定最终大小
     * @return
     */
    private static Bitmap centerDropBitmap(Bitmap bitmap, int bulk_size) {
        int bitmap_size = bulk_size;
        // As in getCenterDropFile, a size larger than either side is clamped to the shorter side.
        if (bitmap.getWidth() < bitmap_size || bitmap.getHeight() < bitmap_size)
            bitmap_size = bitmap.getWidth() >= bitmap.getHeight() ? bitmap.getHeight() : bitmap.getWidth();
        // The offsets center the square, e.g. a 2000x1500 bitmap with size 1080 starts the crop at
        // (460, 210).
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - bitmap_size) / 2, (bitmap.getHeight() - bitmap_size) / 2, bitmap_size, bitmap_size);
    }

    /**
     * 缩放图片到指定比例
     *
     * @param src
     * @param scale
     * @return
     */
    private static Bitmap scaleBitmap(Bitmap src, float scale) {
        if (src == null)
            return null;
        // 获得图片的宽高
        int width = src.getWidth();
        int height = src.getHeight();
        // 计算缩放比例
        Matrix matrix = new Matrix();
        matrix.preScale(scale, scale);
        // 得到新的图片
        Bitmap newBitmap = Bitmap.createBitmap(src, 0, 0, width, height, matrix, false);
        // createBitmap can hand back the source itself when nothing changes, as with scale 1; src
        // is recycled only when a new bitmap was made.
        if (newBitmap.equals(src))
            return newBitmap;
        src.recycle();
        return newBitmap;
    }

    /**
     * 计算最合适缩放比例
     *
     * @param width
     * @param height
     * @param bulk_size
     * @return
     */
    private static int computeSampleSize(int width, int height, int bulk_size) {
        int sampleSize = 1;
        // A factor above 1 is possible only when both sides exceed bulk_size, and it is the
        // shorter side divided by it, e.g. 4000x3000 with 1080 gives 2.
        if (width > bulk_size && height > bulk_size) {
            sampleSize = width > height ? height / bulk_size : width / bulk_size;
        }
        return sampleSize;
    }

    /**
     * 将图片按照某个角度进行旋转
     *
     * @param bm     需要旋转的图片
     * @param degree 旋转角度
     * @return 旋转后的图片
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        Bitmap returnBm = null;

        Matrix matrix = new Matrix();
        matrix.postRotate(degree);

        try {
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
                    bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {

        }

        // An OutOfMemoryError leaves returnBm null, so the unrotated input is returned instead of
        // failing.
        if (returnBm == null) {
            returnBm = bm;
        }
        // The input is recycled only when a new bitmap was created, so callers must continue with
        // the returned bitmap and not with bm.
        if (bm != returnBm) {
            bm.recycle();
        }

        return returnBm;
    }

    /**
     * 计算最合适缩放比例
     *
     * @param width
     * @param height
     * @param bulk_size
     * @return
     */
    private static float computeScale(int width, int height, int bulk_size) {
        float sampleSize = 1f;
        if (width > bulk_size && height > bulk_size) {
            // Gives the target over the shorter side, e.g. 2000x1500 with 1080 gives 0.72;
            // otherwise 1, meaning no scaling.
            sampleSize = bulk_size / (float) (width > height ? height : width);
        }
        return sampleSize;
    }

    /**
     * 获取图片旋转的旋转角度
     *
     * @param photoPath
     * @return
     */
    public static int getBitmapDegree(String photoPath) {
        int photoRotate = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(photoPath);
            // A missing orientation tag defaults to normal, which yields 0.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            // Only the three pure rotations map to degrees; mirrored and other orientations leave
            // 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    photoRotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    photoRotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    photoRotate = 270;
                    break;
            }
        } catch (IOException e) {
            // A file whose EXIF data can't be read is treated as unrotated.
            e.printStackTrace();
        }

        return photoRotate;
    }
}
