// Stand-in for lzy ImagePicker (com.lzy.imagepicker.ImagePicker): the picker's settings, its selection and the camera.
package com.lzy.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * ui.ImageGridActivity picks from the device's images and answers RESULT_CODE_ITEMS with
 * EXTRA_RESULT_ITEMS; ui.ImagePreviewDelActivity shows EXTRA_IMAGE_ITEMS from
 * EXTRA_SELECTED_IMAGE_POSITION, deletes, and answers RESULT_CODE_BACK with what is left.
 */
public class ImagePicker {
    public static final int REQUEST_CODE_TAKE = 1001;
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final int RESULT_CODE_BACK = 1005;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final String EXTRA_SELECTED_IMAGE_POSITION = "selected_image_position";
    public static final String EXTRA_IMAGE_ITEMS = "extra_image_items";
    public static final String EXTRA_IMAGES = "IMAGES";

    private static ImagePicker instance;

    private ImageLoader imageLoader;
    private boolean multiMode = true;
    private boolean showCamera = true;
    private int selectLimit = 9;
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private File takeImageFile;

    public static synchronized ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    /** This picker has no crop step, so there is nothing to turn on or off. */
    public void setCrop(boolean crop) {
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public ArrayList<ImageItem> getSelectedImages() {
        return selectedImages;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    /** Opens the camera app to take a photo into a new file under DCIM/camera; see getTakeImageFile. */
    public void takePicture(Activity activity, int requestCode) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "camera");
        dir.mkdirs();
        takeImageFile = new File(dir, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg");
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", takeImageFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public File getTakeImageFile() {
        return takeImageFile;
    }

    /** Has the media scanner add file to the device's images. */
    public static void galleryAddPic(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
