package kernal.face.android;

import android.os.Environment;

/**
 * Stand-in for the liveness SDK's constants: the base folder of the face model files, which
 * LiveDetectAPI completes with "AndroidWT/FaceDetection/".
 */
public class Constants {

    public static String getFaceShapeModelPath() {
        return Environment.getExternalStorageDirectory().toString() + "/";
    }
}
