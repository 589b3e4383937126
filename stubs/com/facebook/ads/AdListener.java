// Stand-in for Facebook Audience Network's AdListener (not served by Maven). The stand-in ads never load, so it is never called.
package com.facebook.ads;

public interface AdListener {
    void onAdLoaded(Ad ad);
}
