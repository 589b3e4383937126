// Stand-in for Facebook Audience Network's NativeAdView (not served by Maven). Renders an empty view: the stand-in NativeAd never fills.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView {

    public static View render(Context context, NativeAd nativeAd) {
        return new FrameLayout(context);
    }
}
