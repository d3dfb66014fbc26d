/*
 * Opens the PictureSelector image gallery from an Activity or a support Fragment, using one of
 * three fixed setups. All three use the picture_QQ_style theme and turn compression on. Results
 * come back to the caller's onActivityResult under request code 188 in every case, so the caller
 * cannot tell from the code which setup produced them. The class holds no state and is reached
 * through a lazily created single instance.
 */
package com.galvadex.penguincontinent.util;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.galvadex.penguincontinent.R;

public class PictureSelectorUtil {
    private static PictureSelectorUtil instance = null;

    /**
     * Checks instance again inside the class lock so that threads passing the first check together
     * still create only one object.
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
     * activityOrFragment must be an Activity or a support Fragment. Any other type leaves pictureSelector null, and
     * the chain throws NullPointerException.
     */
    public void openPicker(Object activityOrFragment) {
        PictureSelector pictureSelector = null;
        if (activityOrFragment instanceof Activity) {
            pictureSelector = PictureSelector.create((Activity) activityOrFragment);
        } else if (activityOrFragment instanceof Fragment) {
            pictureSelector = PictureSelector.create((Fragment) activityOrFragment);
        }
        // Single selection in a four-column grid, with a camera entry that saves to /pet, previews
        // on, and a fixed 1:1 crop shown under a circular dimmed layer with no frame or grid.
        // Rotation is off, GIFs are hidden, and grid thumbnails are loaded at 160 by 160.
        pictureSelector.openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_QQ_style)
                .imageSpanCount(4)
                .selectionMode(1)
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .setOutputCameraPath("/pet")
                .enableCrop(true)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .isGif(false)
                .withAspectRatio(1, 1)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(true)
                .rotateEnabled(false)
                .minimumCompressSize(100)
                .forResult(188);
    }

    /**
     * Same entry as openPicker with fewer settings; checked is passed where openPicker passes true
     * to isCamera.
     */
    public void openPickerChecked(Object activityOrFragment,boolean checked) {
        PictureSelector pictureSelector = null;
        if (activityOrFragment instanceof Activity) {
            pictureSelector = PictureSelector.create((Activity) activityOrFragment);
        } else if (activityOrFragment instanceof Fragment) {
            pictureSelector = PictureSelector.create((Fragment) activityOrFragment);
        }
        // No crop, span count, preview or camera path is set here, so those take the library's
        // defaults.
        pictureSelector.openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_QQ_style)
                .isCamera(checked)
                .selectionMode(1)
                .openClickSound(true)
                .minimumCompressSize(100)
                .compress(true)
                .forResult(188);
    }

    /**
     * maxCount is passed through unchecked, and selectionMode gets 2 here where the other two methods pass 1.
     */
    public void openPickerCount(Object activityOrFragment,int maxCount,boolean checked) {
        PictureSelector pictureSelector = null;
        if (activityOrFragment instanceof Activity) {
            pictureSelector = PictureSelector.create((Activity) activityOrFragment);
        } else if (activityOrFragment instanceof Fragment) {
            pictureSelector = PictureSelector.create((Fragment) activityOrFragment);
        }
        // Multi-select of up to maxCount images, returned under the same request code 188 as the
        // single-pick methods.
        pictureSelector.openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_QQ_style)
                .isCamera(checked)
                .selectionMode(2)
                .maxSelectNum(maxCount)
                .openClickSound(true)
                .minimumCompressSize(100)
                .compress(true)
                .forResult(188);
    }
}
