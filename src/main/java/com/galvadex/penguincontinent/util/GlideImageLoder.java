/*
 * Adapts ImagePicker's image loader interface to Glide for local file paths.
 */
package com.galvadex.penguincontinent.util;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * ImagePicker's image loader: shows a picked photo (a local file path) through Glide.
 */
public class GlideImageLoder implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // width and height are not passed on; Glide sizes the image from the ImageView itself.
        Glide.with(activity).load(new File(path)).into(imageView);
    }
}
