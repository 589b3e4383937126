// Stand-in for AppNext's BannerView (AppNext SDK, not served by Maven). An empty view that can be inflated from XML: loadAd never fills, sends and records nothing.
package com.appnext.banners;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlacementId(String placementId) {
    }

    public void setBannerSize(BannerSize bannerSize) {
    }

    public void setBannerListener(BannerListener listener) {
    }

    public void loadAd(BannerAdRequest request) {
    }
}
