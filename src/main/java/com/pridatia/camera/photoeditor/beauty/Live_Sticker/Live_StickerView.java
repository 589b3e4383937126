/*
 * Keeps an ordered stack of picture stickers drawn above the layout's children, and lets the user
 * drag, pinch-scale, rotate, flip and delete the selected one. Touches run through a small mode
 * machine. A down on a corner icon hands the gesture to that icon's Live_StickerIconEvent, and a
 * down on a sticker starts a drag. A second finger turns a drag into a pinch, and a down on empty
 * space clears the selection and returns false. Each move rebuilds the matrix from downMatrix, the
 * matrix saved at the gesture's start, plus the total change. Stickers added before the view has a
 * size get their first matrix in onSizeChanged.
 */
package com.pridatia.camera.photoeditor.beauty.Live_Sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.pridatia.camera.photoeditor.beauty.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's layer of picture stickers. The current sticker gets a border and three icons:
 * delete (top-left), flip (top-right) and zoom/rotate (bottom-right).
 */
public class Live_StickerView extends FrameLayout {

    /**
     * Callbacks are made only when a listener is set; the touch handler, addSticker,
     * removeCurrentSticker and flipCurrentSticker make them.
     */
    public interface OnStickerOperationListener {
        void onStickerAdded(Live_Sticker sticker);

        void onStickerClicked(Live_Sticker sticker);

        void onStickerDragFinished(Live_Sticker sticker);

        void onStickerDeleted(Live_Sticker sticker);

        void onStickerDoubleTapped(Live_Sticker sticker);

        void onStickerZoomFinished(Live_Sticker sticker);

        void onStickerFlipped(Live_Sticker sticker);

        void onStickerTouchedDown(Live_Sticker sticker);
    }

    /**
     * NONE means no gesture, DRAG one finger on a sticker, ZOOM two fingers scaling and rotating
     * it, and ICON a corner icon that owns the whole gesture.
     */
    private static final int MODE_NONE = 0, MODE_DRAG = 1, MODE_ZOOM = 2, MODE_ICON = 3;

    /** An icon on a corner of the current sticker (0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom). */
    private static class Icon {
        final Drawable drawable;
        final int corner;
        final Live_StickerIconEvent event;

        Icon(Drawable drawable, int corner, Live_StickerIconEvent event) {
            this.drawable = drawable;
            this.corner = corner;
            this.event = event;
        }
    }

    private final List<Live_Sticker> stickers = new ArrayList<>();
    private final List<Icon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Drag and zoom reset the sticker to this snapshot on every move, then apply the full change
     * since the gesture began rather than stacking per-event deltas.
     */
    private final Matrix downMatrix = new Matrix();
    /**
     * Icons are drawn with this radius and hit-tested within 1.5 times it; at density 2 that is 30
     * px drawn and 45 px of reach.
     */
    private final float iconRadius;
    /**
     * A one-finger drag that stays within this distance on both axes is reported as a click, not a
     * drag.
     */
    private final int touchSlop;
    private Live_Sticker currentSticker;
    private Icon currentIcon;
    private OnStickerOperationListener onStickerOperationListener;
    private boolean locked;
    private int mode = MODE_NONE;
    private boolean moved;
    /**
     * midX and midY hold the sticker centre at gesture start, used as the pivot. oldDistance and
     * oldRotation hold the finger span and angle then, the bases for the scale ratio and the angle
     * difference.
     */
    private float downX, downY, midX, midY, oldDistance, oldRotation;

    public Live_StickerView(Context context) {
        this(context, null);
    }

