/*
 * Sums and deletes the files under the internal cache directory and, only while external storage
 * reports MEDIA_MOUNTED, the external one, walking each tree recursively. getTotalCacheSize passes
 * the byte total to getFormatSize; clearAllCache keeps the two roots.
 */
package com.raldelin.fun.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache: the internal cache directory and, when external storage is
 * mounted, the external cache directory (image caches live under these). The directories stay.
 */
public class CleanDataUtils {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // getExternalCacheDir can return null; getFolderSize and deleteContents both treat null as
        // empty.
        if (isExternalMounted()) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (isExternalMounted()) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static boolean isExternalMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        // listFiles gives null on an I/O error or when access is denied; that directory is then
        // skipped.
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied first because File.delete fails on a non-empty directory; a
            // failed delete is ignored and the file stays.
            deleteContents(child);
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Bytes as kilobytes below 1 MB ("0.00K", "12.50K"), then "M", "G" and "T", two decimals.
     */
    public static String getFormatSize(double size) {
        // Example: 1,572,864 bytes gives 1536 K, not below 1024, so 1.5 M and "1.50M"; Locale.US
        // keeps a dot as the decimal separator.
        double kiloByte = size / 1024;
        if (kiloByte < 1024) {
            return String.format(Locale.US, "%.2fK", kiloByte);
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1024) {
            return String.format(Locale.US, "%.2fM", megaByte);
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1024) {
            return String.format(Locale.US, "%.2fG", gigaByte);
        }
        return String.format(Locale.US, "%.2fT", gigaByte / 1024);
    }
}
