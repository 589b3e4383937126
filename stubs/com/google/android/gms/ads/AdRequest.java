// Stand-in for Google AdMob's AdRequest (play-services-ads, not served by Maven). Carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
