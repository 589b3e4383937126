/*
 * Small static helpers: joining path segments, parsing JSON with Gson, reading the window's
 * display metrics, and announcing a saved image to the system gallery through a chain of fallbacks
 * that ends in a scanner broadcast.
 */
package com.pridatia.camera.photoeditor.beauty.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.google.gson.Gson;

import java.io.File;

public class CommonUtil {
    /**
     * Adds a separator only when parent lacks a trailing slash, so "a/b" and "a/b/" joined with
     * "c" both give "a/b/c"; a null parent throws.
     */
    public static String pathContant(String parent, String child) {
        if (parent.endsWith("/")) {
            return parent + child;
        } else {
            return parent + "/" + child;
        }
    }

    /**
     * Returns null instead of throwing when parsing fails, so callers must null-check and cast the
     * result to clazz themselves.
     */
    public static Object jsonToBean(String json, Class<?> clazz) {
        try {
            return new Gson().fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * Tries three ways in order: insert a MediaStore row, else scan the file, else fall through to
     * notifyAlbum; each step runs only if the one before it threw.
     */
    public static void notifyAlbumInsertToContentProvider(Context context, File fullFile) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, fullFile.toString());
            values.put(MediaStore.Images.Media.DESCRIPTION, "camera image");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // MediaStore date columns are in seconds, so 5250 ms becomes 5.
            long current = System.currentTimeMillis() / 1000;
            values.put(MediaStore.Images.Media.DATE_ADDED, current);
            values.put(MediaStore.Images.Media.DATE_MODIFIED, current);
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            try {
                MediaScannerConnection.scanFile(context, new String[]{fullFile.getPath()},
                        new String[]{"image/png"}, null);
            } catch (Exception e1) {
                notifyAlbum(context, fullFile);
            }
        }
    }

    public static void notifyAlbum(Context context, File fullFile) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fullFile)));
    }
}
