/*
 * Shrinks picture files, and otherwise hands back the file it was given.
 */
package com.raldelin.fun.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.nanchen.compresshelper.CompressHelper;

import java.io.File;

public class CompressHelperUtils {
    public static File compressFileImg(Context context,File mActualFile,String fileName){
        try {
            // The test reads fileName, not the file itself, and is case-sensitive, so "A.JPG" is
            // returned unchanged.
            if (fileName.contains(".jpg") || fileName.contains(".png") || fileName.contains(".jpeg")) {
                // Output is bounded to 720 by 960 at quality 80, and is written as PNG into the
                // public pictures directory.
                mActualFile = new CompressHelper.Builder(context)
                        .setMaxWidth(720)
                        .setMaxHeight(960)
                        .setQuality(80)
                        .setCompressFormat(Bitmap.CompressFormat.PNG)
                        .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath())
                        .build()
                        .compressToFile(mActualFile);
            } else if (fileName.contains(".gif")) {
               //什么都不做处理。
            }
            return mActualFile;
        }catch (Exception e){
            // Any error, including a null fileName, returns the file that was passed in, because
            // the failed assignment never took place.
            return mActualFile;
        }
    }
}
