package com.pridatia.camera.photoeditor.beauty;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;

/**
 * Robolectric 4.18.1 lists every file below an apk asset folder by its relative path, where Android lists
 * the folder's direct children; the nested asset folders (configs/, sticker/) need Android's answer.
 */
@Implements(value = AssetManager.class, minSdk = 34)
public class DirectChildAssetListShadow extends ShadowArscAssetManager14 {

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        LinkedHashSet<String> names = new LinkedHashSet<>();
        for (String name : ShadowArscAssetManager14.nativeList(ptr, path)) {
            // A nested entry such as "a/b.png" becomes "a". The LinkedHashSet drops repeats and
            // keeps first-seen order, so a folder holding many files is listed once.
            names.add(name.split("/")[0]);
        }
        return names.toArray(new String[0]);
    }
}
