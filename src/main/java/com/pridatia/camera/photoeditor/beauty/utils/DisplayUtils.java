package com.pridatia.camera.photoeditor.beauty.utils;

import android.content.Context;

public class DisplayUtils {

    // Lengths are given for a screen this many pixels wide.
    private static final float REF_WIDTH = 720f;

    /**
     * Scales a length given for the reference screen width to this screen's width, e.g. 150 gives
     * 225 px on a 1080 px wide screen.
     */
    public static float getRefLength(Context context, float length) {
        // On a 720 px wide screen the length comes back unchanged.
        return length * DensityUtil.getScreenWidth(context) / REF_WIDTH;
    }
}
