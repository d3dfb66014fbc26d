// Stand-in for PictureSelector (com.luck.picture.lib.PictureSelectionModel): the picker's settings and forResult.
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

    /** A style resource for the picker's screen. */
    public PictureSelectionModel theme(int themeStyleId) {
        intent.putExtra(EXTRA_THEME, themeStyleId);
        return this;
    }

    /** SINGLE or MULTIPLE. */
    public PictureSelectionModel selectionMode(int selectionMode) {
        intent.putExtra(EXTRA_SELECTION_MODE, selectionMode);
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        intent.putExtra(EXTRA_MAX_SELECT_NUM, maxSelectNum);
        return this;
    }

    /** Each compressed copy is cut, centred, to the aspect ratio. */
    public PictureSelectionModel enableCrop(boolean enableCrop) {
        intent.putExtra(EXTRA_ENABLE_CROP, enableCrop);
        return this;
    }

    public PictureSelectionModel withAspectRatio(int aspectRatioX, int aspectRatioY) {
        intent.putExtra(EXTRA_ASPECT_X, aspectRatioX);
        intent.putExtra(EXTRA_ASPECT_Y, aspectRatioY);
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        intent.putExtra(EXTRA_COMPRESS, compress);
        return this;
    }

    /** In KB: smaller images are kept as they are. */
    public PictureSelectionModel minimumCompressSize(int sizeKb) {
        intent.putExtra(EXTRA_MIN_COMPRESS_KB, sizeKb);
        return this;
    }

    public void forResult(int requestCode) {
        selector.startForResult(intent, requestCode);
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean enable) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean enable) {
        return this;
    }

    public PictureSelectionModel setOutputCameraPath(String path) {
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean enable) {
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    public PictureSelectionModel isGif(boolean enable) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean enable) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean enable) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean enable) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean enable) {
        return this;
    }

    public PictureSelectionModel openClickSound(boolean enable) {
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean enable) {
        return this;
    }
}
