// Stand-in for Facebook Audience Network's NativeAd (not served by Maven). Never loads; sends and records nothing.
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd() {
    }
}
