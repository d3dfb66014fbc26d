package com.galvadex.penguincontinent.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.d_2;
import com.galvadex.penguincontinent.R;

public class ImageLoader {
    /**
     * @param mContext  context
     * @param imageView view
     * @param url       图片地址
     */
    public static void loadImage(Context mContext, ImageView imageView, String url) {
        // New options are built on every call. receive_head is passed to two of the calls, and the
        // circle transform is built from mContext.
        com.bumptech.glide.e.g options = new com.bumptech.glide.e.g().u()
                .f(R.mipmap.receive_head).h(R.mipmap.receive_head)
                .b(new CircleCropTransform(mContext)).e(false)
                .b(com.bumptech.glide.load.engine.i.a);

        d_2.c(mContext).k().b(url).a(options).a(imageView);
    }
}
