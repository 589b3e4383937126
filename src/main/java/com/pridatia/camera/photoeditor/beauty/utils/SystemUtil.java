/*
 * Reports whether a package with the given name is installed.
 */
package com.pridatia.camera.photoeditor.beauty.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class SystemUtil {
    public static boolean isPackageInstalled(Context context, String pkg) {
        try {
            // A NameNotFoundException means no such package; any other result counts as installed.
            context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }
}
