/*
 * Builds and loads ads through the AdMob, Facebook and Appnext SDKs. Most methods create a fresh
 * ad object, attach a load listener and start the load; that listener is what shows the
 * full-screen ad or inserts the view into the given container. showFullAd picks the SDK itself
 * from the stored network name, while each banner and native loader is tied to one SDK and leaves
 * that choice to the caller. No state is shared apart from the context.
 */
package com.pridatia.camera.photoeditor.beauty.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.core.callbacks.OnAdLoaded;
import com.facebook.ads.Ad;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.pridatia.camera.photoeditor.beauty.utils.Constants;
import com.pridatia.camera.photoeditor.beauty.utils.DensityUtil;
import com.pridatia.camera.photoeditor.beauty.utils.MyApplication;

/**
 * Ads of the network stored by MyApplication.setShowPlateformAd, with the ids stored in MyApplication.
 * A view is put on screen only once its ad has loaded, so an ad that never fills leaves its place
 * empty. No caller waits for an ad: each goes on at once.
 */
public class LoadAds {

    private Context context;

    /**
     * MobileAds.initialize runs in the constructor, and getInstance builds a new instance per
     * call, so each getInstance call initializes again.
     */
    private LoadAds(Context context) {
        this.context = context;
        MobileAds.initialize(context, MyApplication.getAdMobUnitId(context));
    }

    public static LoadAds getInstance(Context context) {
        return new LoadAds(context);
    }

    /**
     * Case-insensitive match of the stored network name against one of the Constants keys.
     */
    private boolean isPlatform(String key) {
        return MyApplication.getShowPlateformAd(context).equalsIgnoreCase(key);
    }

    /**
     * Loads a full-screen ad and shows it once loaded. Callers pass 1; the value is not read.
     */
    public void showFullAd(int i) {
        // The same stored interstitial id is passed to whichever SDK is chosen.
        String id = MyApplication.getIntersialAdId(context);
        // When the stored name matches none of the three keys, nothing is loaded.
        if (isPlatform(Constants.ADMOB_AD_KEY)) {
            final InterstitialAd interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(id);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Shown straight from the load callback, at whatever point loading ends.
                    interstitialAd.show();
                }
            });
            interstitialAd.loadAd(new AdRequest.Builder().build());
        } else if (isPlatform(Constants.FACEBOOK_AD_KEY)) {
            final com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(context, id);
            interstitialAd.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    interstitialAd.show();
                }
            });
            interstitialAd.loadAd();
        } else if (isPlatform(Constants.APP_NEXT_AD_KEY)) {
            final Interstitial interstitial = new Interstitial(context, id);
            interstitial.setOnAdLoadedCallback(new OnAdLoaded() {
                @Override
                public void adLoaded(String placementId) {
                    interstitial.showAd();
                }
            });
            interstitial.loadAd();
        }
    }

    public void loadAdaptiveBanner(Activity activity, final FrameLayout adContainer) {
        final AdView adView = new AdView(activity);
        adView.setAdUnitId(MyApplication.getBannerAdId(activity));
        // The adaptive size takes the full screen width in dp.
        int widthDp = (int) (DensityUtil.getScreenWidth(activity) / activity.getResources().getDisplayMetrics().density);
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, widthDp));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Clearing first replaces whatever the container held with the new ad.
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Fixed 50 dp high banner, loaded under the same banner id stored for the chosen network.
     */
    public void loadFacebookBannerAd(final LinearLayout bannerContainer) {
        final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context,
                MyApplication.getBannerAdId(context), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                bannerContainer.removeAllViews();
                bannerContainer.addView(adView);
            }
        });
        adView.loadAd();
    }

    /**
     * The caller's view is configured and loaded in place; no listener is set, so its visibility
     * is left as the caller made it.
     */
    public void loadAppNextBannerAd(BannerView bannerView) {
        bannerView.setPlacementId(MyApplication.getBannerAdId(context));
        bannerView.setBannerSize(BannerSize.BANNER);
        bannerView.loadAd(new BannerAdRequest());
    }

    /**
     * The native loaders hide the card until an ad is in the frame. Callers pass 0 as the last
     * value; it is not read.
     */
    public void loadNativeAd(final FrameLayout frameLayout, final CardView cardView, int i) {
        cardView.setVisibility(View.GONE);
        new AdLoader.Builder(context, MyApplication.getNativeAdId(context))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        // The ad view is made here and only given the ad; showNative then places
                        // it.
                        UnifiedNativeAdView adView = new UnifiedNativeAdView(context);
                        adView.setNativeAd(ad);
                        showNative(frameLayout, cardView, adView);
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    public void loadfacebookNativeAd(final FrameLayout frameLayout, final CardView cardView, int i) {
        cardView.setVisibility(View.GONE);
        final NativeAd nativeAd = new NativeAd(context, MyApplication.getNativeAdId(context));
        nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // The SDK's render builds the view for the loaded ad.
                showNative(frameLayout, cardView, NativeAdView.render(context, nativeAd));
            }
        });
        nativeAd.loadAd();
    }

    public void loadAppNextNativeAd(final FrameLayout frameLayout, final CardView cardView, int i) {
        cardView.setVisibility(View.GONE);
        // The Appnext native slot is a medium-rectangle banner loaded under the native id.
        final BannerView bannerView = new BannerView(context);
        bannerView.setPlacementId(MyApplication.getNativeAdId(context));
        bannerView.setBannerSize(BannerSize.MEDIUM_RECTANGLE);
        bannerView.setBannerListener(new BannerListener() {
            @Override
            public void onAdLoaded(String placementId) {
                showNative(frameLayout, cardView, bannerView);
            }
        });
        bannerView.loadAd(new BannerAdRequest());
    }

    /**
     * Clears the frame, puts the ad in it and only then shows the card.
     */
    private void showNative(FrameLayout frameLayout, CardView cardView, View adView) {
        frameLayout.removeAllViews();
        frameLayout.addView(adView);
        cardView.setVisibility(View.VISIBLE);
    }
}
