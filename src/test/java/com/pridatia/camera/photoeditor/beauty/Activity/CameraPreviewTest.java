/*
 * Robolectric tests of the camera screen: setup registers two cameras, gives the back one flash
 * modes and a 1280x720 preview size, resets the shared image list and templates, then opens the
 * screen for layout 1 and lays it out. Each test drives buttons through click, which runs posted
 * main-thread work, and checks icons by the resource they were created from, preferences, camera
 * shadows and renderer state read by reflection. The filter strip test sends synthetic swipes to
 * the preview, and the capture test walks the countdown one second at a time.
 */
package com.pridatia.camera.photoeditor.beauty.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.MediaActionSound;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pridatia.camera.photoeditor.beauty.Camera.filter.helper.FilterType;
import com.pridatia.camera.photoeditor.beauty.Camera.glessential.CameraView;
import com.pridatia.camera.photoeditor.beauty.EditorTestSupport;
import com.pridatia.camera.photoeditor.beauty.R;
import com.pridatia.camera.photoeditor.beauty.utils.TemplateDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaActionSound;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The camera screen; a back (id 0) and a front (id 1) camera; the GL surface is made by hand, as Robolectric never makes it. */
@RunWith(RobolectricTestRunner.class)
public class CameraPreviewTest {

    private CameraPreviewActivity activity;
    /**
     * Parameters of the back camera fetched before the screen opens; the tests read its preview
     * size and flash mode.
     */
    private Camera.Parameters back;

