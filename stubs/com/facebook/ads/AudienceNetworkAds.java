// Stand-in for Facebook Audience Network's AudienceNetworkAds (not served by Maven). Sets nothing up, sends and records nothing.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
