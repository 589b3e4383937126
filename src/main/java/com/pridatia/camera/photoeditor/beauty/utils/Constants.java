package com.pridatia.camera.photoeditor.beauty.utils;

import android.os.Environment;

import com.pridatia.camera.photoeditor.beauty.R;

/**
 * Shared by the ad loader, MyApplication's preferences and the adapters. Renaming a preference key
 * loses values already stored under the old name.
 */
public class Constants {

    // Saved collages go here; callers append "/" and the file name.
    public static final String SAVE_FOLDER_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoCollage";

    // Preference keys of the values MyApplication stores.
    public static final String PREF_SHOW_PLATEFORM_ID = "pref_show_plateform_id";
    public static final String PREF_NATIVE_AD_ID = "pref_native_ad_id";
    public static final String PREF_INTERSIAL_AD_ID = "pref_intersial_ad_id";
    public static final String PREF_BANNER_AD_ID = "pref_banner_ad_id";
    public static final String PREF_ADMOB_UNIT_ID = "pref_admob_unit_id";
    public static final String Last_Time_Show_Interstitial = "last_time_show_interstitial";
    public static final String PREF_SHOW_PLAYURL = "pref_show_playurl";
    public static final String PREF_PLAY_URL = "pref_play_url";

    // Ad network names compared with MyApplication.getShowPlateformAd.
    public static final String ADMOB_AD_KEY = "admob";
    /**
     * Matched ignoring case by LoadAds.isPlatform.
     */
    public static final String FACEBOOK_AD_KEY = "facebook";
    public static final String APP_NEXT_AD_KEY = "appnext";

    // Text textures; TextTextureAdapter treats item 0 as no texture.
    public static int[] textpattern = {R.drawable.texture_1, R.drawable.texture_2, R.drawable.texture_3, R.drawable.texture_4};

    // Background patterns; BackgroundAdapter treats item 0 as plain white.
    public static int[] textPatternImages = {R.drawable.pattern_1, R.drawable.pattern_2, R.drawable.pattern_3,
            R.drawable.pattern_4, R.drawable.pattern_5};
}
