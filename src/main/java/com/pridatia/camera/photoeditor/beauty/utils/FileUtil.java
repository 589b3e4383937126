package com.pridatia.camera.photoeditor.beauty.utils;

import com.pridatia.camera.photoeditor.beauty.removeit.GlobalConfig;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    private static final String ASSETS_PREFIX = "assets://";

    /**
     * The result of mkdirs is ignored, so a folder that already exists is fine.
     */
    public static void createFolder(String path) {
        new File(path).mkdirs();
    }

    /**
     * Reads a UTF-8 text file; a path starting with "assets://" is read from the app's assets
     * through GlobalConfig.context. Returns null if it cannot be read.
     */
    public static String readTextFile(String path) {
        try (InputStream in = path.startsWith(ASSETS_PREFIX)
                ? GlobalConfig.context.getAssets().open(path.substring(ASSETS_PREFIX.length()))
                : new FileInputStream(path)) {
            return IOUtils.toString(in, "UTF-8");
        } catch (IOException e) {
            // A missing file also ends here and gives null.
            e.printStackTrace();
            return null;
        }
    }
}
