/*
 * Lets a user set up a profile picture. The avatar is sized to a third of the screen width.
 * Tapping it asks UpdateAvatarPresenter to pick a picture, and the presenter hands the chosen file
 * back through photo(). photo() shows the file in the circular view and sets a blurred copy as the
 * background. Activity results are forwarded to the presenter, which is released in onDestroy.
 * profile() posts a tag to setProfile; on success it stores the tag in both OAuthStatic.user and
 * the saved UserBean, then routes on the user's tag status.
 */
package com.raldelin.fun.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.raldelin.basicres.api.Api;
import com.raldelin.basicres.api.HttpResult;
import com.raldelin.basicres.dao.SimpleDAOHelper;
import com.raldelin.basicres.models.AccountUserBean;
import com.raldelin.basicres.models.UserBean;
import com.raldelin.basicres.statics.OAuthStatic;
import com.raldelin.basicres.util.BaseObserver;
import com.raldelin.basicres.util.DropBreadcrumb;
import com.raldelin.basicres.util.KLog;
import com.raldelin.fun.R;
import com.raldelin.fun.base.MixFunBaseActivity;
import com.raldelin.fun.main.MainActivity;
import com.raldelin.fun.main.presenter.UpdateAvatarPresenter;
import com.raldelin.fun.utils.FileUtils;
import com.raldelin.fun.utils.MsgUtils;
import com.raldelin.fun.utils.ScreenUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Implements the presenter's newAvatar callback so the chosen picture arrives through photo().
 */
public class UserInfoInitializeActivity extends MixFunBaseActivity implements UpdateAvatarPresenter.newAvatar {

    ImageView avatarBackground;
    CircleImageView avatar;
    EditText nameEdit;

