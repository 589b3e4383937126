// Stand-in for Google AdMob's AdListener (play-services-ads, not served by Maven). The stand-in ads never load, so it is never called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