    public Live_StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Live_StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        iconRadius = 15 * getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        // A translucent black disc (alpha 0x99) behind each icon glyph keeps the white icons
        // visible on light pictures.
        iconPaint.setColor(0x99000000);
        // findIcon returns the first icon in this list within reach, so list order breaks ties.
        // Corners 0, 1 and 3 are used, and the left-bottom corner has no icon.
        icons.add(new Icon(ContextCompat.getDrawable(context, R.drawable.sticker_ic_close_white_18dp), 0, new Live_DeleteIconEvent()));
        icons.add(new Icon(ContextCompat.getDrawable(context, R.drawable.sticker_ic_flip_white_18dp), 1, new Live_FlipHorizontallyEvent()));
        icons.add(new Icon(ContextCompat.getDrawable(context, R.drawable.sticker_ic_scale_white_18dp), 3, new Live_ZoomIconEvent()));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // place() leaves stickers unplaced while the view is 0 by 0; the first real size gives
        // those stickers their starting matrix.
        for (Live_Sticker sticker : stickers) {
            if (!sticker.placed) {
                place(sticker);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so stickers sit above them. Stickers are drawn in list order,
        // so the last added is on top, matching findSticker's reverse scan.
        super.dispatchDraw(canvas);
        for (Live_Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        // Locking hides the selection frame and icons as well as ignoring touches.
        if (locked || currentSticker == null) {
            return;
        }
        float[] p = currentSticker.getMappedBoundPoints();
        // The frame joins corners in order left-top, right-top, right-bottom, left-bottom (index
        // pairs 0-1, 2-3, 6-7, 4-5), so a rotated sticker gets a rotated frame.
        canvas.drawLine(p[0], p[1], p[2], p[3], borderPaint);
        canvas.drawLine(p[2], p[3], p[6], p[7], borderPaint);
        canvas.drawLine(p[6], p[7], p[4], p[5], borderPaint);
        canvas.drawLine(p[4], p[5], p[0], p[1], borderPaint);
        int r = (int) (iconRadius * 0.7f);
        for (Icon icon : icons) {
            // Corner index times two picks the x slot in the mapped point array; corner 3 reads
            // p[6] and p[7].
            int x = (int) p[icon.corner * 2], y = (int) p[icon.corner * 2 + 1];
            canvas.drawCircle(x, y, iconRadius, iconPaint);
            if (icon.drawable != null) {
                icon.drawable.setBounds(x - r, y - r, x + r, y + r);
                icon.drawable.draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch go to views below while locked.
        if (locked) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moved = false;
                // Icons are tested before stickers, so an icon that overlaps another sticker still
                // takes the touch.
                currentIcon = findIcon(x, y);
                if (currentIcon != null) {
                    mode = MODE_ICON;
                    // findIcon returns null when there is no current sticker, so rememberDownState
                    // always has a sticker to measure from here.
                    rememberDownState(x, y);
                    currentIcon.event.onActionDown(this, event);
                    return true;
                }
                Live_Sticker touched = findSticker(x, y);
                if (touched == null) {
                    // An empty spot clears the selection and leaves the touch to the layers below.
                    mode = MODE_NONE;
                    currentSticker = null;
                    invalidate();
                    return false;
                }
                currentSticker = touched;
                downMatrix.set(touched.getMatrix());
                mode = MODE_DRAG;
                if (onStickerOperationListener != null) {
                    onStickerOperationListener.onStickerTouchedDown(touched);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only a drag can become a pinch, so a second finger during an icon gesture
                // changes nothing. The pivot is the sticker's centre, not the midpoint between the
                // fingers.
                if (currentSticker != null && mode == MODE_DRAG && event.getPointerCount() >= 2) {
                    PointF c = currentSticker.getMappedCenterPoint();
                    midX = c.x;
                    midY = c.y;
                    downMatrix.set(currentSticker.getMatrix());
                    // Only pointers 0 and 1 are measured; any further fingers are ignored.
                    oldDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    oldRotation = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    mode = MODE_ZOOM;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_ICON) {
                    currentIcon.event.onActionMove(this, event);
                } else if (mode == MODE_DRAG && currentSticker != null) {
                    // moved latches true once either axis passes the slop and stays true for the
                    // rest of the gesture. The offset is then measured from the down point, so
                    // with a slop of 24 px a finger 30 px away moves the sticker the full 30 px.
                    if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
                        moved = true;
                    }
                    if (moved) {
                        currentSticker.getMatrix().set(downMatrix);
                        currentSticker.getMatrix().postTranslate(x - downX, y - downY);
                        invalidate();
                    }
                } else if (mode == MODE_ZOOM && currentSticker != null && event.getPointerCount() >= 2) {
                    float d = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    float r = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    applyZoomAndRotation(d, r);
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger ends the pinch with mode NONE, so the remaining finger
                // does not drag until a new down.
                if (mode == MODE_ZOOM) {
                    mode = MODE_NONE;
                    if (onStickerOperationListener != null && currentSticker != null) {
                        onStickerOperationListener.onStickerZoomFinished(currentSticker);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mode == MODE_ICON) {
                    currentIcon.event.onActionUp(this, event);
                } else if (mode == MODE_DRAG && currentSticker != null && onStickerOperationListener != null) {
                    if (moved) {
                        onStickerOperationListener.onStickerDragFinished(currentSticker);
                    } else {
                        onStickerOperationListener.onStickerClicked(currentSticker);
                    }
                }
                mode = MODE_NONE;
                currentIcon = null;
                invalidate();
                return true;
            // A cancel leaves the sticker where the last move put it and reports nothing to the
            // listener.
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                currentIcon = null;
                return true;
        }
        return true;
    }

    /** Scales and turns the current sticker about its centre, by the finger's change since the touch-down on the icon. */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        if (currentSticker == null) {
            return;
        }
        // The pivot and bases were set by rememberDownState at the icon's down, measured from the
        // sticker centre to the finger. A finger that goes from 100 px to 150 px from the centre
        // scales the sticker by 1.5.
        applyZoomAndRotation(distance(midX, midY, event.getX(), event.getY()),
                rotation(midX, midY, event.getX(), event.getY()));
    }

    public void addSticker(Live_Sticker sticker) {
        // If the view has no size yet, place() leaves the sticker unplaced, and onSizeChanged
        // places it later.
        place(sticker);
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerAdded(sticker);
        }
    }

    /** Puts the new sticker where the current one is and makes it current. */
    public boolean replace(Live_Sticker sticker) {
        // With no current sticker, indexOf finds nothing and the method returns false without
        // changing the list.
        int index = stickers.indexOf(currentSticker);
        if (index < 0 || sticker == null) {
            return false;
        }
        // The matrix values are copied, not shared. A drawable of a different size keeps the old
        // top-left corner, scale and angle, but not the old centre.
        sticker.setMatrix(currentSticker.getMatrix());
        sticker.setFlippedHorizontally(currentSticker.isFlippedHorizontally());
        sticker.setFlippedVertically(currentSticker.isFlippedVertically());
        // Marking the sticker placed stops onSizeChanged from overwriting the copied matrix.
        sticker.placed = true;
        stickers.set(index, sticker);
        currentSticker = sticker;
        invalidate();
        return true;
    }

    public boolean removeCurrentSticker() {
        Live_Sticker sticker = currentSticker;
        // Returns false when the current sticker is no longer in the list, and then no listener
        // call is made.
        if (sticker == null || !stickers.remove(sticker)) {
            return false;
        }
        currentSticker = null;
        invalidate();
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerDeleted(sticker);
        }
        return true;
    }

    /** direction: 1 horizontal, 2 vertical, 3 both. */
    public void flipCurrentSticker(int direction) {
        if (currentSticker == null) {
            return;
        }
        // direction is read as bits: 1 toggles the horizontal flip, 2 the vertical, and 3 both.
        if ((direction & 1) != 0) {
            currentSticker.setFlippedHorizontally(!currentSticker.isFlippedHorizontally());
        }
        if ((direction & 2) != 0) {
            currentSticker.setFlippedVertically(!currentSticker.isFlippedVertically());
        }
        invalidate();
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerFlipped(currentSticker);
        }
    }

    public Live_Sticker getCurrentSticker() {
        return currentSticker;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        // Redraws so the frame and icons appear or vanish at once.
        invalidate();
    }

    public OnStickerOperationListener getOnStickerOperationListener() {
        return onStickerOperationListener;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        onStickerOperationListener = listener;
    }

    /** First matrix: scaled down to fit, centred horizontally, at the centre (1) or near the top (2). */
    private void place(Live_Sticker sticker) {
        // For a 1080x1920 view and an 800x400 centred sticker: share 0.5 gives min(540/800,
        // 960/400) = 0.675, so the sticker is drawn 540x270 at x 270, y 825. At position 2, share
        // 0.8 gives 1.08, capped to 1, with the top at iconRadius so the top icons stay on screen.
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0) {
            return; // placed in onSizeChanged
        }
        float share = sticker.getPosition() == 2 ? 0.8f : 0.5f;
        // The cap at 1 means a sticker is only ever shrunk to fit, never enlarged. Live_Sticker's
        // sizes are at least 1, so the divisions are never by zero.
        float scale = Math.min(1f, Math.min(share * w / sticker.getWidth(), share * h / sticker.getHeight()));
        float sw = sticker.getWidth() * scale, sh = sticker.getHeight() * scale;
        float top = sticker.getPosition() == 2 ? iconRadius : (h - sh) / 2f;
        sticker.getMatrix().setScale(scale, scale);
        sticker.getMatrix().postTranslate((w - sw) / 2f, top);
        sticker.placed = true;
    }

