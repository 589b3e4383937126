/*
 * Covers picture stickers. The editor's Sticker button starts Sticker_Activity, and its sticker
 * grids, time card and feeling sheet each add a Live_Sticker to the editor's sticker_live layer
 * and finish the screen. setUp fills CameraPreviewActivity's static stickerLists through its
 * private getImage, then opens a fresh editor and keeps its layer. openStickerScreen waits for the
 * group strip's adapter, which a worker thread sets, before laying the screen out. touch sends
 * MotionEvents through the editor at layer-relative points, so tests can hit a sticker's icons at
 * its mapped bound points or drag the sticker.
 */
package com.pridatia.camera.photoeditor.beauty.Live_Sticker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pridatia.camera.photoeditor.beauty.Activity.CameraPreviewActivity;
import com.pridatia.camera.photoeditor.beauty.Activity.Grid_Edit_Activity;
import com.pridatia.camera.photoeditor.beauty.Activity.Sticker_Activity;
import com.pridatia.camera.photoeditor.beauty.EditorTestSupport;
import com.pridatia.camera.photoeditor.beauty.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

/** Picture stickers: the sticker screen opened from the editor's Sticker button, and the editor's layer sticker_live. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureStickerTest {

    /**
     * Editor of the current test; tapSwapsLookAndIconsFlipZoomAndDelete replaces it with a second
     * session partway through.
     */
    private Grid_Edit_Activity editor;
    /**
     * The editor's sticker_live view; each newly added sticker is read back from it with
     * getCurrentSticker.
     */
    private Live_StickerView layer;

    @Before
    public void setUp() throws Exception {
        // The camera screen lists assets/sticker into stickerLists before the editor opens.
        CameraPreviewActivity.stickerLists.clear();
        // getImage is private, so it is reached by reflection; the activity is only built, not set
        // up, and the application Context is passed in.
        Method getImage = CameraPreviewActivity.class.getDeclaredMethod("getImage", Context.class);
        getImage.setAccessible(true);
        getImage.invoke(Robolectric.buildActivity(CameraPreviewActivity.class).get(), RuntimeEnvironment.getApplication());
        editor = EditorTestSupport.openEditor(0).get();
        layer = editor.findViewById(R.id.sticker_live);
    }

    @Test
    public void groupsShowAndTappedAssetStickerIsAddedAtCentre() throws Exception {
        Sticker_Activity screen = openStickerScreen();
        RecyclerView strip = screen.findViewById(R.id.sticker_list);
        ViewPager pager = screen.findViewById(R.id.sticker_view);
        // Three sticker groups appear both as strip entries and as pager pages.
        assertEquals(3, strip.getAdapter().getItemCount());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, pager.getVisibility());

        strip.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        EditorTestSupport.layout(screen.getWindow().getDecorView());
        // instantiateItem returns the Fragment of page 2, whose view holds that group's sticker
        // grid.
        GridView grid = ((Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView().findViewById(R.id.gv_stickers);
        assertEquals(4, grid.getCount());
        // Page 2 holds four stickers; tapping index 1 must add asset sticker/c_faces/2.png.
        grid.performItemClick(grid.getChildAt(1), 1, 1);

        assertTrue(screen.isFinishing());
        Live_Sticker added = layer.getCurrentSticker();
        Bitmap expected = BitmapFactory.decodeStream(screen.getAssets().open("sticker/c_faces/2.png"));
        // sameAs checks pixel equality between the decoded asset and the added sticker's bitmap.
        assertTrue(expected.sameAs(((BitmapDrawable) added.getDrawable()).getBitmap()));
        PointF centre = added.getMappedCenterPoint();
        // The new sticker's centre is the layer's centre, within one pixel.
        assertEquals(layer.getWidth() / 2f, centre.x, 1);
        assertEquals(layer.getHeight() / 2f, centre.y, 1);
    }

    @Test
    public void stickerPagerRecreatedAfterRotationKeepsEachGroup() throws Exception {
        editor.findViewById(R.id.tv_sticker).performClick();
        ActivityController<Sticker_Activity> controller = Robolectric.buildActivity(Sticker_Activity.class,
                shadowOf(editor).getNextStartedActivity()).setup();
        EditorTestSupport.layout(controller.get().getWindow().getDecorView());
        // recreate destroys and rebuilds Sticker_Activity; page 1 of the rebuilt pager must still
        // show its own group of three stickers.
        Sticker_Activity screen = controller.recreate().get();
        EditorTestSupport.layout(screen.getWindow().getDecorView());
        ViewPager pager = screen.findViewById(R.id.sticker_view);
        GridView grid = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView().findViewById(R.id.gv_stickers);
        assertEquals(3, grid.getCount());
    }

    @Test
    public void timeCardShowsClockAndIsAddedOnce() throws Exception {
        // Times taken before and after opening allow for the minute turning over while the screen
        // opens.
        SimpleDateFormat clock = new SimpleDateFormat("hh:mm a", Locale.US);
        String before = clock.format(new Date());
        Sticker_Activity screen = openStickerScreen();
        String shown = ((TextView) screen.findViewById(R.id.time)).getText().toString();
        assertTrue(shown, shown.equals(before) || shown.equals(clock.format(new Date())));

        View card = screen.findViewById(R.id.sticker_time);
        // The card's width on screen before the tap; the added sticker must have the same width.
        int cardWidth = card.getWidth();
        card.performClick();
        assertTrue(screen.isFinishing());
        Live_Sticker added = layer.getCurrentSticker();
        assertEquals(cardWidth, added.getWidth());
        // The first mapped bound point's y must lie in the top quarter of the layer.
        assertTrue(added.getMappedBoundPoints()[1] < layer.getHeight() / 4f);

        Sticker_Activity again = openStickerScreen();
        again.findViewById(R.id.sticker_time).performClick();
        // A second time card is refused with this toast; the screen stays open and the layer keeps
        // the first card.
        assertEquals("One Time to added Time Sticker...", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        assertSame(added, layer.getCurrentSticker());
    }

    @Test
    public void feelingSheetOffersTenFeelingsAndAddsTheTappedOne() throws Exception {
        Sticker_Activity screen = openStickerScreen();
        screen.findViewById(R.id.sticker_feeling).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // bottomSheetDialogFragment is static; the idle lets the sheet create its view before the
        // grid is looked up.
        GridView grid = Sticker_Activity.bottomSheetDialogFragment.getView().findViewById(R.id.feel_grid);
        assertEquals(10, grid.getCount());
        // getView builds row 3's view directly instead of relying on the grid's laid-out children;
        // position 3 is the feeling named Sad.
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);

        assertEquals("Sad", Sticker_Activity.feeling_name.getText().toString());
        assertTrue(screen.isFinishing());
        assertEquals(Sticker_Activity.feeling_sticker.getWidth(), layer.getCurrentSticker().getWidth());
        // The sticker shows the tapped feeling's icon (a blue disc), not the card's first one.
        int[] icon = new int[2], card = new int[2];
        // feel_icon's offset from the card plus half its width gives a point inside the icon in
        // card coordinates. The sticker's bitmap must carry emotion_10's pixel at (32, 32) there.
        Sticker_Activity.feel_icon.getLocationInWindow(icon);
        Sticker_Activity.feeling_sticker.getLocationInWindow(card);
        Bitmap sticker = ((BitmapDrawable) layer.getCurrentSticker().getDrawable()).getBitmap();
        int half = Sticker_Activity.feel_icon.getWidth() / 2;
        int expected = BitmapFactory.decodeResource(screen.getResources(), R.drawable.emotion_10).getPixel(32, 32);
        assertEquals(expected, sticker.getPixel(icon[0] - card[0] + half, icon[1] - card[1] + half));
    }

    @Test
    public void tapSwapsLookAndIconsFlipZoomAndDelete() throws Exception {
        openStickerScreen().findViewById(R.id.sticker_time).performClick();
        Live_Sticker card = layer.getCurrentSticker();
        PointF c = card.getMappedCenterPoint();
        // A tap without movement on the card swaps it for a new sticker object with the other
        // look.
        tap(c.x, c.y);
        Live_Sticker white = layer.getCurrentSticker();
        assertNotSame(card, white);
        // The first look has the white card behind the text, the second a clear one.
        assertEquals(Color.WHITE, pixel(card, 0.5f, 0.1f));
        assertEquals(0, Color.alpha(pixel(white, 0.5f, 0.1f)));

        // The drag moves through a midpoint; the centre must follow the full offset (-20, +100)
        // within one pixel.
        drag(c.x, c.y, c.x - 20, c.y + 100);
        PointF moved = layer.getCurrentSticker().getMappedCenterPoint();
        assertEquals(c.x - 20, moved.x, 1);
        assertEquals(c.y + 100, moved.y, 1);

        float[] p = layer.getCurrentSticker().getMappedBoundPoints();
        // The bound point at indexes 2 and 3 is where the flip icon is hit.
        tap(p[2], p[3]);
        assertTrue(layer.getCurrentSticker().isFlippedHorizontally());

        // Drag the zoom icon to 1.5 times its distance from the centre, a quarter turn clockwise.
        float vx = 1.5f * (p[6] - moved.x), vy = 1.5f * (p[7] - moved.y);
        drag(p[6], p[7], moved.x - vy, moved.y + vx);
        float[] q = layer.getCurrentSticker().getMappedBoundPoints();
        assertEquals(moved.x - vy, q[6], 2);
        assertEquals(moved.y + vx, q[7], 2);

        // Tapping the icon at the first bound point removes the sticker, leaving no current
        // sticker.
        tap(q[0], q[1]);
        assertNull(layer.getCurrentSticker());

        // In a later editor session the first tap on a card swaps it too, and the next swaps it back.
        editor = EditorTestSupport.openEditor(0).get();
        layer = editor.findViewById(R.id.sticker_live);
        openStickerScreen().findViewById(R.id.sticker_time).performClick();
        c = layer.getCurrentSticker().getMappedCenterPoint();
        tap(c.x, c.y);
        assertEquals(0, Color.alpha(pixel(layer.getCurrentSticker(), 0.5f, 0.1f)));
        tap(c.x, c.y);
        assertEquals(Color.WHITE, pixel(layer.getCurrentSticker(), 0.5f, 0.1f));
    }

    @Test
    public void lockedLayerIgnoresTouchesAndDrawsNoIcons() throws Exception {
        openStickerScreen().findViewById(R.id.sticker_time).performClick();
        Live_Sticker card = layer.getCurrentSticker();
        float[] p = card.getMappedBoundPoints();
        // Before locking, the icon drawn at the first bound point leaves a non-zero pixel there.
        assertNotEquals(0, EditorTestSupport.draw(layer).getPixel((int) p[0], (int) p[1]));

        // Any AsyncTask the Done click starts then runs at once on the test thread, so its effects
        // are in place before the next assert.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        editor.findViewById(R.id.iv_done).performClick();
        // After Done the same pixel is 0, so no icon is drawn.
        assertEquals(0, EditorTestSupport.draw(layer).getPixel((int) p[0], (int) p[1]));
        // Neither this drag nor the tap on the icon point may change the current sticker or its
        // bound points.
        drag(p[0] + 20, p[1] + 10, p[0] + 80, p[1] + 90);
        tap(p[0], p[1]);
        assertSame(card, layer.getCurrentSticker());
        assertArrayEquals(p, card.getMappedBoundPoints(), 0);
    }

    private Sticker_Activity openStickerScreen() throws InterruptedException {
        editor.findViewById(R.id.tv_sticker).performClick();
        Intent intent = shadowOf(editor).getNextStartedActivity();
        Sticker_Activity screen = Robolectric.buildActivity(Sticker_Activity.class, intent).setup().get();
        // The group strip is filled from a worker thread through runOnUiThread.
        RecyclerView strip = screen.findViewById(R.id.sticker_list);
        // Polls up to 500 times, 10 ms apart (about 5 s), idling the main looper so the posted
        // task that sets the adapter runs.
        for (int i = 0; i < 500 && strip.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Also runs main-looper tasks posted with delays of up to 2.5 seconds before the screen is
        // laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        EditorTestSupport.layout(screen.getWindow().getDecorView());
        return screen;
    }

    private static int pixel(Live_Sticker sticker, float x, float y) {
        Bitmap b = ((BitmapDrawable) sticker.getDrawable()).getBitmap();
        // x and y are fractions of the bitmap's size, so (0.5, 0.1) picks the pixel at half width
        // and a tenth down.
        return b.getPixel((int) (x * b.getWidth()), (int) (y * b.getHeight()));
    }

    private void drag(float x, float y, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        // Down, a move to the midpoint, a move to the end, then up there, so the sticker sees
        // motion in two steps.
        touch(MotionEvent.ACTION_MOVE, (x + toX) / 2, (y + toY) / 2);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private void touch(int action, float x, float y) {
        int[] at = new int[2];
        layer.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // Event coordinates are in window space, so the layer's window offset is added to the
        // layer-relative point.
        MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + x, at[1] + y, 0);
        // Dispatching through the editor sends the event down the normal view path to the layer.
        editor.dispatchTouchEvent(event);
        event.recycle();
    }
}
