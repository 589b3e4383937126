package com.pridatia.camera.photoeditor.beauty.Camera.glessential;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import java.io.IOException;
import java.util.List;

/**
 * Wraps android.hardware.Camera. The renderer opens it on the GL thread, the screen's buttons
 * call it from the main thread, so every method is synchronized.
 */
public class CameraEngine {
    private static final String TAG = "CameraEngine";

    private Camera camera;
    private int orientation;

    /**
     * Releases any open camera, then opens the one with the given facing and previews into the
     * texture. The preview size is the supported one nearest to the view; sensor sizes are
     * landscape, so the view's long side is compared with their width. Without such a camera
     * nothing is opened.
     */
    public synchronized void openCamera(boolean front, SurfaceTexture surfaceTexture, int viewWidth, int viewHeight) {
        // Camera.open fails while this process still holds the camera, so any open one is released
        // first.
        releaseCamera();
        int facing = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The first camera with the requested facing wins.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                camera = Camera.open(i);
                orientation = info.orientation;
                break;
            }
        }
        if (camera == null) {
            Log.w(TAG, "no camera facing " + facing);
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes(),
                Math.max(viewWidth, viewHeight), Math.min(viewWidth, viewHeight));
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Only a supported mode is set; an unsupported one would make setParameters fail.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.setParameters(parameters);
        try {
            camera.setPreviewTexture(surfaceTexture);
        } catch (IOException e) {
            Log.e(TAG, "setPreviewTexture", e);
        }
        camera.startPreview();
    }

    private Camera.Size choosePreviewSize(List<Camera.Size> sizes, int width, int height) {
        Camera.Size best = null;
        // With MAX_VALUE as the start, the first size always wins. On a tie the earlier size is
        // kept.
        int bestDiff = Integer.MAX_VALUE;
        if (sizes == null) {
            return null;
        }
        for (Camera.Size size : sizes) {
            // Target 1920x1080 against 1280x720 gives a difference of 640 + 360 = 1000.
            int diff = Math.abs(size.width - width) + Math.abs(size.height - height);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    public synchronized void releaseCamera() {
        if (camera != null) {
            // Preview is stopped before release. Nulling the field makes later calls no-ops.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * true sets the torch (lit all the time), false the flash that fires with a picture.
     */
    public synchronized void requestOpenFlashLight(boolean torch) {
        setFlashMode(torch ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_ON);
    }

    public synchronized void requestCloseFlashLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // Setting a mode the camera lacks (no flash unit) makes setParameters fail.
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes == null || !modes.contains(mode)) {
            return;
        }
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
    }

    /** Degrees the sensor image turns clockwise to stand upright (CameraInfo.orientation). */
    public synchronized int getOrientation() {
        // 0 until a camera opens. After release it keeps the last opened camera's value.
        return orientation;
    }
}
