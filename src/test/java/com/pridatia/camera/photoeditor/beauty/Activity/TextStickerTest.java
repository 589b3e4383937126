/*
 * Drives the text-sticker flow end to end: opening the text screen from the editor, choosing
 * fonts, textures and a colour, pressing Done, then handling the resulting sticker on the editor's
 * text layer with simulated touches. Helpers at the bottom open the screen, click list items, pick
 * red from the colour-wheel dialog and dispatch touches in layer coordinates through the editor's
 * window. Results are checked by measuring text width, counting pixels of one exact colour in
 * drawn bitmaps, and reading the sticker's mapped bounds and corner points. The layer is the
 * static Grid_Edit_Activity.sticker, so stickers written earlier in a test stay on it for later
 * steps.
 */
package com.pridatia.camera.photoeditor.beauty.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.pridatia.camera.photoeditor.beauty.EditorTestSupport;
import com.pridatia.camera.photoeditor.beauty.R;
import com.pridatia.camera.photoeditor.beauty.Text_Sticker.Sticker;
import com.pridatia.camera.photoeditor.beauty.Text_Sticker.TextStickerView;
import com.pridatia.camera.photoeditor.beauty.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The text screen opened from the editor's Text button, and the editor's text layer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextStickerTest {

    @Test
    public void textScreenListsFontsAndTexturesAndColourDialogSetsColour() throws Exception {
        Textsticker_Activity text = openTextScreen(EditorTestSupport.openEditor(0).get());
        EditText name = text.findViewById(R.id.name);
        name.setText("Wi");
        RecyclerView fonts = text.findViewById(R.id.text_style_recyclerview);
        // The font list has one item per file in the assets' textfonts folder, the texture list
        // one per Constants.textpattern entry.
        assertEquals(text.getAssets().list("textfonts").length, fonts.getAdapter().getItemCount());
        assertEquals(Constants.textpattern.length, ((RecyclerView) text.findViewById(R.id.text_pattern_recyclerview)).getAdapter().getItemCount());

        choose(text, R.id.text_style_recyclerview, 0);
        // "Wi" is measured after font 0 and again after font 2; a gap over 0.5 px shows the
        // field's typeface really changed.
        float width0 = name.getPaint().measureText("Wi");
        choose(text, R.id.text_style_recyclerview, 2);
        assertNotEquals(width0, name.getPaint().measureText("Wi"), 0.5f);

        choose(text, R.id.text_pattern_recyclerview, 1);
        // Texture 1 becomes the text's fill: more than 20 pixels of the drawn field equal the
        // texture's top-left colour.
        assertTrue(count(EditorTestSupport.draw(name), textureColour(1)) > 20);

        // Picking a colour after a texture replaces it: the field turns red and its paint no
        // longer carries a shader.
        assertEquals(Color.RED, pickRed(text));
        assertEquals(Color.RED, name.getCurrentTextColor());
        assertNull(name.getPaint().getShader());
    }

    @Test
    public void doneAddsTextStickerToEditorAndEmptyTextStays() throws Exception {
        Grid_Edit_Activity editor = EditorTestSupport.openEditor(0).get();
        Textsticker_Activity empty = openTextScreen(editor);
        // Done with an empty field only shows a toast; the screen stays open and no sticker
        // reaches the layer.
        shadowOf(empty).clickMenuItem(R.id.menu_item);
        assertEquals("Please Enter Text", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());
        assertNull(Grid_Edit_Activity.sticker.getCurrentSticker());

        Textsticker_Activity text = writeText(editor, "Wi", 2, -1);
        assertTrue(text.isFinishing());
        Sticker red = Grid_Edit_Activity.sticker.getCurrentSticker();
        TextPaint paint = new TextPaint();
        // Rebuilds the expected paint, font 2 at 40sp, because the sticker's width is the text
        // width plus 20dp of padding; at density 1.0 a 60 px wide "Wi" gives an 80 px sticker,
        // within 1.5 px.
        paint.setTypeface(Typeface.createFromAsset(text.getAssets(), "textfonts/" + Textsticker_Activity.fileList[2]));
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, text.getResources().getDisplayMetrics()));
        float padding = 20 * text.getResources().getDisplayMetrics().density;
        assertEquals(paint.measureText("Wi"), red.getWidth() - padding, 1.5f);
        assertTrue(count(EditorTestSupport.draw(Grid_Edit_Activity.sticker), Color.RED) > 50);

        // A second Done adds a textured sticker that becomes current, while red pixels from the
        // first remain, so adding keeps earlier stickers.
        assertTrue(writeText(editor, "Wi", 0, 2).isFinishing());
        assertNotEquals(red, Grid_Edit_Activity.sticker.getCurrentSticker());
        Bitmap layer = EditorTestSupport.draw(Grid_Edit_Activity.sticker);
        assertTrue(count(layer, textureColour(2)) > 50);
        assertTrue(count(layer, Color.RED) > 0);
    }

    @Test
    public void textStickerMovesFlipsZoomsTurnsComesToFrontAndIsDeleted() throws Exception {
        Grid_Edit_Activity editor = EditorTestSupport.openEditor(0).get();
        TextStickerView layer = Grid_Edit_Activity.sticker;
        writeText(editor, "WWWi", 0, -1);
        Sticker wide = layer.getCurrentSticker();
        // The narrow textured "i" is added last, so it starts on top and current.
        writeText(editor, "i", 0, 1);

        // A tap on the wide one where the narrow one does not reach brings it to the front.
        RectF bound = wide.getMappedBound();
        PointF centre = wide.getMappedCenterPoint();
        // A point 20% across the wide bound, at centre height, lies outside the narrow sticker, so
        // only the wide one can take this tap.
        tap(editor, bound.left + bound.width() * 0.2f, centre.y);
        // The centre, where both overlap, now picks the wide one, showing it was raised above the
        // narrow one.
        tap(editor, centre.x, centre.y);
        assertSame(wide, layer.getCurrentSticker());

        // The flip icon (right-top) mirrors the text: its ink moves to the other side of the centre.
        assertTrue(inkX(layer) < centre.x);
        // Corners come as x, y pairs: pair 0 left-top (delete), pair 1 right-top (flip), pair 3
        // right-bottom (zoom).
        float[] p = wide.getMappedBoundPoints();
        tap(editor, p[2], p[3]);
        assertTrue(inkX(layer) > centre.x);

        // A drag moves it.
        long t = SystemClock.uptimeMillis();
        touch(editor, t, MotionEvent.ACTION_DOWN, centre.x, centre.y);
        touch(editor, t + 20, MotionEvent.ACTION_MOVE, centre.x + 15, centre.y + 10);
        touch(editor, t + 40, MotionEvent.ACTION_MOVE, centre.x + 30, centre.y + 20);
        touch(editor, t + 60, MotionEvent.ACTION_UP, centre.x + 30, centre.y + 20);
        assertEquals(centre.x + 30, wide.getMappedCenterPoint().x, 0.5f);
        assertEquals(centre.y + 20, wide.getMappedCenterPoint().y, 0.5f);

        // The zoom icon (right-bottom) scales and turns it about its centre with the finger.
        centre = wide.getMappedCenterPoint();
        p = wide.getMappedBoundPoints();
        // The finger goes to the right-bottom corner's offset from the centre, scaled by 1.2 and
        // turned 20 degrees; an offset (100, 50) becomes (120, 60) and then about (92.2, 97.4).
        // The top edge should then be 1.2 times longer and slope 20 degrees.
        float side = (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
        double a = Math.toRadians(20);
        float dx = (p[6] - centre.x) * 1.2f, dy = (p[7] - centre.y) * 1.2f;
        float toX = centre.x + (float) (dx * Math.cos(a) - dy * Math.sin(a)), toY = centre.y + (float) (dx * Math.sin(a) + dy * Math.cos(a));
        // Times continue past the drag's so this gesture is not taken as part of it.
        touch(editor, t + 140, MotionEvent.ACTION_DOWN, p[6], p[7]);
        touch(editor, t + 160, MotionEvent.ACTION_MOVE, toX, toY);
        touch(editor, t + 180, MotionEvent.ACTION_UP, toX, toY);
        p = wide.getMappedBoundPoints();
        assertEquals(side * 1.2f, Math.hypot(p[2] - p[0], p[3] - p[1]), 1f);
        assertEquals(20, Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0])), 0.5);

        // Dragged past the edge, it stays inside the layer.
        centre = wide.getMappedCenterPoint();
        touch(editor, t + 200, MotionEvent.ACTION_DOWN, centre.x, centre.y);
        // 2000 px lies past any layer width, so the right edge must stop at the layer's width.
        touch(editor, t + 220, MotionEvent.ACTION_MOVE, centre.x + 2000, centre.y);
        touch(editor, t + 240, MotionEvent.ACTION_UP, centre.x + 2000, centre.y);
        assertEquals(layer.getWidth(), wide.getMappedBound().right, 0.5f);

        // The delete icon (left-top) removes it; the other stays.
        p = wide.getMappedBoundPoints();
        tap(editor, p[0], p[1]);
        assertNull(layer.getCurrentSticker());
        // No red pixels shows the wide sticker is gone; textured pixels show the narrow one is
        // still drawn.
        Bitmap after = EditorTestSupport.draw(layer);
        assertEquals(0, count(after, Color.RED));
        assertTrue(count(after, textureColour(1)) > 5);
    }

    /**
     * The Text button starts the text screen; it is rebuilt from the recorded intent and laid out
     * so list items exist for choose().
     */
    private static Textsticker_Activity openTextScreen(Grid_Edit_Activity editor) {
        editor.findViewById(R.id.tv_text).performClick();
        Intent intent = shadowOf(editor).getNextStartedActivity();
        Textsticker_Activity text = Robolectric.buildActivity(Textsticker_Activity.class, intent).setup().get();
        EditorTestSupport.layout(text.getWindow().getDecorView());
        return text;
    }

    /** Types the words, picks a font and a texture (or red, when texture is -1) and presses Done. */
    private static Textsticker_Activity writeText(Grid_Edit_Activity editor, String words, int font, int texture) {
        Textsticker_Activity text = openTextScreen(editor);
        ((EditText) text.findViewById(R.id.name)).setText(words);
        choose(text, R.id.text_style_recyclerview, font);
        if (texture < 0) {
            pickRed(text);
        } else {
            choose(text, R.id.text_pattern_recyclerview, texture);
        }
        shadowOf(text).clickMenuItem(R.id.menu_item);
        return text;
    }

    private static void choose(Textsticker_Activity text, int list, int position) {
        ((RecyclerView) text.findViewById(list)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Opens the colour dialog, touches the wheel's right edge (red) and presses OK. */
    private static int pickRed(Textsticker_Activity text) {
        text.findViewById(R.id.lout_color).performClick();
        // Lets the click show the dialog before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The wheel is the first child of the dialog's custom-view frame.
        View wheel = ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // DOWN and UP at the wheel's right edge, halfway down, the point the helper's comment
        // calls red.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, wheel.getWidth() - 1, wheel.getHeight() / 2f, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, wheel.getWidth() - 1, wheel.getHeight() / 2f, 0));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((EditText) text.findViewById(R.id.name)).getCurrentTextColor();
    }

    /**
     * Reference colour is the texture's top-left pixel, decoded through the layer's resources.
     */
    private static int textureColour(int position) {
        return BitmapFactory.decodeResource(Grid_Edit_Activity.sticker.getResources(), Constants.textpattern[position]).getPixel(0, 0);
    }

    /**
     * Counts exact ARGB matches with no tolerance, so antialiased edges are missed; callers'
     * thresholds (over 5, 20 or 50) leave room for that.
     */
    private static int count(Bitmap bitmap, int colour) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                n += bitmap.getPixel(x, y) == colour ? 1 : 0;
            }
        }
        return n;
    }

    /** Mean x of the red text's pixels on the layer. */
    private static float inkX(View layer) {
        Bitmap bitmap = EditorTestSupport.draw(layer);
        long sum = 0, n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == Color.RED) {
                    sum += x;
                    n++;
                }
            }
        }
        return sum / (float) n;
    }

    private static void tap(Grid_Edit_Activity editor, float x, float y) {
        long t = SystemClock.uptimeMillis();
        touch(editor, t, MotionEvent.ACTION_DOWN, x, y);
        touch(editor, t + 50, MotionEvent.ACTION_UP, x, y);
    }

    /** A touch at (x, y) of the text layer, dispatched from the editor's window as a finger does. */
    private static void touch(Grid_Edit_Activity editor, long time, int action, float x, float y) {
        int[] at = new int[2];
        // Adds the layer's window position so layer coordinates become window coordinates, then
        // dispatches from the decor view so the event takes the normal touch route.
        Grid_Edit_Activity.sticker.getLocationInWindow(at);
        editor.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(time, time, action, x + at[0], y + at[1], 0));
    }
}
