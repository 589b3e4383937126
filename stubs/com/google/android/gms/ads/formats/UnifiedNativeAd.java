// Stand-in for Google AdMob's UnifiedNativeAd (play-services-ads, not served by Maven). No instance is ever made: the stand-in AdLoader never fills.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
