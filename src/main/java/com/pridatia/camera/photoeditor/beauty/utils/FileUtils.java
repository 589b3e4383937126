package com.pridatia.camera.photoeditor.beauty.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.pridatia.camera.photoeditor.beauty.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {
    private static final String TAG = "FileUtils";

    public interface FileSavedCallback {
        void onFileSaved(String path);
    }

    /**
     * Extracts the zip at assetPath in the assets into outDir, keeping the entry names.
     * Failures are logged.
     */
    public static void upZipFile(Context context, String assetPath, String outDir) {
        // One buffer serves every entry.
        byte[] buffer = new byte[8192];
        try (ZipInputStream zip = new ZipInputStream(context.getAssets().open(assetPath))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(outDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parents are made here because a zip may hold files without entries for their
                // folders.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int len;
                    // Reading stops at the end of the current entry only.
                    while ((len = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                }
            }
        } catch (IOException e) {
            // One failing entry stops the remaining ones.
            Log.e(TAG, "upZipFile " + assetPath, e);
        }
    }

    /**
     * Camera shots go to the hidden folder "/.<app_name>" on external storage, the folder that
     * Grid_Edit_Activity removes after a collage is saved. Returns the file's path, or null
     * when it could not be written.
     */
    public static String saveJpeg(Context context, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStorageDirectory(), "." + context.getString(R.string.app_name));
        dir.mkdirs();
        // Two shots taken in the same millisecond get the same name, and the later overwrites the
        // earlier.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            Log.e(TAG, "saveJpeg " + file, e);
            return null;
        }
        return file.getAbsolutePath();
    }
}
