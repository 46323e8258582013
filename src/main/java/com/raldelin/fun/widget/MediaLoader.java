/*
 * Lets the album picker load images through Glide, so album entries and plain path or URL strings
 * all end in one Glide request with a shared placeholder.
 */
package com.raldelin.fun.widget;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.raldelin.fun.R;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;

/**
 * 图片加载类
 */

public class MediaLoader implements AlbumLoader {

    @Override
    public void load(ImageView imageView, AlbumFile albumFile) {
        // Album entries are loaded by their path through the string overload below.
        load(imageView, albumFile.getPath());
    }

    @Override
    public void load(ImageView imageView, String url) {
        Glide.with(imageView.getContext())
                .load(url)
                .error(R.drawable.placeholder)
                .placeholder(R.drawable.placeholder)
                .into(imageView);
    }
}
