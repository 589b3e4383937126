/*
 * Static helpers that read and write strings in the private "new_collage_sp_file" preferences
 * file. RecentPhoto stores one string there under its own class name as the key.
 */
package com.pridatia.camera.photoeditor.beauty.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePrefUtil {
    private static final String SP_NAME = "new_collage_sp_file";

    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void setString(Context context, String key, String value) {
        // apply writes to disk asynchronously, but the in-memory value is visible to getString at
        // once.
        getPref(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // Returns null for a key that has never been set.
        return getPref(context).getString(key, null);
    }

    public static class RecentPhoto {
        private static final String KEY;

        static {
            // The key becomes the simple class name "RecentPhoto".
            KEY = RecentPhoto.class.getSimpleName();
        }

        public static String getRecentPhotoString(Context context) {
            return getString(context, KEY);
        }

        public static void setRecentPhotoString(Context context, String recentPhotoString) {
            setString(context, KEY, recentPhotoString);
        }
    }
}
