/*
 * Loads an image URL into an ImageView through Glide as a bitmap passed through
 * CircleCropTransform, with the receive_head mipmap shown while loading and when the load fails.
 */
package com.galvadex.penguincontinent.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galvadex.penguincontinent.R;

public class ImageLoader {
    /**
     * @param mContext  context
     * @param imageView view
     * @param url       图片地址
     */
    public static void loadImage(Context mContext, ImageView imageView, String url) {
        // Memory caching stays on, and DiskCacheStrategy.ALL keeps both the fetched image and the
        // transformed image on disk.
        RequestOptions options = new RequestOptions().dontAnimate()
                .placeholder(R.mipmap.receive_head).error(R.mipmap.receive_head)
                .transform(new CircleCropTransform(mContext)).skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(mContext).asBitmap().load(url).apply(options).into(imageView);
    }
}
