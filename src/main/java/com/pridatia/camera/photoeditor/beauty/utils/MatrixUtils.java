/*
 * Writes an orthographic projection into mProjection that stretches one axis by the ratio between
 * view and image aspect ratios, in fit or crop form.
 */
package com.pridatia.camera.photoeditor.beauty.utils;

import android.opengl.Matrix;

public class MatrixUtils {
    public static void updateProjectionFit(int width, int height, int imageWidth, int imageHeight, float[] mProjection) {
        float image_ratio = (float) imageWidth / imageHeight;
        float show_ratio = (float) width / height;

        // Example: a 200x100 view and a 100x100 image give show_ratio 2 over image_ratio 1, so x
        // spans -1..1 and y spans -2..2; a zero height makes the ratios infinite or NaN.
        if (show_ratio > image_ratio) {
            Matrix.orthoM(mProjection, 0, -1.0f, 1.0f, -show_ratio / image_ratio,
                    show_ratio / image_ratio, -1.0f, 1.0f);
        } else {
            Matrix.orthoM(mProjection, 0, -image_ratio / show_ratio, image_ratio / show_ratio,
                    -1.0f, 1.0f, -1.0f, 1.0f);
        }
    }

    public static void updateProjectionCrop(int width, int height, int imageWidth, int imageHeight, float[] mProjection) {
        float image_ratio = (float) imageWidth / imageHeight;
        float show_ratio = (float) width / height;

        // The test is inverted from fit, so the same 200x100 view and square image take the else
        // branch here: x spans -0.5..0.5 and y spans -1..1.
        if (show_ratio < image_ratio) {
            Matrix.orthoM(mProjection, 0, -1.0f, 1.0f, -show_ratio / image_ratio,
                    show_ratio / image_ratio, -1.0f, 1.0f);
        } else {
            Matrix.orthoM(mProjection, 0, -image_ratio / show_ratio, image_ratio / show_ratio,
                    -1.0f, 1.0f, -1.0f, 1.0f);
        }
    }
}
