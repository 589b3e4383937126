/*
 * Keeps two boolean flags in the private "rateus" preferences file, one under IsRateUs and one
 * under "first". One editor is created in the constructor and reused by both setters.
 */
package com.pridatia.camera.photoeditor.beauty.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

@SuppressLint("CommitPrefEdits")
public class PrefManagerRateUs {
    // Shared Preferences
    SharedPreferences pref;
    // Editor for Shared preferences
    SharedPreferences.Editor editor;
    // Context
    Context _context;
    // Sharedpref file name
    private static final String PREF_NAME = "rateus";
    private static final String IS_RATE_US = "IsRateUs";
    private static final String IS_RATE_US_COUNT = "IsRateCount";

    public PrefManagerRateUs(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    /**
     * commit writes synchronously on the calling thread.
     */
    public void setRateUs(boolean isFirstTime) {
        editor.putBoolean(IS_RATE_US, isFirstTime);
        editor.commit();
    }

    public boolean isFirstTimeRateUs() {
        // Returns true until setRateUs has stored a value.
        return pref.getBoolean(IS_RATE_US, true);
    }

    public void setFirst(boolean isFirstTime) {
        editor.putBoolean("first", isFirstTime);
        editor.commit();
    }

    public boolean isFirst() {
        // Uses the literal key "first" in the same file; it is also true until set.
        return pref.getBoolean("first", true);
    }
}
