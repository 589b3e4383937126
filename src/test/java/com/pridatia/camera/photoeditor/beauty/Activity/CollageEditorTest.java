/*
 * Drives the collage editor through real touch events, clicks and back presses, then checks the
 * outcome by reading cell bounds, image matrices and pixels of the drawn collage. Each test gets a
 * fresh editor from open and tears it down in close. Gestures are built by touch in collage
 * coordinates, shifted into window coordinates and dispatched through the activity. After each
 * gesture or click, idle runs queued main-thread work and lays the window out again before
 * anything is measured.
 */
package com.pridatia.camera.photoeditor.beauty.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.pridatia.camera.photoeditor.beauty.Custom.CollageCombineView;
import com.pridatia.camera.photoeditor.beauty.Custom.PieceView;
import com.pridatia.camera.photoeditor.beauty.EditorTestSupport;
import com.pridatia.camera.photoeditor.beauty.Fragment.NavigationFragmentManager;
import com.pridatia.camera.photoeditor.beauty.Fragment.SingleEditNavigationFragment;
import com.pridatia.camera.photoeditor.beauty.Model.CollageViewDataSet;
import com.pridatia.camera.photoeditor.beauty.Model.pictureFacer;
import com.pridatia.camera.photoeditor.beauty.R;
import com.pridatia.camera.photoeditor.beauty.utils.Constants;
import com.pridatia.camera.photoeditor.beauty.utils.GlobalData;
import com.pridatia.camera.photoeditor.beauty.utils.MatrixMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The collage editor opened as the camera screen opens it: a red and a blue photo side by side, 720 px wide. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w720dp-h1280dp", shadows = CollageEditorTest.RealBackShadow.class)
public class CollageEditorTest {

    private static final int SPACING = 12; // the opening scale 8, 1.5 dp a step, at density 1
    private ActivityController<Grid_Edit_Activity> controller;
    private Grid_Edit_Activity activity;
    /**
     * The collage view; its first child is the group holding one PieceView per cell, which cells
     * and cell read.
     */
    private CollageCombineView collage;

    @Before
    public void open() throws Exception {
        controller = EditorTestSupport.openEditor(0);
        activity = controller.get();
        collage = activity.findViewById(R.id.ccv_collage_view);
    }

    @After
    public void close() {
        // Takes the editor through pause, stop and destroy in the order Android would.
        controller.pause().stop().destroy();
    }

    @Test
    public void eachPhotoFillsItsOwnCell() {
        // Two cells split the 720 by 720 collage at x = 360, and the second cell's piece data
        // keeps a move rect equal to its view bounds.
        assertEquals(2, cells().getChildCount());
        assertEquals(new Rect(0, 0, 360, 720), bounds(cell(0)));
        assertEquals(new Rect(360, 0, 720, 720), bounds(cell(1)));
        assertEquals("[360, 0, 720, 720]", cell(1).getPieceData().getMoveRect().toString());
        Bitmap shown = EditorTestSupport.draw(collage);
        // Red is sampled just inside the outer spacing at (13, 13), at the cell centre, and at
        // (353, 707): the last pixel before half the spacing at the seam and the full spacing at
        // the bottom, 360 - 6 - 1 and 720 - 12 - 1.
        for (int[] p : new int[][]{{SPACING + 1, SPACING + 1}, {180, 360}, {360 - SPACING / 2 - 1, 720 - SPACING - 1}}) {
            assertColor(Color.RED, shown.getPixel(p[0], p[1]));
        }
        assertColor(Color.BLUE, shown.getPixel(540, 360));
        // x = 6 lies in the outer spacing and x = 360 on the seam, and both stay fully
        // transparent.
        assertEquals(0, Color.alpha(shown.getPixel(SPACING / 2, 360)));
        assertEquals(0, Color.alpha(shown.getPixel(360, 360)));
    }

