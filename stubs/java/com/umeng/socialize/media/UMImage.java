// Stand-in for Umeng share (com.umeng.socialize.media.UMImage): an image to share, from a resource, URL, bitmap or file.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage extends BaseMediaObject {
    private final Object source;

    /**
     * Each constructor ignores the context and keeps the source unread, so a bad id, URL or file
     * never fails here.
     */
    public UMImage(Context context, int resId) {
        source = resId;
    }

    public UMImage(Context context, String url) {
        source = url;
    }

    public UMImage(Context context, Bitmap bitmap) {
        source = bitmap;
    }

    public UMImage(Context context, File file) {
        source = file;
    }

    @Override
    public String describe() {
        if (source instanceof Bitmap) {
            return "image " + ((Bitmap) source).getWidth() + "x" + ((Bitmap) source).getHeight();
        }
        return "image " + source;
    }
}
