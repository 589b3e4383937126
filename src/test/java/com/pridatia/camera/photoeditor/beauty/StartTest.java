/*
 * Starts the app from its manifest launcher entry and checks the first screen. The first test sets
 * that activity up, lays it out at 720x1280, and writes a PNG of it to target/start-screen.png. It
 * checks three layout rows for 2, 3 and 4 photos, then taps the second layout of the 3-photo row
 * twice. Without permissions a dialog shows and nothing starts; after granting them and a pause
 * and resume, CameraPreviewActivity starts with the tapped indexes. The second test checks that
 * onLowMemory does not kill the process.
 */
package com.pridatia.camera.photoeditor.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridatia.camera.photoeditor.beauty.Activity.CameraPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;

/** Starts the app as Android does: the application class, then the launcher activity of the manifest. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherShowsLayoutRowsAndTapAsksPermissionsThenOpensCamera() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first activity answering ACTION_MAIN with CATEGORY_LAUNCHER in this package; its
        // class is loaded by name, so the test follows whatever the manifest declares.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup();
        Activity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap picture = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // target is created relative to the working directory; PNG ignores the quality value and
        // is lossless.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        RecyclerView rows = activity.findViewById(R.id.all_combination_recycler);
        assertEquals(3, rows.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            View row = rows.getChildAt(i);
            // Titles count photos from 2, so row 0 reads "2 Photo Collage" and row 2 reads "4
            // Photo Collage".
            assertEquals((i + 2) + " Photo Collage", ((TextView) row.findViewById(R.id.combination_title)).getText().toString());
            assertTrue(((RecyclerView) row.findViewById(R.id.sub_recycler)).getAdapter().getItemCount() > 0);
        }

        // Row 1 is the 3-photo row, and child 1 of its sub list is that row's second layout.
        View secondLayoutOfThreePhotos = ((RecyclerView) rows.getChildAt(1).findViewById(R.id.sub_recycler)).getChildAt(1)
                .findViewById(R.id.image_combination);
        secondLayoutOfThreePhotos.performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // With permissions missing, the tap only shows the dialog and starts no activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        // The pause and resume cycle runs onResume again after the grant; the root is then laid
        // out again before the second tap.
        controller.pause().resume();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        ((RecyclerView) rows.getChildAt(1).findViewById(R.id.sub_recycler)).getChildAt(1)
                .findViewById(R.id.image_combination).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraPreviewActivity.class.getName(), started.getComponent().getClassName());
        // Both extras equal 1, matching row index 1 and layout index 1 of the tapped cell.
        assertEquals(1, started.getIntExtra("combination", -1));
        assertEquals(1, started.getIntExtra("comb_clicked", -1));
    }

    @Test
    public void lowMemoryKeepsTheAppRunning() {
        RuntimeEnvironment.getApplication().onLowMemory();
        // wasKilled reports whether the process was killed, which onLowMemory must not cause.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }
}
