// Stand-in for AppNext's BannerAdRequest (AppNext SDK, not served by Maven). Carries nothing.
package com.appnext.banners;

public class BannerAdRequest {
}
