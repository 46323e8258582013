/*
 * Lets the user pick a photo, crop it, compress it and hand it to a newAvatar callback. choosePic
 * opens the shared popup with this object as its listener. onHeadPhoto builds a crop intent and
 * starts it for REQUEST_CODE from the activity or the fragment. The host must forward
 * onActivityResult, which compresses the cropped file, or the original when the crop output is
 * empty, and delivers the result only while the host is still alive. onDestory clears references
 * and deletes the temporary crop file.
 */
package com.raldelin.fun.main.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.R;
import com.raldelin.fun.utils.FileUtils;
import com.raldelin.fun.utils.MixToast;
import com.raldelin.fun.utils.ReleasePopupUtils;

import java.io.File;
import java.io.IOException;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class UpdateAvatarPresenter implements ReleasePopupUtils.OnHeadPhotoListener {
    /**
     * Static, so it is shared by all instances: choosePic on any instance dismisses a popup opened
     * by another, and onDestory on any instance clears it.
     */
    private static ReleasePopupUtils releasePopupUtils;
    private Activity activity;
    private Fragment fragment;
    private newAvatar newAvatar;
    private String compressPath;
    /**
     * Shared by all instances; setRequestCode must be called before a crop starts so that
     * onActivityResult recognises the result.
     */
    private static int REQUEST_CODE = 2017;
    public UpdateAvatarPresenter(Activity activity) {
        this.activity = activity;
        compressPath = FileUtils.getExternalImageCacheDir().getAbsolutePath();
    }
    public UpdateAvatarPresenter(Fragment fragment) {
        this.fragment = fragment;
        compressPath = FileUtils.getExternalImageCacheDir().getAbsolutePath();
    }
    public static void setRequestCode(int REQUEST_CODE) {
        UpdateAvatarPresenter.REQUEST_CODE = REQUEST_CODE;
    }
    /**
     * Uses the activity when one was given, otherwise the fragment's context, which is null while
     * the fragment is not attached.
     */
    private Context getContext(){
        if(activity == null && fragment ==null){
            throw new NullPointerException("you have not set context");
        }
        return activity == null ? fragment.getContext() : activity;
    }
    public void choosePic(newAvatar newAvatar){
        if(releasePopupUtils != null) {
            releasePopupUtils.dismiss();
            releasePopupUtils = null;
        }
        releasePopupUtils = new ReleasePopupUtils(getContext());
        releasePopupUtils.toPhotoImg();
        releasePopupUtils.setOnHeadPhotoListener(this);
        this.newAvatar = newAvatar;
    }
    public interface newAvatar{
        void photo(File file);
    }
    @Override
    public void onHeadPhoto(File file) {
        if(file != null) {
            // The original path is kept as the fallback that onActivityResult compresses when the
            // crop writes nothing.
            chooseFile = file.getAbsolutePath();
            Intent cropIntent = CutForPhoto(file);
            if(cropIntent == null){
                MixToast.MixToast("The file is not accessible, please choose another one.");
                return;
            }
            if(activity != null){
                activity.startActivityForResult(cropIntent, REQUEST_CODE);
            }else if(fragment != null){
                fragment.startActivityForResult(cropIntent, REQUEST_CODE);
            }
        }else{
            MixToast.MixToast("The file is not accessible, please choose another one.");
        }
    }

    private String chooseFile;
    private String dropBackFile;
    private Intent CutForPhoto(File path) {
        try {
            Uri uri = null;
            int aspectX = 0;
            if(Build.VERSION.SDK_INT>=24) {
                Cursor cursor = getContext().getContentResolver()
                        .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                null,  "_data=?", new String[]{ path.getAbsolutePath() } ,"bucket_display_name");
                try {
                if(cursor.moveToFirst()) {

                    long id = cursor.getLong(0);
                    uri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString() + "/" + id);

                    int width = cursor.getInt(cursor.getColumnIndex("width"));
                    int height = cursor.getInt(cursor.getColumnIndex("height"));

                    aspectX = Math.min(width, height);
                }
                } finally {
                    cursor.close();
                }
            }else {
                uri = Uri.fromFile(path);
            }
            //打开指定路径的相片（剪切）
            Intent intent = new Intent("com.android.camera.action.CROP");
            File outFile = new File(FileUtils.getExternalImageCacheDir(), System.currentTimeMillis()+"_temp.jpg");
            // The output file is created empty so that onActivityResult can use its length to tell
            // whether the crop wrote anything. Only the latest path is remembered, so onDestory
            // deletes only the last one.
            dropBackFile = outFile.getAbsolutePath();
            outFile.createNewFile();

            Uri outUri = Uri.fromFile(outFile);
            //设置裁剪
            intent.putExtra("crop", true);
            if(Build.MODEL.contains("EDI-AL10") || Build.MODEL.contains("HUAWEI")){
                intent.putExtra("aspectX", 9998);
                intent.putExtra("aspectY", 9999);
            }else{
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
            }
            intent.putExtra("outputX", aspectX);
            intent.putExtra("outputY", aspectX);
            intent.putExtra("scale", true);//黑边
            //设置不直接返回数据
            intent.putExtra("return-data", false);
            if (uri != null) {
                intent.setDataAndType(uri, "image/*");
            }
            if (outUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
            }
            intent.putExtra("noFaceDetection", true);//取消人脸识别
            return intent;
        }catch (IOException e){
            e.toString();
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Luban skips compressing files under 100 KB, and the filter excludes GIF paths. If
     * compression fails, the uncompressed file is uploaded instead. Results after the host has
     * finished or detached are dropped.
     */
    private void CompressHelperImg(final File filename) {
        try{
            Luban.with(getContext())
                    .load(filename)
                    .ignoreBy(100)
                    .setTargetDir(compressPath)
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            return path != null && !TextUtils.isEmpty(path)
                                    && !(path.toLowerCase().endsWith(".gif"));
                        }
                    })
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }
                        @Override
                        public void onSuccess(File file) {
                            if (checkAlive()) {
                                uploadAvatar(file);
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            if (checkAlive()) {
                                uploadAvatar(filename);
                                KLog.logE("CompressHelperImg","onError = "+e.getMessage());
                            }
                        }
                    }).launch();
        }catch (Exception e){
            // A failure while setting up compression shows a toast and nothing is delivered to the
            // callback.
            MixToast.MixToast(getContext().getResources().getString(R.string.img_process_please));
            KLog.logE("CompressHelperImg","catch = "+e.getMessage());
        }
    }
    private void uploadAvatar(File file) {
        if(newAvatar!=null){
            newAvatar.photo(file);
        }
    }
    /**
     * Activity OnActivityResult
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        //同时需要判断结果码
        if ((REQUEST_CODE == requestCode) && (Activity.RESULT_OK == resultCode)) {
            // The crop output counts only when it is non-empty; otherwise the originally chosen
            // file is used. True is returned for any matching OK result, even when neither path is
            // set.
            if(dropBackFile != null && new File(dropBackFile).length()>0){
                CompressHelperImg(new File(dropBackFile));
            }else if(chooseFile != null){
                CompressHelperImg(new File(chooseFile));
            }
            return true;
        }
        return false;
    }
    /**
     * A fragment counts as alive until it is detached. After onDestory both references are null,
     * so late compression results are ignored.
     */
    private boolean checkAlive() {
        if (activity != null) {
            return !activity.isFinishing();
        } else if (fragment != null) {
            return !fragment.isDetached();
        } else {
            return false;
        }
    }
    /**
     * Deletes only the latest crop output; the user's original photo is not touched.
     */
    public void onDestory(){
        releasePopupUtils = null;
        activity = null;
        fragment = null;
        newAvatar = null;
        deleteFile(dropBackFile);
        dropBackFile = null;
    }
    private void deleteFile(String path){
        if(path == null){
            return;
        }
        File file = new File(path);
        if(file.exists()){
            file.delete();
        }
    }
}