    @Before
    public void open() {
        // Camera ids double as facing values: 0 is CAMERA_FACING_BACK and 1 is
        // CAMERA_FACING_FRONT.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            info.orientation = id == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(id, info);
        }
        // Opened and released here only to set what the back camera supports, so the screen can
        // open it afterwards.
        Camera camera = Camera.open(0);
        back = camera.getParameters();
        shadowOf(back).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        shadowOf(back).addSupportedPreviewSize(1280, 720);
        camera.release();
        // selectedImages is static and outlives each test, so it is emptied before every one.
        CameraPreviewActivity.selectedImages.clear();
        // As the start screen does before it opens this screen for the second 3-photo layout.
        All_Combination_Images.templateDataManager = TemplateDataManager.getInstance();
        All_Combination_Images.templateDataManager.initData(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraPreviewActivity.class)
                .putExtra("combination", 1).putExtra("comb_clicked", 1);
        activity = Robolectric.buildActivity(CameraPreviewActivity.class, intent).setup().get();
        // Laid out at the test screen size so views report real widths and heights.
        EditorTestSupport.layout(activity.getWindow().getDecorView());
    }

    private CameraView cameraView() {
        // cameraView is a private field of the activity, read by reflection.
        return ReflectionHelpers.getField(activity, "cameraView");
    }

    private void surfaceReady() {
        cameraView().getGlRender().onSurfaceCreated(null, null);
        cameraView().getGlRender().onSurfaceChanged(null, EditorTestSupport.WIDTH, EditorTestSupport.HEIGHT);
    }

    /**
     * The resource id the ImageView's drawable was created from, which is how button icons are
     * compared.
     */
    private int icon(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensWithPreviewAndFilterButtonTogglesStrip() {
        View preview = activity.findViewById(R.id.camera_view);
        assertEquals(EditorTestSupport.WIDTH, preview.getWidth());
        surfaceReady();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(1280, back.getPreviewSize().width);
        assertEquals(720, back.getPreviewSize().height);
        // The filter strip starts hidden and each press of the filter button flips it.
        View strip = activity.findViewById(R.id.filter_list);
        assertEquals(View.GONE, strip.getVisibility());
        click(R.id.btn_switch_filter);
        assertEquals(View.VISIBLE, strip.getVisibility());
        click(R.id.btn_switch_filter);
        assertEquals(View.GONE, strip.getVisibility());
    }

    @Test
    public void timerAndRatioButtonsCycle() {
        // From the starting state each press advances the delay to 3, 5, 10, then off, and stores
        // it under the preference key "delay".
        int[] delays = {3, 5, 10, 0};
        int[] delayIcons = {R.drawable.main_top_delay_3s, R.drawable.main_top_delay_5s,
                R.drawable.main_top_delay_10s, R.drawable.main_top_delay_off};
        for (int i = 0; i < delays.length; i++) {
            click(R.id.btn_delay);
            assertEquals(delays[i], activity.pictureDelay);
            assertEquals(delayIcons[i], icon(R.id.btn_delay));
            assertEquals(delays[i], PreferenceManager.getDefaultSharedPreferences(activity).getInt("delay", -1));
        }
        // Each row is ratioPicture, the ratio icon, and the preview's layout width and height
        // after that press.
        int[][] ratios = {{3, R.drawable.main_3_4, 1280, 960}, {5, R.drawable.main_1_1, 1280, 1280},
                {10, R.drawable.main_16_9, 1280, 1080}, {0, R.drawable.main_full_screen1, 2048, 2048}};
        View preview = activity.findViewById(R.id.camera_view);
        for (int[] ratio : ratios) {
            click(R.id.btn_ratio);
            assertEquals(ratio[0], activity.ratioPicture);
            assertEquals(ratio[1], icon(R.id.btn_ratio));
            assertEquals(ratio[2], preview.getLayoutParams().width);
            assertEquals(ratio[3], preview.getLayoutParams().height);
        }
    }

    @Test
    public void openingTheScreenAgainListsEachStickerGroupOnce() throws InterruptedException {
        // Waits up to 500 x 10 ms = 5 s for the three sticker groups to arrive from the first
        // opening before opening the screen a second time.
        for (int i = 0; i < 500 && CameraPreviewActivity.stickerLists.size() < 3; i++) {
            Thread.sleep(10);
        }
        Robolectric.buildActivity(CameraPreviewActivity.class, activity.getIntent()).setup();
        // Gives a second load time to finish; the static list must still hold three groups.
        Thread.sleep(1000);
        assertEquals(3, CameraPreviewActivity.stickerLists.size());
    }

    @Test
    public void flashOnBackCameraOnlyAndSwitchChangesFacing() {
        surfaceReady();
        // On the back camera the flash button toggles between torch and off, with matching icons.
        click(R.id.btnFlash);
        assertEquals(R.drawable.main_flash_on, icon(R.id.btnFlash));
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, back.getFlashMode());
        click(R.id.btnFlash);
        assertEquals(R.drawable.main_flash_off, icon(R.id.btnFlash));
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, back.getFlashMode());

        // Switching opens camera 1 and marks the renderer as front-facing; switching back reopens
        // camera 0.
        click(R.id.btn_switch_camera);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(cameraView().getGlRender().isCameraFacingFront);
        // On the front camera the flash is refused with a toast and the icon stays off.
        click(R.id.btnFlash);
        assertEquals("Flash is available at back camera.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.main_flash_off, icon(R.id.btnFlash));
        click(R.id.btn_switch_camera);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertFalse(cameraView().getGlRender().isCameraFacingFront);
    }

    @Test
    public void filterTapAndSwipesSelectFilterAndMoveHighlight() {
        click(R.id.btn_switch_filter);
        EditorTestSupport.layout(activity.getWindow().getDecorView());
        RecyclerView strip = activity.findViewById(R.id.filter_list);
        // Tapping item 2 selects it directly; the swipes then start from there.
        strip.getChildAt(2).performClick();
        assertSelected(strip, 2);
        int last = FilterType.values().length - 1;
        // Worked trace from 2: a left swipe goes to 3, right swipes go to 2, 1 and 0, one more
        // right swipe wraps to the last filter, and a left swipe wraps back to 0.
        int[] expected = {3, 2, 1, 0, last, 0};
        boolean[] left = {true, false, false, false, false, true};
        for (int i = 0; i < expected.length; i++) {
            swipe(left[i]);
            assertSelected(strip, expected[i]);
        }
    }

    private void swipe(boolean left) {
        View preview = activity.findViewById(R.id.camera_view);
        long t = SystemClock.uptimeMillis();
        // A left swipe runs from x 600 to 100 and a right swipe the other way, both at y 600, with
        // one move at the midpoint in between.
        float from = left ? 600 : 100, to = left ? 100 : 600;
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 600, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (from + to) / 2, 600, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to, 600, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertSelected(RecyclerView strip, int position) {
        assertEquals(FilterType.values()[position], cameraView().getGlRender().getFilterType());
        EditorTestSupport.layout(activity.getWindow().getDecorView());
        // Every filter is laid out as a child, so all items can be checked, and only the item at
        // the expected adapter position may have the selected colour.
        assertEquals(FilterType.values().length, strip.getChildCount());
        int selected = ContextCompat.getColor(activity, R.color.selected);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View item = strip.getChildAt(i);
            boolean on = ((ColorDrawable) item.getBackground()).getColor() == selected;
            assertEquals(strip.getChildAdapterPosition(item) == position, on);
        }
    }

    @Test
    public void takePictureCountsDownThenQueuesCaptureAndRefusesWhenFull() {
        // Three images fill the screen's limit, so the shutter must not sound.
        CameraPreviewActivity.selectedImages.add("a.jpg");
        CameraPreviewActivity.selectedImages.add("b.jpg");
        CameraPreviewActivity.selectedImages.add("c.jpg");
        click(R.id.btn_takePicture);
        assertEquals("you can't take more than 3 images", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ShadowMediaActionSound.getPlayCount(MediaActionSound.SHUTTER_CLICK));

        CameraPreviewActivity.selectedImages.clear();
        // One delay press sets a 3 s countdown.
        click(R.id.btn_delay);
        click(R.id.btn_takePicture);
        TextView count = activity.findViewById(R.id.tv_frag_camera_time_lapse_number);
        for (String shown : new String[]{"3", "2", "1"}) {
            assertEquals(View.VISIBLE, count.getVisibility());
            assertEquals(shown, count.getText().toString());
            // The capture button loses its click listener during the countdown, so a second press
            // cannot start another.
            assertFalse(activity.findViewById(R.id.btn_takePicture).hasOnClickListeners());
            assertEquals(0, ShadowMediaActionSound.getPlayCount(MediaActionSound.SHUTTER_CLICK));
            // Advances the main looper clock by one second per number shown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(View.GONE, count.getVisibility());
        // The capture now waits on the renderer for a drawn frame, which Robolectric never draws.
        assertEquals(1, ShadowMediaActionSound.getPlayCount(MediaActionSound.SHUTTER_CLICK));
        assertTrue(CameraPreviewActivity.selectedImages.isEmpty());
    }
}
