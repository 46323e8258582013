package com.raldelin.fun.camera.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照/视频工具: file paths for captured and saved media, registering saved media with the
 * gallery, permission checks and the clock text of the time filter.
 */
public class Utils {

    private static String timeStamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    /** The camera folder of the shared gallery (DCIM/Camera), created when missing. */
    private static File albumDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        return dir;
    }

    /** A folder of the app's own storage (external if mounted, else internal), created when missing. */
    private static File appDir(Context context, String type) {
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            dir = new File(context.getFilesDir(), type);
        }
        dir.mkdirs();
        return dir;
    }

    /** A new .mp4 path in the gallery, for a video the user saves. */
    public static String createAlbumVideoPath() {
        return new File(albumDir(), "VID_" + timeStamp() + ".mp4").getAbsolutePath();
    }

    /** A new .mp4 path in the app's storage, for a video about to be posted. */
    public static String createVideoPath(Context context) {
        return new File(appDir(context, Environment.DIRECTORY_MOVIES), "VID_" + timeStamp() + ".mp4").getAbsolutePath();
    }

    /** A new .jpg path in the gallery, for a photo the user saves. */
    public static String createAlbumPhotoPath() {
        return new File(albumDir(), "IMG_" + timeStamp() + ".jpg").getAbsolutePath();
    }

    /** A new .jpg path in the app's storage, for a photo about to be posted. */
    public static String createPhotoPath(Context context) {
        return new File(appDir(context, Environment.DIRECTORY_PICTURES), "IMG_" + timeStamp() + ".jpg").getAbsolutePath();
    }

    /**
     * A new path in the cache for a raw capture (extension without the dot); the editing screen
     * deletes it when it closes.
     */
    public static String createCapturePath(Context context, String extension) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return new File(dir, "capture_" + timeStamp() + "." + extension).getAbsolutePath();
    }

    /** Asks the media scanner to add a saved video to the gallery. */
    public static void registerVideo(Context context, String path) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, new String[]{"video/mp4"}, null);
    }

    /** Asks the media scanner to add a saved photo to the gallery. */
    public static void registerPhoto(Context context, String path) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, new String[]{"image/jpeg"}, null);
    }

    /**
     * The current time as hours and minutes: "14:05" in 24-hour mode, "02:05" otherwise (the
     * caller adds AM/PM).
     */
    public static String getTimeStrOnlyHourBySystem(Context context, boolean is24Hour) {
        return new SimpleDateFormat(is24Hour ? "HH:mm" : "hh:mm", Locale.getDefault()).format(new Date());
    }

    public static boolean isGrantPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
