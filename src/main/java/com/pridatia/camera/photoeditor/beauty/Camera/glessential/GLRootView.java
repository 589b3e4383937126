package com.pridatia.camera.photoeditor.beauty.Camera.glessential;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * OpenGL ES 2.0 surface of the camera screen; CameraView gives it its renderer.
 */
public class GLRootView extends GLSurfaceView {

    public GLRootView(Context context) {
        this(context, null);
    }

    public GLRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before a renderer is set, so it is done here in the constructor.
        setEGLContextClientVersion(2);
    }
}
