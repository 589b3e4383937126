// Stand-in for AppNext's BannerListener (AppNext SDK, not served by Maven). The stand-in banners never load, so it is never called.
package com.appnext.banners;

public abstract class BannerListener {

    public void onAdLoaded(String placementId) {
    }
}
