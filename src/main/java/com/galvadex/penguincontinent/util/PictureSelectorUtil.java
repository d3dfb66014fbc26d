package com.galvadex.penguincontinent.util;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.c_2;
import com.luck.picture.lib.config.b;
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
        c_2 pictureSelector = null;
        if (o instanceof Activity) {
            pictureSelector = c_2.a((Activity) o);
        } else if (o instanceof Fragment) {
            pictureSelector = c_2.a((Fragment) o);
        }
        pictureSelector.a(b.b())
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
        c_2 pictureSelector = null;
        if (o instanceof Activity) {
            pictureSelector = c_2.a((Activity) o);
        } else if (o instanceof Fragment) {
            pictureSelector = c_2.a((Fragment) o);
        }
        pictureSelector.a(b.b())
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
        c_2 pictureSelector = null;
        if (o instanceof Activity) {
            pictureSelector = c_2.a((Activity) o);
        } else if (o instanceof Fragment) {
            pictureSelector = c_2.a((Fragment) o);
        }
        pictureSelector.a(b.b())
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
