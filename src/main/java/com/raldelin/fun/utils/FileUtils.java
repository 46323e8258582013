/*
 * Reports file sizes, formats byte counts as KB or M text, copies one file into another through
 * NIO channels, and resolves directories on external storage. The one-argument getExternalCacheDir
 * builds on the no-argument one. That one returns the public DCIM directory when
 * CountryCodeUilts.isDebuggable() is true and the app's external cache directory otherwise.
 * getExternalImageCacheDir is the one-argument call with a fixed child name.
 */
package com.raldelin.fun.utils;

import android.os.Environment;
import android.util.Log;

import com.raldelin.basicres.util.CountryCodeUilts;
import com.raldelin.fun.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;

public class FileUtils {

    /**
     * The size comes from FileInputStream.available() on a newly opened stream. A missing file is
     * logged and gives 0, and the stream is closed in finally even when available() throws.
     */
    public static long getFileSize(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        } else {
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }

    /**
     * Below 1048576 bytes the value is shown in KB, otherwise in M, with at most two decimals and
     * trailing zeros dropped: 512000 gives 500KB and 1572864 gives 1.5M.
     */
    public static String setFileSize(long size) {
        DecimalFormat df = new DecimalFormat("###.##");
        float f = 0;
        if (size / (float) 1024 / 1024 < 1) {
            f = ((float) size / (float) 1024);
            return ((df.format((double) f) + "KB"));
        } else {
            f = (float) ((float) size / (float) 1024 / (float) 1024);
            return ((df.format((double) f) + "M"));
        }
    }

    public static void copyFile(File sourceFile, File targetFile) {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(sourceFile).getChannel();
            outChannel = new FileOutputStream(targetFile).getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
            inChannel.close();
            outChannel.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(inChannel);
            closeQuietly(outChannel);
        }
    }

    /**
     * Null means the channel was never opened; close errors are ignored.
     */
    private static void closeQuietly(FileChannel channel) {
        if (channel != null) {
            try {
                channel.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 外部缓存目录
     */
    public static File getExternalCacheDir() {
        if (CountryCodeUilts.isDebuggable()) {
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        }
        return App.getApplication().getExternalCacheDir();
    }

    /**
     * 外部图片缓存目录
     */
    public static File getExternalImageCacheDir() {
        return getExternalCacheDir("mixfunimage");
    }

    /**
     * 外部缓存目录
     */
    public static File getExternalCacheDir(String childDir) {
        // mkdir creates only the last path level, and the File is returned whether or not that
        // succeeded.
        File filesDir = new File(getExternalCacheDir(), childDir);
        if (!filesDir.exists()) {
            filesDir.mkdir();
        }
        return filesDir;
    }
}
