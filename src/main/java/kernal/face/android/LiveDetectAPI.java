/*
 * Wraps a native liveness-detection library: a static block loads it, LiveFaceInit builds the
 * model directory and initialises the native side, and det passes each frame to native Detect and
 * turns its integer code into two flags. det writes into the map that LiveFaceInit creates, so
 * LiveFaceInit must run before det.
 */
package kernal.face.android;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class LiveDetectAPI {
    private static final String TAG = "FaceDetect";

    private long mNativeFaceDetContext;

    @Keep
    private native int Init(Object SurfaceView, String licensePath, String markpointPath);

    @Keep
    private native int Detect(byte[] Frame, int frameHeight, int frameWidth, int[] iFeatherRect,int Degree);

    public native void Rotation(int iScreenRotation);

    public native void Degree(int iDegree);

    public native boolean Release();

    public native String FaceGetVersion();


    private String mLandMarkPath = "";
    private Map<String, Boolean> map;
    private int results;
    private boolean LDresult = false;
    private float resizeRat = 0;
    private Boolean is_Face = false;
    private boolean firstDet = true;


    static {
        try {
            // A load failure is only logged, so any later native call throws UnsatisfiedLinkError.
            System.loadLibrary("LivenessDetect");
            Log.d(TAG, "jniNativeClassInit success");
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "library not found");
        }
    }

    public int LiveFaceInit(Context context, String accessKey, String basePath) {
        // Plain concatenation: basePath "/sdcard/" gives "/sdcard/AndroidWT/FaceDetection/", so
        // basePath needs its trailing separator.
        mLandMarkPath = basePath + "AndroidWT/FaceDetection/";
        map = new HashMap<String, Boolean>();
        // Returns the native status code unchanged.
        return Init(context, accessKey, mLandMarkPath);
    }

    @Nullable
    @WorkerThread
    public Map<String, Boolean> det(@NonNull byte[] RGBA_Data , int rgba_desHeight,int rgba_desWidth ,int[] iFeatherRect, int dir) {

        results = Detect(RGBA_Data, rgba_desHeight, rgba_desWidth, iFeatherRect, dir);
        // The first frame is always reported as having no face
        if (firstDet) {
            is_Face = false;
            LDresult = false;
            firstDet = false;
        } else {
            // Code 0 means no face, 1 a face that is not live, 2 a live face; any other code keeps
            // the previous frame's flags.
            if (results == 0) {
                is_Face = false;
                LDresult = false;
            } else if (results == 1) {
                is_Face = true;
                LDresult = false;
            } else if (results == 2) {
                is_Face = true;
                LDresult = true;
            }
        }
        // The same map object is returned on every call, so earlier results held by a caller are
        // overwritten.
        map.put("is_Face", is_Face);
        map.put("LDresult", LDresult);
        return map;
    }
}
