/*
 * Holds one process-wide media list; every call returns that same list, so changes made through it
 * are seen by all callers.
 */
package com.pridatia.camera.photoeditor.beauty.utils;

import com.pridatia.camera.photoeditor.beauty.Model.MediaData;

import java.util.ArrayList;

public class ContentResolverUtils {
    private static ArrayList<MediaData> mediaDataList = new ArrayList<>();

    public static ArrayList<MediaData> getAllMediaDatas() {
        return mediaDataList;
    }
}
