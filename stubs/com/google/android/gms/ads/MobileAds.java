// Stand-in for Google AdMob's MobileAds (play-services-ads, not served by Maven). Sets nothing up, sends and records nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
