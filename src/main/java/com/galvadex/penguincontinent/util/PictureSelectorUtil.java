package com.galvadex.penguincontinent.util;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.galvadex.penguincontinent.R;

public class PictureSelectorUtil {
    private static PictureSelectorUtil instance = null;

    /**
     * Lazily created with double-checked locking. The object holds no state, so every caller
     * shares one instance.
     */
    public static PictureSelectorUtil getInstance() {
        if (instance == null) {
            synchronized (PictureSelectorUtil.class) {
                if (instance == null) {
                    instance = new PictureSelectorUtil();
                }
            }
        }
        return instance;
    }

    /**
     * o must be an Activity or a support Fragment. Any other type leaves pictureSelector null, and
     * the chain throws NullPointerException.
     */
    public void openPicker(Object o) {
        PictureSelector pictureSelector = null;
        if (o instanceof Activity) {
            pictureSelector = PictureSelector.create((Activity) o);
        } else if (o instanceof Fragment) {
            pictureSelector = PictureSelector.create((Fragment) o);
        }
        pictureSelector.openGallery(PictureMimeType.ofImage())
                .a(R.style.picture_QQ_style)
                .i(4)
                .b(1)
                .p(true)
                .n(true)
                .l(true)
                .c("/pet")
                .a(true)
                .j(true)
                .k(true)
                .c(160, 160)
                .o(false)
                .a(1, 1)
                .c(false)
                .f(true)
                .g(false)
                .h(false)
                .r(true)
                .e(false)
                .j(100)
                .l(188);
    }

    /**
     * Same entry as openPicker with fewer settings; checked is passed where openPicker passes true
     * to n.
     */
    public void openPickerChecked(Object o,boolean checked) {
        PictureSelector pictureSelector = null;
        if (o instanceof Activity) {
            pictureSelector = PictureSelector.create((Activity) o);
        } else if (o instanceof Fragment) {
            pictureSelector = PictureSelector.create((Fragment) o);
        }
        pictureSelector.openGallery(PictureMimeType.ofImage())
                .a(R.style.picture_QQ_style)
                .n(checked)
                .b(1)
                .r(true)
                .j(100)
                .j(true)
                .l(188);
    }

    /**
     * maxCount is passed through unchecked, and b gets 2 here where the other two methods pass 1.
     */
    public void openPickerCount(Object o,int maxCount,boolean checked) {
        PictureSelector pictureSelector = null;
        if (o instanceof Activity) {
            pictureSelector = PictureSelector.create((Activity) o);
        } else if (o instanceof Fragment) {
            pictureSelector = PictureSelector.create((Fragment) o);
        }
        pictureSelector.openGallery(PictureMimeType.ofImage())
                .a(R.style.picture_QQ_style)
                .n(checked)
                .b(2)
                .c(maxCount)
                .r(true)
                .j(100)
                .j(true)
                .l(188);
    }
}
