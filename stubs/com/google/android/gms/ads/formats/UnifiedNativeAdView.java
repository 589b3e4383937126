// Stand-in for Google AdMob's UnifiedNativeAdView (play-services-ads, not served by Maven). An empty view that shows nothing.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public void setNativeAd(UnifiedNativeAd ad) {
    }
}
