// Stand-in for AppNext's Interstitial (AppNext SDK, not served by Maven). Never loads, so it never shows; sends and records nothing.
package com.appnext.ads.interstitial;

import android.content.Context;

import com.appnext.core.callbacks.OnAdLoaded;

public class Interstitial {

    public Interstitial(Context context, String placementId) {
    }

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
    }

    public void loadAd() {
    }

    public void showAd() {
    }
}
