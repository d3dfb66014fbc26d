package com.kernal.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kernal.face.android.Constants;

/**
 * Stand-in for the liveness SDK's asset helper: reads the licence text and copies the face model
 * files out of the assets.
 */
public class AssetUtils {

    /** The model files ship under this asset folder, beside the licence authmode.lsc. */
    private static final String MODEL_ASSETS = "faceDetection";

    /** The asset's text, or null when the asset is missing. */
    public static String readText(AssetManager assets, String name) {
        try (InputStream in = assets.open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /** Copies the model assets (all but the licence) to the folder that LiveDetectAPI reads. */
    public static void prepareModelFiles(Context context) throws IOException {
        File dir = new File(Constants.getFaceShapeModelPath() + "AndroidWT/FaceDetection/");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        AssetManager assets = context.getAssets();
        for (String name : assets.list(MODEL_ASSETS)) {
            if (name.equals("authmode.lsc")) {
                continue;
            }
            try (InputStream in = assets.open(MODEL_ASSETS + "/" + name);
                 OutputStream out = new FileOutputStream(new File(dir, name))) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
    }
}