    private void rememberDownState(float x, float y) {
        PointF c = currentSticker.getMappedCenterPoint();
        midX = c.x;
        midY = c.y;
        downMatrix.set(currentSticker.getMatrix());
        oldDistance = distance(midX, midY, x, y);
        oldRotation = rotation(midX, midY, x, y);
    }

    private void applyZoomAndRotation(float distance, float rotation) {
        // A zero base span, such as a finger first touching exactly at the pivot, would divide by
        // zero, so such moves are ignored.
        if (oldDistance <= 0) {
            return;
        }
        float scale = distance / oldDistance;
        Matrix m = currentSticker.getMatrix();
        // Both the scale and the rotation turn about the same pivot, so the sticker's centre stays
        // put while its size and angle change.
        m.set(downMatrix);
        m.postScale(scale, scale, midX, midY);
        // The angle difference may cross the plus or minus 180 seam, for example -170 minus 170
        // gives -340, which is the same turn as +20 degrees.
        m.postRotate(rotation - oldRotation, midX, midY);
        invalidate();
    }

    private Icon findIcon(float x, float y) {
        if (currentSticker == null) {
            return null;
        }
        float[] p = currentSticker.getMappedBoundPoints();
        for (Icon icon : icons) {
            if (distance(p[icon.corner * 2], p[icon.corner * 2 + 1], x, y) <= iconRadius * 1.5f) {
                return icon;
            }
        }
        return null;
    }

    private Live_Sticker findSticker(float x, float y) {
        // The scan runs from last to first, so the topmost drawn sticker wins where stickers
        // overlap.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    private static float rotation(float x1, float y1, float x2, float y2) {
        // With screen y growing downward, atan2 gives degrees clockwise on screen in -180 to 180,
        // the same sense in which postRotate turns on the canvas.
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }
}
