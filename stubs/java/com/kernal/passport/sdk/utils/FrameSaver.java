package com.kernal.passport.sdk.utils;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Stand-in for the document reader SDK's frame saver: writes the region of interest of an NV21
 * preview frame as a JPEG named after the tag, in the SDK's image folder, when constructed.
 */
public class FrameSaver {

    public FrameSaver(byte[] nv21, int width, int height, int left, int top, int right, int bottom, String tag) {
        File dir = new File(Environment.getExternalStorageDirectory().toString() + "/wtimage/");
        try {
            dir.mkdirs();
            YuvImage image = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
            try (OutputStream out = new FileOutputStream(new File(dir, "frame_" + tag + ".jpg"))) {
                image.compressToJpeg(new Rect(left, top, right, bottom), 100, out);
            }
        } catch (Exception e) {
            // a frame that cannot be saved does not stop recognition
            Log.w("FrameSaver", "frame not saved: " + e);
        }
    }
}
