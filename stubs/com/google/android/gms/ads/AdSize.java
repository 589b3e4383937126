// Stand-in for Google AdMob's AdSize (play-services-ads, not served by Maven). Holds a width and height in dp only.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    private final int width, height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Fixed height of 50; AdMob works it out per device.
        return new AdSize(width, 50);
    }
}
