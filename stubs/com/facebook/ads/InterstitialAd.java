// Stand-in for Facebook Audience Network's InterstitialAd (not served by Maven). Never loads, so it never shows; sends and records nothing.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd() {
    }

    public boolean show() {
        // Always false here, since nothing loads. The real one shows a loaded ad.
        return false;
    }
}
