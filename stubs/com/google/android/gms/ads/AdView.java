// Stand-in for Google AdMob's banner AdView (play-services-ads, not served by Maven). An empty view: loadAd never fills, sends and records nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    /**
     * Skips AdMob's check that size and unit ID are set.
     */
    public void loadAd(AdRequest request) {
    }
}
