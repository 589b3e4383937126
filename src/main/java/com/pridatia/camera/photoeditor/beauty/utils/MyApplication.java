/*
 * Application class that, at process start, sets up analytics, push notifications and ads, creates
 * the save folder and opens a private preferences file. Static helpers then read and write small
 * values: position, rating and place text go to that private file through one shared editor, while
 * ad unit IDs, play URL settings and the last interstitial time go to the default shared
 * preferences, returning "" or 0 when unset. The private-file helpers depend on onCreate having
 * run first.
 */
package com.pridatia.camera.photoeditor.beauty.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.preference.PreferenceManager;

import androidx.core.app.ActivityCompat;
import androidx.multidex.MultiDexApplication;

import com.facebook.ads.AudienceNetworkAds;
import com.onesignal.OneSignal;
import com.pridatia.camera.photoeditor.beauty.removeit.GlobalConfig;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

public class MyApplication extends MultiDexApplication {

    /**
     * Set in onCreate, so getInstance returns null before the application object is created.
     */
    private static MyApplication instance;
    /**
     * Both assigned in onCreate; PutPos, GetPos, PutRate, GetRate, putPlaces and getPlaces throw
     * NullPointerException if called earlier.
     */
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor prefEditor;
    String key = "YOUR_YANDEX_METRICA_API_KEY";
    public static int width, height;

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * commit writes synchronously, so the value is on disk when this returns; every setter in this
     * class works the same way.
     */
    public static void PutPos(int pos) {
        prefEditor.putInt("pos", pos);
        prefEditor.commit();
    }

    public static int GetPos() {
        return preferences.getInt("pos", 0);
    }

    public static void PutRate(int rate) {
        prefEditor.putInt("rate", rate);
        prefEditor.commit();
    }

    public static int GetRate() {
        return preferences.getInt("rate", 0);
    }

    public static void putPlaces(String places) {
        prefEditor.putString("place", places);
        prefEditor.commit();
    }

    public static String getPlaces() {
        return preferences.getString("place", "");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the SDK and folder steps below, so anything they run can already reach the
        // context.
        GlobalConfig.context = this;
        instance = this;
        YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder(key).build();
        YandexMetrica.activate(getApplicationContext(), config);
        YandexMetrica.enableActivityAutoTracking(this);
        // OneSignal shows incoming pushes as notifications even while the app is in the foreground
        // and unsubscribes the device when the user turns notifications off.
        OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
        AudienceNetworkAds.initialize(this);
        // Creates the save folder on every launch, before any screen opens.
        FileUtil.createFolder(Constants.SAVE_FOLDER_PATH);
        checkReplacingState();

        // The file "insata_pref" in private mode is separate from the default shared preferences
        // used by the ad ID helpers below.
        preferences = getSharedPreferences("insata_pref", Context.MODE_PRIVATE);
        prefEditor = preferences.edit();
        prefEditor.commit();
        isStoragePermissionGranted();

    }


    /**
     * Kills the current process when no Resources are available, which stops startup instead of
     * continuing without them.
     */
    private void checkReplacingState() {
        if (getResources() == null) {
            Process.killProcess(Process.myPid());
        }


    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    public boolean isStoragePermissionGranted() {
        // From API 23 the answer is the live WRITE_EXTERNAL_STORAGE grant state; nothing here asks
        // the user for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {


                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    /**
     * Stored in the default shared preferences, not in insata_pref, so clearing one file leaves
     * the other's values in place.
     */
    public static void setShowPlateformAd(Context context, String id) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(Constants.PREF_SHOW_PLATEFORM_ID, id).commit();
    }

    public static String getShowPlateformAd(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(Constants.PREF_SHOW_PLATEFORM_ID, "");
    }


    public static void setNativeAdId(Context context, String id) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(Constants.PREF_NATIVE_AD_ID, id).commit();
    }

    public static String getNativeAdId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(Constants.PREF_NATIVE_AD_ID, "");
    }

    public static void setIntersialAdId(Context context, String id) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(Constants.PREF_INTERSIAL_AD_ID, id).commit();
    }

    public static String getIntersialAdId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(Constants.PREF_INTERSIAL_AD_ID, "");
    }

    public static void setBannerAdId(Context context, String id) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(Constants.PREF_BANNER_AD_ID, id).commit();
    }

    public static String getBannerAdId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(Constants.PREF_BANNER_AD_ID, "");
    }

    public static void setAdMobUnitId(Context context, String id) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(Constants.PREF_ADMOB_UNIT_ID, id).commit();
    }

    public static String getAdMobUnitId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(Constants.PREF_ADMOB_UNIT_ID, "");
    }

    /**
     * Stored as a long; getLastTimeShowInterstitial returns 0 until the first write.
     */
    public static void setLastTimeShowInterstitial(Context context, long time) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(Constants.Last_Time_Show_Interstitial, time).commit();
    }

    public static long getLastTimeShowInterstitial(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(Constants.Last_Time_Show_Interstitial, 0);
    }


    /**
     * setShowPlay and setPlayUrl store under different keys, PREF_SHOW_PLAYURL and PREF_PLAY_URL,
     * so each keeps its own string.
     */
    public static void setShowPlay(Context context, String id) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(Constants.PREF_SHOW_PLAYURL, id).commit();
    }

    public static String getShowPlay(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(Constants.PREF_SHOW_PLAYURL, "");
    }

    public static void setPlayUrl(Context context, String id) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(Constants.PREF_PLAY_URL, id).commit();
    }

    public static String getPlayUrl(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(Constants.PREF_PLAY_URL, "");
    }
}
