// Stand-in for PictureSelector (com.luck.picture.lib.PictureSelectionModel): the picker's settings, under the callers' names, and forResult.
package com.luck.picture.lib;

import android.content.Intent;

/**
 * Selection mode, count, crop, aspect ratio and compression are honoured. The settings of the real
 * picker's looks (span count, preview, zoom animation, gif, crop frame and grid, circle layer,
 * free-style crop, rotation, click sound, thumbnail size, sync or async) and its camera tile
 * (isCamera, camera path) are accepted and have no effect: this picker has none of them.
 */
public class PictureSelectionModel {
    static final String EXTRA_THEME = "theme";
    static final String EXTRA_SELECTION_MODE = "selection_mode";
    static final String EXTRA_MAX_SELECT_NUM = "max_select_num";
    static final String EXTRA_ENABLE_CROP = "enable_crop";
    static final String EXTRA_ASPECT_X = "aspect_x";
    static final String EXTRA_ASPECT_Y = "aspect_y";
    static final String EXTRA_COMPRESS = "compress";
    static final String EXTRA_MIN_COMPRESS_KB = "minimum_compress_size";
    static final int SINGLE = 1;
    static final int MULTIPLE = 2;

    private final PictureSelector selector;
    private final Intent intent;

    PictureSelectionModel(PictureSelector selector) {
        this.selector = selector;
        this.intent = new Intent(selector.getActivity(), PictureSelectorActivity.class);
    }

    /** theme: a style resource for the picker's screen */
    public PictureSelectionModel a(int themeStyleId) {
        intent.putExtra(EXTRA_THEME, themeStyleId);
        return this;
    }

    /** selectionMode: SINGLE or MULTIPLE */
    public PictureSelectionModel b(int selectionMode) {
        intent.putExtra(EXTRA_SELECTION_MODE, selectionMode);
        return this;
    }

    /** maxSelectNum */
    public PictureSelectionModel c(int maxSelectNum) {
        intent.putExtra(EXTRA_MAX_SELECT_NUM, maxSelectNum);
        return this;
    }

    /** enableCrop: each compressed copy is cut, centred, to the aspect ratio */
    public PictureSelectionModel a(boolean enableCrop) {
        intent.putExtra(EXTRA_ENABLE_CROP, enableCrop);
        return this;
    }

    /** withAspectRatio */
    public PictureSelectionModel a(int aspectRatioX, int aspectRatioY) {
        intent.putExtra(EXTRA_ASPECT_X, aspectRatioX);
        intent.putExtra(EXTRA_ASPECT_Y, aspectRatioY);
        return this;
    }

    /** compress */
    public PictureSelectionModel j(boolean compress) {
        intent.putExtra(EXTRA_COMPRESS, compress);
        return this;
    }

    /** minimumCompressSize, in KB: smaller images are kept as they are */
    public PictureSelectionModel j(int sizeKb) {
        intent.putExtra(EXTRA_MIN_COMPRESS_KB, sizeKb);
        return this;
    }

    /** forResult */
    public void l(int requestCode) {
        selector.startForResult(intent, requestCode);
    }

    /** imageSpanCount */
    public PictureSelectionModel i(int imageSpanCount) {
        return this;
    }

    /** previewImage */
    public PictureSelectionModel p(boolean enable) {
        return this;
    }

    /** isCamera */
    public PictureSelectionModel n(boolean enable) {
        return this;
    }

    /** isZoomAnim */
    public PictureSelectionModel l(boolean enable) {
        return this;
    }

    /** setOutputCameraPath */
    public PictureSelectionModel c(String path) {
        return this;
    }

    /** synOrAsy */
    public PictureSelectionModel k(boolean enable) {
        return this;
    }

    /** glideOverride */
    public PictureSelectionModel c(int width, int height) {
        return this;
    }

    /** isGif */
    public PictureSelectionModel o(boolean enable) {
        return this;
    }

    /** freeStyleCropEnabled */
    public PictureSelectionModel c(boolean enable) {
        return this;
    }

    /** circleDimmedLayer */
    public PictureSelectionModel f(boolean enable) {
        return this;
    }

    /** showCropFrame */
    public PictureSelectionModel g(boolean enable) {
        return this;
    }

    /** showCropGrid */
    public PictureSelectionModel h(boolean enable) {
        return this;
    }

    /** openClickSound */
    public PictureSelectionModel r(boolean enable) {
        return this;
    }

    /** rotateEnabled */
    public PictureSelectionModel e(boolean enable) {
        return this;
    }
}
