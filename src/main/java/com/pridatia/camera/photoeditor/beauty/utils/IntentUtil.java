/*
 * Starts an ACTION_SEND for an image URI, optionally pinned to one app package.
 */
package com.pridatia.camera.photoeditor.beauty.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

public class IntentUtil {
    /**
     * 分享图片
     */
    public static void shareImage(Context context, Uri uri, String packageName, int resId) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // A non-empty package that is not installed aborts the share; a toast is shown only
            // when resId is positive, so 0 means fail silently.
            if (!TextUtils.isEmpty(packageName)) {
                if (SystemUtil.isPackageInstalled(context, packageName)) {
                    shareIntent.setPackage(packageName);
                } else {
                    if (resId > 0) {
                        Toast.makeText(context, context.getResources().getString(resId), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

            }
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            context.startActivity(shareIntent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
