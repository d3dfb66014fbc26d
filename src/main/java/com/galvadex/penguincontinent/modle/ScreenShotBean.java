/*
 * Plain holder filled field by field through setters. The setters keep the references they are
 * given, so the bitmap is not copied.
 */
package com.galvadex.penguincontinent.modle;

import android.graphics.Bitmap;

/**
 * A rendered card, posted by the screenshot pages: the bitmap, and the file it was saved to when
 * saving was asked for (else null).
 */
public class ScreenShotBean {

    private Bitmap bitmap;
    private String path;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
