/*
 * Loads images with Glide into a PlayImgView's inner image view and drives that view's state from
 * each request's listener. A failed load switches it to its failure state, and a ready resource
 * calls setProgressBarVisibility. Each listener returns false, so Glide still handles the result
 * itself and sets the image or error into the target. loadCircleImage is separate and applies
 * GlideRoundTransform to a Drawable shown in a plain ImageView.
 */
package com.raldelin.fun.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.raldelin.fun.widget.PlayImgView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class GlideUtils {


    /**
     * Fits the image inside the view with fitCenter and reports the outcome to playImgView.
     */
    public static void loadGlide(Context context, String url, PlayImgView playImgView) {
        RequestBuilder requestBuilder = Glide.with(context).load(url).fitCenter();
        requestBuilder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                playImgView.setLoadingFailureVisibility();
                // Returning false tells Glide the listener did not consume the event, so the
                // target's normal failure handling still runs.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                playImgView.setProgressBarVisibility();
                return false;
            }
        }).into(playImgView.getGifImageView());
    }


    /**
     * Starts a fitted bitmap load into the inner view, then a drawable load into the same view
     * whose size depends on the window dimensions passed in.
     */
    public static void loadGlide(Context context, String url, PlayImgView playImgView, int windowWidth, int windowHeight) {
        Glide.with(context).asBitmap().load(url).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                playImgView.setLoadingFailureVisibility();
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                playImgView.setProgressBarVisibility();
                return false;
            }
        }).apply(new RequestOptions().fitCenter()).into(playImgView.getGifImageView());
        // Both dimensions must be positive for the size limit to apply: with 1080 by 1920 the
        // request is limited to 540 by 960 pixels. A zero or negative dimension falls through to
        // the unsized load in the else branch.
        if (windowHeight > 0 && windowWidth > 0) {
            RequestBuilder requestBuilder = Glide.with(context).load(url).override((int) (windowWidth / 2), (int) (windowHeight / 2));
            requestBuilder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    playImgView.setLoadingFailureVisibility();
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    playImgView.setProgressBarVisibility();
                    return false;
                }
            }).into(playImgView.getGifImageView());
        } else {
            Glide.with(context).load(url).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    playImgView.setLoadingFailureVisibility();
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    playImgView.setProgressBarVisibility();
                    return false;
                }
            }).into(playImgView.getGifImageView());
        }
    }

    /**
     * 加载圆角图片
     */
    public static void loadCircleImage(Context mContext, Drawable headImg,
                                       ImageView imageView) {

        RoundedCorners roundedCorners = new RoundedCorners(UIUtil.dip2px(mContext, 8.0));
        // The rounding comes from GlideRoundTransform built with the context and 8, and the
        // request loads the given Drawable rather than a URL.
        RequestOptions options = new RequestOptions().transform(new GlideRoundTransform(mContext, 8));
        Glide.with(mContext).load(headImg).apply(options).
                into(imageView);
    }


}
