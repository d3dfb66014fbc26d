package com.kernal.passportreader.sdk;

import android.Manifest;

/**
 * Stand-in for the document reader SDK's demo screen, of which only its constant is used: the
 * permissions the camera screen needs (camera, and storage for the images it writes).
 */
public class MainActivity {
    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
}
