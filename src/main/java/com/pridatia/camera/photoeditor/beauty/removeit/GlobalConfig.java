package com.pridatia.camera.photoeditor.beauty.removeit;

import android.content.Context;

/**
 * The context that FileUtil (assets:// paths) and the camera screen's helpers use. MyApplication
 * sets it at start; CameraPreviewActivity sets it to itself.
 */
public class GlobalConfig {
    /**
     * Static, so it holds whatever was set last. Read before it is set, it is null.
     */
    public static Context context;
}
