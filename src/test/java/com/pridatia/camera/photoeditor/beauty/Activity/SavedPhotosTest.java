/*
 * Checks the saved-photo screens against real JPEG files written into the app's save folder: the
 * share screen for one saved image, the grid of all saved images, and the full-size viewer. Each
 * test writes solid-colour images with chosen modification times and launches an activity under
 * Robolectric. It then reads back the pixels shown, or the content behind the share URI, to prove
 * the right file was used. The before-step points external storage at the save folder's parent and
 * empties the folder, so files from earlier tests in the same process cannot change grid counts or
 * order.
 */
package com.pridatia.camera.photoeditor.beauty.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.pridatia.camera.photoeditor.beauty.EditorTestSupport;
import com.pridatia.camera.photoeditor.beauty.R;
import com.pridatia.camera.photoeditor.beauty.utils.Constants;
import com.pridatia.camera.photoeditor.beauty.utils.GlobalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedPhotosTest {

    @Before
    public void keepExternalStorage() {
        // Constants.SAVE_FOLDER_PATH is fixed when the class loads; on a device external storage never moves.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(Constants.SAVE_FOLDER_PATH).getParent());
        // The folder must exist before it is listed below and before saved() writes into it.
        new File(Constants.SAVE_FOLDER_PATH).mkdirs();
        // Other tests' saved collages stay in the same folder of this process.
        for (File file : new File(Constants.SAVE_FOLDER_PATH).listFiles()) {
            file.delete();
        }
    }

    /**
     * Writes a solid 60x80 JPEG at quality 95 into the save folder and stamps its modification
     * time; the grid test gives the older file 1000 and the newer 2000, so the order is decided by
     * time and not by name.
     */
    private static File saved(String name, int color, long time) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        // A single flat colour survives JPEG's lossy compression close enough for assertRed's
        // loose bounds, where an exact colour compare would fail.
        bitmap.eraseColor(color);
        File file = new File(Constants.SAVE_FOLDER_PATH, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        file.setLastModified(time);
        return file;
    }

    /**
     * Samples pixel (30, 40), the centre of the 60x80 images saved() writes, from the bitmap
     * behind the view's drawable; the cast requires the view to hold a BitmapDrawable.
     */
    private static int shownColor(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(30, 40);
    }

    private static void assertRed(int color) {
        // Bounds rather than equality because JPEG shifts channel values a little; the bounds
        // still tell red from the blue older image.
        assertTrue(Color.red(color) > 200 && Color.blue(color) < 50);
    }

    @Test
    public void shareScreenShowsSavedImageAndSharesItsContentUri() throws Exception {
        File file = saved("IMG_1.jpg", Color.RED, 1000);
        // The share screen takes the image path from the GlobalData singleton, so it has to be set
        // before the activity is built.
        GlobalData.getInstance().setParamObject(file.getAbsolutePath());
        Share_Activity activity = Robolectric.buildActivity(Share_Activity.class).setup().get();
        assertRed(shownColor(activity.findViewById(R.id.share_image)));

        activity.findViewById(R.id.btn_share).performClick();
        // getNextStartedActivity pops the next recorded intent, so each call sees the following
        // launch in order.
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is shared through a content URI under the package name plus ".provider";
        // opening it through the content resolver proves the URI resolves back to the saved red
        // file.
        assertEquals(activity.getPackageName() + ".provider", uri.getAuthority());
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            assertRed(BitmapFactory.decodeStream(in).getPixel(30, 40));
        }

        activity.findViewById(R.id.btn_all_save).performClick();
        assertEquals(All_Save_Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gridListsNewestFirstDeletesSharesAndOpensViewer() throws Exception {
        File older = saved("IMG_old.jpg", Color.BLUE, 1000);
        File newer = saved("IMG_new.jpg", Color.RED, 2000);
        All_Save_Activity activity = Robolectric.buildActivity(All_Save_Activity.class).setup().get();
        GridView grid = activity.findViewById(R.id.save_grid);
        // Grid children exist only after a layout pass; without it getChildCount would be 0.
        EditorTestSupport.layout(activity.getWindow().getDecorView());
        assertEquals(2, grid.getChildCount());

        // Child 0 should be the newest file (red, time 2000), so red read back from the shared
        // stream also proves newest-first order.
        grid.getChildAt(0).findViewById(R.id.save_share).performClick();
        // Unlike the share screen, the grid wraps its ACTION_SEND intent in a chooser, so the
        // stream is one level deeper.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            assertRed(BitmapFactory.decodeStream(in).getPixel(30, 40));
        }

        grid.getChildAt(0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(newer.getAbsolutePath(), open.getStringExtra("img_show"));
        // The viewer is built from the very intent the grid started, so it reads the same
        // "img_show" path.
        Saveimage_Show viewer = Robolectric.buildActivity(Saveimage_Show.class, open).setup().get();
        assertRed(shownColor(viewer.findViewById(R.id.show_image)));

        grid.getChildAt(0).findViewById(R.id.save_delete).performClick();
        // Deleting first asks for confirmation; only the positive button removes the file.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted to the main thread by the click before the files and grid are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(newer.exists());
        assertTrue(older.exists());
        // A fresh layout makes the grid rebuild its children from the shrunken adapter.
        EditorTestSupport.layout(activity.getWindow().getDecorView());
        assertEquals(1, grid.getChildCount());
        assertEquals(1, grid.getAdapter().getCount());
    }
}
