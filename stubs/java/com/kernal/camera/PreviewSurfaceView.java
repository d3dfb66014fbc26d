package com.kernal.camera;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Stand-in for the liveness SDK's preview view: the surface the camera preview is drawn on. It
 * fills the space it is given, in either orientation.
 */
public class PreviewSurfaceView extends SurfaceView {

    public PreviewSurfaceView(Context context, Boolean portrait) {
        super(context);
    }
}
