// Stand-in for AppNext's BannerSize (AppNext SDK, not served by Maven): the banner sizes the app asks for.
package com.appnext.banners;

public enum BannerSize { BANNER, MEDIUM_RECTANGLE }