    @Test
    public void touchMovesAndZoomsPhotosAndTapSelectsACell() {
        // Panning inside cell 0 from x 180 to 230 must shift its image translation by the same 50
        // px, within 1 px.
        float x0 = value(cell(0), Matrix.MTRANS_X);
        drag(180, 360, 230, 360);
        assertEquals(x0 + 50, value(cell(0), Matrix.MTRANS_X), 1);

        float scale = Math.abs(value(cell(1), Matrix.MSCALE_X));
        touch(MotionEvent.ACTION_DOWN, 540, 200);
        // A second finger, pointer index 1, goes down on cell 1 200 px below the first.
        touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 540, 200, 540, 400);
        // Four moves spread the fingers from 200 px apart to 400, 25 px each way per step,
        // doubling the span; only a scale gain above 1.3 is required.
        for (int step = 1; step <= 4; step++) {
            touch(MotionEvent.ACTION_MOVE, 540, 200 - 25 * step, 540, 400 + 25 * step);
        }
        touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 540, 100, 540, 500);
        touch(MotionEvent.ACTION_UP, 540, 100);
        assertTrue(Math.abs(value(cell(1), Matrix.MSCALE_X)) > scale * 1.3f);
        // Neither the pan nor the pinch selects a cell.
        assertFalse(cell(0).isSelected() || cell(1).isSelected());

        tap(540, 360);
        Bitmap shown = EditorTestSupport.draw(collage);
        // With cell 1 selected, its edge at x = 366, just past half the spacing at the seam, is
        // drawn in the selected colour, while cell 0's last red pixel at x = 353 is unchanged.
        assertEquals(activity.getColor(R.color.selected), shown.getPixel(360 + SPACING / 2, 360));
        assertColor(Color.RED, shown.getPixel(360 - SPACING / 2 - 1, 360));
        // Selecting a cell puts the single-edit panel on top of the navigation fragment manager.
        assertTrue(NavigationFragmentManager.getInstance().getTopFragment() instanceof SingleEditNavigationFragment);
        tap(180, 360);
        assertTrue(cell(0).isSelected());
        assertFalse(cell(1).isSelected());

        // Through RealBackShadow the first back press pops the single-edit panel and clears the
        // selection with no dialog; only the second brings up the exit dialog.
        activity.onBackPressed();
        idle();
        assertFalse(cell(0).isSelected() || cell(1).isSelected());
        assertEquals(null, ShadowDialog.getLatestDialog());
        activity.onBackPressed();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void draggingTheDividingLineResizesBothCells() {
        // Starting on the seam at x = 360 drags the dividing line to 460, so cell 0 widens to 460
        // px and cell 1 narrows to 260.
        drag(360, 360, 400, 360, 460, 360);
        assertEquals(new Rect(0, 0, 460, 720), bounds(cell(0)));
        assertEquals(new Rect(460, 0, 720, 720), bounds(cell(1)));
        // x = 430, blue before the drag, now lies in the widened red cell.
        assertColor(Color.RED, EditorTestSupport.draw(collage).getPixel(430, 360));
    }

    @Test
    public void draggingAPhotoOntoTheOtherCellSwapsThem() {
        drag(180, 360, 280, 360, 300, 360); // a pan that reaches the photo's edge, inside the cell
        drag(340, 360, 380, 360); // a short pan that crosses the seam: the photo never reached its edge
        // Neither pan swapped the photos: cell 0 still shows red.
        assertColor(Color.RED, EditorTestSupport.draw(collage).getPixel(180, 360));

        // A long drag from cell 0 to x = 500 in cell 1 marks cell 1 as selected while the finger
        // is still down.
        touch(MotionEvent.ACTION_DOWN, 180, 360);
        touch(MotionEvent.ACTION_MOVE, 300, 360);
        touch(MotionEvent.ACTION_MOVE, 500, 360);
        assertTrue(cell(1).isSelected());
        // Lifting the finger clears that mark, and the two photos trade cells.
        touch(MotionEvent.ACTION_UP, 500, 360);
        assertFalse(cell(1).isSelected());
        Bitmap shown = EditorTestSupport.draw(collage);
        assertColor(Color.BLUE, shown.getPixel(180, 360));
        assertColor(Color.RED, shown.getPixel(540, 360));
    }

    @Test
    public void singleEditMirrorsFlipsAndReplacesTheSelectedPhoto() throws Exception {
        tap(540, 360);
        click(R.id.tv_mirror);
        // Mirror negates the x scale of the selected cell's matrix only; cell 0 keeps a positive
        // scale.
        assertTrue(value(cell(1), Matrix.MSCALE_X) < 0);
        assertTrue(value(cell(0), Matrix.MSCALE_X) > 0);
        click(R.id.tv_flip);
        // Flip negates the y scale in the same way.
        assertTrue(value(cell(1), Matrix.MSCALE_Y) < 0);

        pictureFacer green = new pictureFacer();
        green.setPicturePath(EditorTestSupport.photo("green", Color.GREEN).getPath());
        // allpictures is static, so it is emptied and given one green photo, making that the only
        // entry the replace panel lists.
        ImageFolder_Activity.allpictures.clear();
        ImageFolder_Activity.allpictures.add(green);
        click(R.id.tv_replace);
        RecyclerView pictures = activity.findViewById(R.id.rc_edit_replace);
        // Choosing the first listed photo and then Done closes the replace panel and puts green in
        // the selected cell 1, while cell 0 stays red.
        pictures.getChildAt(0).findViewById(R.id.iv_edit_photo).performClick();
        idle();
        click(R.id.iv_done_frag);
        assertEquals(null, activity.findViewById(R.id.rc_edit_replace));
        Bitmap shown = EditorTestSupport.draw(collage);
        assertColor(Color.RED, shown.getPixel(180, 360));
        assertColor(Color.GREEN, shown.getPixel(540, 360));
    }

    @Test
    public void flipKeepsTheStoredMirrorMatrix() {
        tap(540, 360);
        click(R.id.tv_mirror);
        // A copy is taken so that, if flip changed the stored matrix in place, the comparison
        // would still see the difference.
        Matrix mirrored = new Matrix(MatrixMessage.getInstance().getMirrorMatrix());
        click(R.id.tv_flip);
        assertEquals(mirrored, MatrixMessage.getInstance().getMirrorMatrix());
    }

    @Test
    public void aLayoutReadBackFromItsSerialFormStillResizes() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The current template goes through Java serialisation, and the copy read back replaces
        // the view's data set, so the seam drag is checked on a deserialised layout rather than
        // the in-memory instance.
        new ObjectOutputStream(bytes).writeObject(GlobalData.getInstance().getShowTemplate());
        collage.getViewController().setCollageViewDataSet((CollageViewDataSet)
                new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject());
        // idle lets the view lay out with the new data set before the drag.
        idle();
        drag(360, 360, 400, 360, 460, 360);
        assertEquals(new Rect(0, 0, 460, 720), bounds(cell(0)));
        assertEquals(new Rect(460, 0, 720, 720), bounds(cell(1)));
    }

    @Test
    public void gridPanelChangesTheLayoutDismissReturnsSaveKeeps() {
        click(R.id.tv_grid2);
        RecyclerView layouts = activity.findViewById(R.id.rc_grid);
        // The grid panel offers two layouts for two photos; item 1 stacks them, splitting at y =
        // 360.
        assertEquals(2, layouts.getAdapter().getItemCount());
        layouts.getChildAt(1).findViewById(R.id.iv_template_preview).performClick();
        idle();
        assertEquals(new Rect(0, 0, 720, 360), bounds(cell(0)));
        assertEquals(new Rect(0, 360, 720, 720), bounds(cell(1)));
        // Dismiss discards the choice and the side-by-side split returns.
        click(R.id.bt_dissmiss);
        assertEquals(new Rect(0, 0, 360, 720), bounds(cell(0)));

        click(R.id.tv_grid2);
        ((RecyclerView) activity.findViewById(R.id.rc_grid)).getChildAt(1).findViewById(R.id.iv_template_preview).performClick();
        // Save keeps the stacked layout and hides the navigation container; red then sits in the
        // top half and blue in the bottom.
        click(R.id.iv_grid_save);
        assertEquals(View.GONE, activity.findViewById(R.id.fl_navigation_container_fragment).getVisibility());
        assertEquals(new Rect(0, 360, 720, 720), bounds(cell(1)));
        Bitmap shown = EditorTestSupport.draw(collage);
        assertColor(Color.RED, shown.getPixel(360, 180));
        assertColor(Color.BLUE, shown.getPixel(360, 540));
    }

    @Test
    public void ratioPanelResizesTheCollageAndTheCellsFollow() {
        click(R.id.tv_scale2);
        int[] ids = {R.id.ratio_11, R.id.ratio_12, R.id.ratio_23, R.id.ratio_34, R.id.ratio_43, R.id.ratio_32};
        // Each size is the largest box of its ratio inside 720 by 720; for example, 3:4 gives 540
        // by 720 and 3:2 gives 720 by 480.
        int[][] sizes = {{720, 720}, {360, 720}, {480, 720}, {540, 720}, {720, 540}, {720, 480}};
        // Running from the last ratio back to 1:1 makes every click differ from the size before
        // it, and the loop ends at the opening square.
        for (int i = 5; i >= 0; i--) {
            click(ids[i]);
            assertEquals(sizes[i][0], collage.getWidth());
            assertEquals(sizes[i][1], collage.getHeight());
            // Cell 1 stays the right half at every size, for example from 270 to 540 at 3:4.
            assertEquals(new Rect(sizes[i][0] / 2, 0, sizes[i][0], sizes[i][1]), bounds(cell(1)));
        }
    }

    @Test
    public void adjustSlidersSetCornersAndSpacingDismissRestoresSaveStores() throws Exception {
        click(R.id.tv_adjust2);
        SeekBar scale = activity.findViewById(R.id.sb_scale);
        SeekBar corner = activity.findViewById(R.id.sb_size);
        assertEquals(80, scale.getProgress());
        // At 0 the spacing is gone and red reaches pixel (1, 1).
        scale.setProgress(0);
        assertColor(Color.RED, EditorTestSupport.draw(collage).getPixel(1, 1));
        // At 100 the spacing is wider than 13 px, so x = 13, which was red at the opening spacing,
        // turns transparent.
        scale.setProgress(100);
        assertEquals(0, Color.alpha(EditorTestSupport.draw(collage).getPixel(SPACING + 1, 360)));
        // A corner value of 60 rounds the cell corner enough that (16, 16) falls outside it.
        corner.setProgress(60);
        assertEquals(0, Color.alpha(EditorTestSupport.draw(collage).getPixel(16, 16)));
        // Dismiss restores the opening 12 px spacing and square corners: (12, 12) is red again and
        // x = 11 is transparent.
        click(R.id.bt_dissmiss);
        Bitmap shown = EditorTestSupport.draw(collage);
        assertColor(Color.RED, shown.getPixel(SPACING, SPACING));
        assertEquals(0, Color.alpha(shown.getPixel(SPACING - 1, 360)));

        click(R.id.tv_adjust2);
        ((SeekBar) activity.findViewById(R.id.sb_size)).setProgress(60);
        click(R.id.iv_grid_save);
        // Only the corner was changed before save: slider 60 is stored as 30, while the scale
        // keeps the opening 8.
        assertEquals(8, activity.getOldScale());
        assertEquals(30, activity.getOldCorner());
        // The whole window is drawn and written to target/editor.png for inspection; nothing
        // asserts on the file.
        shown = EditorTestSupport.draw(activity.getWindow().getDecorView());
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/editor.png")) {
            shown.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void backgroundShowsThroughTheSpacingDismissSetsBlack() {
        click(R.id.tv_background);
        RecyclerView patterns = activity.findViewById(R.id.rc_back);
        // Pattern 0 fills the spacing with white, sampled at x = 6.
        patterns.getChildAt(0).findViewById(R.id.iv_template_preview).performClick();
        assertEquals(Color.WHITE, EditorTestSupport.draw(collage).getPixel(SPACING / 2, 360));
        // Pattern 2 is some other fully opaque fill.
        patterns.getChildAt(2).findViewById(R.id.iv_template_preview).performClick();
        int pattern = EditorTestSupport.draw(collage).getPixel(SPACING / 2, 360);
        assertNotEquals(Color.WHITE, pattern);
        assertEquals(255, Color.alpha(pattern));
        // Dismissing the background panel leaves the spacing black.
        click(R.id.bt_back_dissmiss);
        assertEquals(Color.BLACK, EditorTestSupport.draw(collage).getPixel(SPACING / 2, 360));
    }

    @Test
    public void doneSavesTheCollageAndOpensShareBackWithEditsAsks() {
        // AsyncTasks now run at once on the calling thread, so the save work runs inside the
        // click.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        click(R.id.iv_done);
        // Three seconds of main-looper time let delayed main-thread work run before the share
        // launch and toast are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Share_Activity.class.getName(), share.getComponent().getClassName());
        assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast());
        // The saved file's path is handed on as GlobalData's param object.
        String path = (String) GlobalData.getInstance().getParamObject();
        assertTrue(path.startsWith(Constants.SAVE_FOLDER_PATH));
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(720, saved.getWidth());
        assertColor(Color.RED, saved.getPixel(180, 360));

        // After Done, a tap selects cell 0; one back press clears it, the next one asks, and
        // confirming finishes the editor.
        tap(180, 360);
        activity.onBackPressed();
        idle();
        activity.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doneSavesTheCollageAsItWasAtDoneEvenWithTheSaveFolderGone() {
        // The folder made at app start is gone, and the view redraws before the worker writes.
        File folder = new File(Constants.SAVE_FOLDER_PATH);
        // The save folder is emptied and removed, so the save only succeeds if it creates the
        // folder again.
        for (File file : folder.listFiles()) {
            file.delete();
        }
        assertTrue(folder.delete());
        // The worker's task is held in a list instead of being run, so the view can change between
        // Done and the write.
        List<Runnable> worker = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(worker::add);
        click(R.id.iv_done);
        // Hiding cell 0 before the held task runs shows that the saved image is the one taken at
        // Done: red still appears at (180, 360).
        cell(0).setVisibility(View.INVISIBLE);
        worker.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast());
        Bitmap saved = BitmapFactory.decodeFile((String) GlobalData.getInstance().getParamObject());
        assertColor(Color.RED, saved.getPixel(180, 360));
    }

    /** Robolectric's Activity.onBackPressed only finishes; Android's first pops the fragment back stack. */
    @Implements(android.app.Activity.class)
    public static class RealBackShadow extends ShadowActivity {
        @Implementation
        protected void onBackPressed() {
            // Calls the framework's own Activity.onBackPressed through the reflector's @Direct
            // method, going around Robolectric's shadow.
            reflector(BackPressed.class, realActivity).onBackPressed();
        }

        @ForType(android.app.Activity.class)
        interface BackPressed {
            @Direct
            void onBackPressed();
        }
    }

    /** Photos pass through JPEG, so a colour may be a step off. */
    private static void assertColor(int expected, int actual) {
        // Checks each of the four bytes, blue first and alpha last, within 8; for example,
        // expected 0xFFFF0000 passes for 0xFFF90604, and the hex of the actual colour is the
        // failure message.
        for (int shift = 0; shift < 32; shift += 8) {
            assertEquals(Integer.toHexString(actual), expected >>> shift & 0xFF, actual >>> shift & 0xFF, 8);
        }
    }

    private ViewGroup cells() {
        // The collage's first child holds one PieceView per cell.
        return (ViewGroup) collage.getChildAt(0);
    }

    private PieceView cell(int i) {
        return (PieceView) cells().getChildAt(i);
    }

    private static Rect bounds(View v) {
        return new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
    }

    private static float value(PieceView cell, int index) {
        float[] values = new float[9];
        // Reads all nine matrix entries; index is one of Matrix's constants such as MTRANS_X or
        // MSCALE_Y.
        cell.getImageMatrix().getValues(values);
        return values[index];
    }

    private void idle() {
        // Runs queued main-thread work, then lays the window out again so bounds and pixels read
        // afterwards are current.
        shadowOf(Looper.getMainLooper()).idle();
        EditorTestSupport.layout(activity.getWindow().getDecorView());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void tap(float x, float y) {
        // A drag with a single point: down and up at the same place, with no moves.
        drag(x, y);
    }

    /** A one-finger gesture through the window: down at the first point, moves to the others, up at the last. */
    private void drag(float... xy) {
        // xy holds x, y pairs and needs at least one pair; the last pair is where the finger
        // lifts.
        touch(MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            touch(MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        }
        touch(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
        // idle follows only the final up, so the moves in between are dispatched with no layout
        // between them.
        idle();
    }

    /** One event with a pointer at each (x, y) pair, given in the collage's coordinates. */
    private void touch(int action, float... xy) {
        int[] at = new int[2];
        // The collage's window offset turns collage coordinates into window coordinates; if the
        // collage sat at (0, 96), (180, 360) would be sent at (180, 456).
        collage.getLocationInWindow(at);
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids equal their index, so the pointer index shifted into a pointer down or
            // up action is also that pointer's id.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = at[0] + xy[2 * i];
            coords[i].y = at[1] + xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords,
                0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        activity.dispatchTouchEvent(event);
        // The event is recycled once the activity has handled it.
        event.recycle();
    }
}
