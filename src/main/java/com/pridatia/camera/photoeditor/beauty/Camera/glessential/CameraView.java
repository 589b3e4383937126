package com.pridatia.camera.photoeditor.beauty.Camera.glessential;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * Joins the GL view, its renderer and the camera. The camera is opened by the renderer once the
 * surface exists, and each new camera frame asks the view for one redraw.
 */
public class CameraView {

    private final GLRootView glRootView;
    private final CameraEngine cameraEngine;
    private final GLRender glRender;

    public CameraView(Context context, GLRootView glRootView) {
        this.glRootView = glRootView;
        cameraEngine = new CameraEngine();
        glRender = new GLRender(glRootView, cameraEngine);
        // GLSurfaceView requires setRenderer to be called before setRenderMode.
        glRootView.setRenderer(glRender);
        // A frame is drawn only on requestRender, which GLRender issues per camera frame, filter
        // change or post-draw task.
        glRootView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public GLRender getGlRender() {
        return glRender;
    }

    public CameraEngine getCameraEngine() {
        return cameraEngine;
    }

    public void setScreenSizeChangedListener(ScreenSizeChangedListener listener) {
        glRender.setScreenSizeChangedListener(listener);
    }

    public void onDestroy() {
        // The camera is released first, so no frames are sent to a texture that is about to go.
        cameraEngine.releaseCamera();
        // The SurfaceTexture is released on the GL thread, so a frame being drawn never sees it go.
        glRootView.queueEvent(new Runnable() {
            @Override
            public void run() {
                glRender.release();
            }
        });
    }

    public interface ScreenSizeChangedListener {
        void updateScreenSize(int width, int height);
    }
}
