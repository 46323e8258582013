/*
 * Reads the pixel dimensions of local media files. The video methods query MediaMetadataRetriever
 * for the height or width key, and the image methods decode only the bounds of a bitmap file. Each
 * method returns 0 when it finds no usable size, and the video methods release their retriever on
 * every exit.
 */
package com.raldelin.basicres.util;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

public class VideoUtils {

    public static int getVideoHeight(String path) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            // Errors from setDataSource, and a NumberFormatException from a non-numeric value,
            // propagate to the caller after the finally block releases the retriever.
            mmr.setDataSource(path);
            String height = mmr.extractMetadata
                    (MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (TextUtils.isEmpty(height))
                return 0;
            else
                return  Integer.parseInt(height);
        } finally {
            // Failures of release are ignored, so they cannot replace the result or the exception
            // already in flight.
            try {
                mmr.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static int getVideoWidth(String path) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            String width = mmr.extractMetadata
                    (MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            if (TextUtils.isEmpty(width))
                return 0;
            else
                return Integer.parseInt(width);
        } finally {
            try {
                mmr.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static int getImageWidth(String path){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;//只加载图片边界尺寸大小
        // With inJustDecodeBounds no pixels are allocated. On a failed decode BitmapFactory sets
        // outWidth to -1, which is returned as 0.
        BitmapFactory.decodeFile(path,options);
        if(options.outWidth <0)
            return 0;
        else
            return options.outWidth;
    }

    public static int getImageHeight(String path){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;//只加载图片边界尺寸大小
        // Same bounds-only decode as getImageWidth: an unreadable file gives -1 and so a height of
        // 0.
        BitmapFactory.decodeFile(path,options);
        if(options.outHeight <0)
            return 0;
        else
            return options.outHeight;
    }
}
