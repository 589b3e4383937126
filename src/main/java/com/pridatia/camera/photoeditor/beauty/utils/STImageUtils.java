package com.pridatia.camera.photoeditor.beauty.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class STImageUtils {

    /**
     * Decodes the file shrunk by the largest power of two that keeps it at least reqWidth x
     * reqHeight. Returns null if the file cannot be decoded.
     */
    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the size; no pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // For example, 4000x3000 with a 1000x1000 request stops at 2, since a further halving
        // gives 1000x750 and the height falls short. The result is 2000x1500.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