    /**
     * Set while a setProfile request is in flight so repeated calls are ignored; both callbacks
     * clear it.
     */
    private boolean posting;
    private UpdateAvatarPresenter updateAvatarPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_initialize);
        unbinder = ButterKnife.bind(this);


        // The presenter gets this activity as its callback target; later calls check it for null
        // because onDestroy clears it.
        updateAvatarPresenter = new UpdateAvatarPresenter(this);

        // For example, a 1080 px wide screen gives a 360 x 360 avatar with a 180 px top margin.
        int avatarWidth = ScreenUtils.getScreenWidth(this) / 3;

        RelativeLayout.LayoutParams avatarLayoutParams = (RelativeLayout.LayoutParams) avatar.getLayoutParams();
        avatarLayoutParams.width = avatarWidth;
        avatarLayoutParams.height = avatarWidth;
        avatarLayoutParams.topMargin = avatarWidth / 2;

    }

    /**
     * Sends only the tag; every other profile field is passed as null or 0.0.
     */
    private void profile(final String tag) {
        if (posting) return;
        showLoding();
        posting = true;
        Api.instance().setProfile(null, null, null, null, null, tag, null, 0.0, 0.0, null)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .compose(new DropBreadcrumb<AccountUserBean>())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new BaseObserver<AccountUserBean>() {
                    @Override
                    public void onSuccess(HttpResult<AccountUserBean> resultData) {
                        // Status 0 means success; any other status is shown as a server message
                        // through MsgUtils.
                        if (resultData.getStatus() == 0) {
                            UserBean userBean = SimpleDAOHelper.getUser();

                            // The tag is written both to the in-memory user and to the stored
                            // UserBean, so both agree after the call.
                            OAuthStatic.user.setTag(tag);
                            userBean.setTag(tag);

                            SimpleDAOHelper.putUser(userBean);
                            goToMainActivity();
                        } else {
                            KLog.logE("okhttp", "/user/setProfile = code:" + resultData.getStatus() + " msg:" + resultData.getMsg());
                            MsgUtils.setMsg(resultData.getStatus(), resultData.getMsg());
                        }
                        // Reset only after the response is handled, so a second tap during the
                        // request does nothing.
                        posting = false;
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        posting = false;
                        KLog.logE("okhttp", "/user/setProfile = http onError msg :" + msg);
                        // Code 102 is shown as the localized network-check message; other failures
                        // show the server text.
                        if (code == 102) MixToast(getResources().getString(R.string.check_network));
                        else MsgUtils.setMsg(msg);
                    }
                });
    }

    @Override
    protected void onBack() {
        finishActivity(this);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.act_user_info_initialize_avatar:
                // Clicks that arrive after onDestroy has cleared the presenter are ignored.
                if (updateAvatarPresenter == null) return;
                updateAvatarPresenter.choosePic(this);
                break;
        }
    }

    /**
     * Blurs on the GPU or CPU through RenderScript and writes the result back into source, so the
     * returned bitmap is the same object as the input.
     */
    private Bitmap rsBlur(Context context, Bitmap source, int radius) {
        Bitmap inputBmp = source;
        RenderScript renderScript = RenderScript.create(context);
        final Allocation input = Allocation.createFromBitmap(renderScript, inputBmp);
        final Allocation output = Allocation.createTyped(renderScript, input.getType());
        // U8_4 is the four-channel 8-bit element that matches ARGB_8888 bitmap pixels.
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        scriptIntrinsicBlur.setInput(input);
        // ScriptIntrinsicBlur accepts radii up to 25, the value setAvatarBackground passes.
        scriptIntrinsicBlur.setRadius(radius);
        scriptIntrinsicBlur.forEach(output);
        output.copyTo(inputBmp);
        // The RenderScript context is created per call and destroyed here once the pixels are
        // copied out.
        renderScript.destroy();
        return inputBmp;
    }


    /**
     * Users whose tag status is 1 go straight to MainActivity; everyone else goes to the tag
     * picker first. This activity stays on the back stack.
     */
    private void goToMainActivity() {
        startActivity(new Intent(this, OAuthStatic.user.getTagStatus() == 1
                ? MainActivity.class : UserTagsInitializeActivity.class));
    }

    @Override
    public void photo(File name) {
        // The presenter may call back after the activity is gone; nothing is touched then.
        if (!checkActivityAlive()) return;
        if (name != null) {
            // The avatar view is loaded at 100 x 100 without a fade, and a person drawable shows
            // until the picture arrives.
            Glide.with(this).load(name).override(100, 100).placeholder(R.drawable.person).dontAnimate().into(avatar);
            setAvatarBackground(name);
        } else MixToast("The file is not accessible, please choose another one.");
    }

    private void setAvatarBackground(File avatar){
        Bitmap inputBmp = BitmapFactory.decodeFile(avatar.getAbsolutePath());
        // decodeFile returns null for a file it cannot decode, and the background is then left
        // unchanged.
        if (inputBmp == null) return;
        Bitmap blurBmp = rsBlur(this, inputBmp, 25);

        // The name is the current time in milliseconds followed by Blur.jpg, so each call writes a
        // new file in the external image cache.
        File avatarBlurFile = new File(FileUtils.getExternalImageCacheDir(), System.currentTimeMillis() + "Blur.jpg");
        FileOutputStream fos = null;
        try {
            if(!avatarBlurFile.exists()) avatarBlurFile.createNewFile();
            fos = new FileOutputStream(avatarBlurFile);
            // The blurred bitmap is saved as JPEG at quality 100.
            blurBmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Glide loads the saved file into the background view.
        Glide.with(this).load(avatarBlurFile).into(avatarBackground);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes picker and crop results to the presenter, which is what leads to photo() being
        // called.
        if (updateAvatarPresenter != null) updateAvatarPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (updateAvatarPresenter != null) {
            // Clearing the reference makes the later null checks in onViewClicked and
            // onActivityResult skip the work.
            updateAvatarPresenter.onDestory();
            updateAvatarPresenter = null;
        }
    }
}
