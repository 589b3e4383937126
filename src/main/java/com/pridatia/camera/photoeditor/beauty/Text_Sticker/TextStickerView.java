/*
 * Keeps an ordered list of stickers, each placed by its own matrix, and draws them over the
 * layout's children, with a border and corner icons on the current one. A touch down picks the
 * target: an icon of the current sticker, else the topmost sticker under the finger. onTouchDown
 * then snapshots that sticker's matrix, centre, distance and angle, and each move rebuilds the
 * matrix from that snapshot. A drag is applied here, while an icon gesture is handed to the icon's
 * event, which may call back into zoomAndRotateCurrentSticker, removeCurrentSticker or
 * flipCurrentSticker. On lift, the mode decides which listener callback fires.
 */
package com.pridatia.camera.photoeditor.beauty.Text_Sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's text layer. It draws its stickers in order (the last on top) and, unless locked,
 * a border and the icons on the current sticker. A tap selects a sticker, a drag moves it, the
 * icons act on it; a touch on nothing is passed on to the views below.
 */
public class TextStickerView extends FrameLayout {
    /**
     * The gesture in progress, set on touch down and cleared on lift; MODE_ICON means currentIcon
     * holds the touched icon.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ICON = 2;

    /**
     * Drawing order is list order, so the last entry is on top, and touch hit-testing walks the
     * list from the end.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    private List<BitmapStickerIcon> icons = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Icon radius of 15 dp, used both to draw each icon and as its touch radius.
     */
    private final float iconRadius;
    private final int touchSlop;
    /**
     * downMatrix, midPoint, oldDistance and oldRotation are taken once at touch down; every move
     * starts again from them rather than adding to the last move.
     */
    private final Matrix downMatrix = new Matrix();
    private final Matrix moveMatrix = new Matrix();
    private final PointF midPoint = new PointF();
    private Sticker handlingSticker;
    private BitmapStickerIcon currentIcon;
    private OnStickerOperationListener onStickerOperationListener;
    private boolean locked;
    private boolean constrained;
    private int mode = MODE_NONE;
    private float downX, downY, oldDistance, oldRotation;
    /**
     * Starts far in the past, but only half of Long.MIN_VALUE so that eventTime minus it cannot
     * overflow; the first tap's gap is then huge and never counts as a double tap.
     */
    private long lastClickTime = Long.MIN_VALUE / 2;

    public TextStickerView(Context context) {
        this(context, null);
    }

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // At density 3 the icons get a 45 px radius and the border a 6 px stroke.
        iconRadius = 15 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * density);
        iconPaint.setColor(0x99000000);
    }

    /**
     * Callbacks from the view; every call site skips them when no listener is set.
     */
    public interface OnStickerOperationListener {
        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        onStickerOperationListener = listener;
    }

    public OnStickerOperationListener getOnStickerOperationListener() {
        return onStickerOperationListener;
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        this.icons = icons;
        invalidate();
    }

    /**
     * A locked view hides the border and icons and ignores touch.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /**
     * When constrained, a moved or zoomed sticker is pushed back inside the view.
     */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    /**
     * Adds the sticker on top, centred and scaled down to fit when larger than the view, and
     * makes it current.
     */
    public void addSticker(Sticker sticker) {
        // Worked example: a 2160x1000 sticker in a 1080x1920 view gets scale min(1, 0.5, 1.92) =
        // 0.5, shrinking it to 1080x500, then moves by (0, 710) to sit centred. Before layout the
        // view size is 0, so the scale stays 1 and the translation of minus half the sticker size
        // centres it on the view's top-left corner.
        float scale = 1f;
        if (getWidth() > 0 && getHeight() > 0) {
            scale = Math.min(1f, Math.min(getWidth() / (float) sticker.getWidth(), getHeight() / (float) sticker.getHeight()));
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2f, (getHeight() - sticker.getHeight() * scale) / 2f);
        sticker.setMatrix(matrix);
        stickers.add(sticker);
        handlingSticker = sticker;
        invalidate();
    }

    /**
     * Brings the sticker to the front (on top of the others) and makes it current.
     */
    public void replace(Sticker sticker) {
        // Removing first keeps one entry per sticker; a sticker not yet listed is simply added.
        stickers.remove(sticker);
        stickers.add(sticker);
        handlingSticker = sticker;
        invalidate();
    }

    public void removeAllStickers() {
        stickers.clear();
        handlingSticker = null;
        invalidate();
    }

    public void removeCurrentSticker() {
        if (handlingSticker == null) {
            return;
        }
        // The listener is told after the sticker has left the list and stopped being current.
        Sticker removed = handlingSticker;
        stickers.remove(removed);
        handlingSticker = null;
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerDeleted(removed);
        }
        invalidate();
    }

    /**
     * 1 flips horizontally (the only direction used).
     */
    public void flipCurrentSticker(int direction) {
        if (handlingSticker == null) {
            return;
        }
        handlingSticker.flip(direction);
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerFlipped(handlingSticker);
        }
        invalidate();
    }

    /**
     * Zooms and turns the current sticker about its centre, following the finger from where it
     * went down (the zoom icon's move).
     */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        if (handlingSticker == null) {
            return;
        }
        // Ratio and angle are measured against the values from touch down: a finger that started
        // 100 px from the centre at 0 degrees and is now 200 px away at 90 degrees doubles the
        // size and turns it by 90 degrees.
        float newDistance = distance(midPoint.x, midPoint.y, event.getX(), event.getY());
        float newRotation = rotation(midPoint.x, midPoint.y, event.getX(), event.getY());
        // Starting from downMatrix each time makes every move absolute, so repeated moves do not
        // compound.
        moveMatrix.set(downMatrix);
        moveMatrix.postScale(newDistance / oldDistance, newDistance / oldDistance, midPoint.x, midPoint.y);
        moveMatrix.postRotate(newRotation - oldRotation, midPoint.x, midPoint.y);
        applyMoveMatrix();
        invalidate();
    }

    private void applyMoveMatrix() {
        // The sticker takes the matrix first, so the bound read below is its new placement.
        handlingSticker.setMatrix(moveMatrix);
        if (constrained) {
            RectF bound = handlingSticker.getMappedBound();
            // Shifts only as far as needed, e.g. a bound with left at -30 moves 30 px right; when
            // both sides overflow, the left or top edge wins.
            float dx = bound.left < 0 ? -bound.left : bound.right > getWidth() ? getWidth() - bound.right : 0;
            float dy = bound.top < 0 ? -bound.top : bound.bottom > getHeight() ? getHeight() - bound.bottom : 0;
            handlingSticker.getMatrix().postTranslate(dx, dy);
        }
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    private static float rotation(float x1, float y1, float x2, float y2) {
        // Angle in degrees of the line from the first point to the second, measured from the x
        // axis.
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the stickers cover them.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (handlingSticker == null || locked) {
            return;
        }
        // Four mapped corners as x, y pairs; the lines join corners 0-1, 0-2, 1-3 and 2-3, so 0
        // and 3 are diagonal.
        float[] p = handlingSticker.getMappedBoundPoints();
        canvas.drawLine(p[0], p[1], p[2], p[3], borderPaint);
        canvas.drawLine(p[0], p[1], p[4], p[5], borderPaint);
        canvas.drawLine(p[2], p[3], p[6], p[7], borderPaint);
        canvas.drawLine(p[4], p[5], p[6], p[7], borderPaint);
        for (BitmapStickerIcon icon : icons) {
            // icon.position is a corner index, e.g. 3 reads p[6] and p[7]; the drawable is bounded
            // to the square around that corner.
            float x = p[icon.position * 2];
            float y = p[icon.position * 2 + 1];
            canvas.drawCircle(x, y, iconRadius, iconPaint);
            icon.drawable.setBounds((int) (x - iconRadius), (int) (y - iconRadius), (int) (x + iconRadius), (int) (y + iconRadius));
            icon.drawable.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            // Returning false lets the touch fall through to the views below.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return onTouchDown(event);
            case MotionEvent.ACTION_MOVE:
                // A drag applies the whole offset since touch down to the down matrix.
                if (mode == MODE_DRAG) {
                    moveMatrix.set(downMatrix);
                    moveMatrix.postTranslate(event.getX() - downX, event.getY() - downY);
                    applyMoveMatrix();
                } else if (mode == MODE_ICON) {
                    currentIcon.iconEvent.onActionMove(this, event);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
        }
        // Moves, lifts and any other action are claimed once the down was taken.
        return true;
    }

    /**
     * An icon of the current sticker wins over the stickers; otherwise the topmost sticker under
     * the finger becomes current. Returns false (the touch goes on) when nothing is hit.
     */
    private boolean onTouchDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        // Cleared so a gesture on a sticker body never reuses the last icon.
        currentIcon = null;
        // Only the current sticker shows icons, so only its icons are hit-tested; where circles
        // overlap, the first icon in the list within iconRadius wins.
        if (handlingSticker != null) {
            float[] p = handlingSticker.getMappedBoundPoints();
            for (BitmapStickerIcon icon : icons) {
                if (distance(p[icon.position * 2], p[icon.position * 2 + 1], downX, downY) <= iconRadius) {
                    currentIcon = icon;
                    break;
                }
            }
        }
        if (currentIcon == null) {
            // Cleared first, so a touch on empty space deselects the current sticker.
            handlingSticker = null;
            // Walks down from the top of the stack and stops at the first hit, so the visible
            // sticker wins over those beneath.
            for (int i = stickers.size() - 1; i >= 0 && handlingSticker == null; i--) {
                if (stickers.get(i).contains(downX, downY)) {
                    handlingSticker = stickers.get(i);
                }
            }
        }
        invalidate();
        if (handlingSticker == null) {
            mode = MODE_NONE;
            // Returning false on the down means this view gets no more events of that gesture.
            return false;
        }
        // The snapshot is taken before the icon's onActionDown, so an icon move has the down
        // values ready.
        downMatrix.set(handlingSticker.getMatrix());
        PointF center = handlingSticker.getMappedCenterPoint();
        midPoint.set(center);
        oldDistance = distance(center.x, center.y, downX, downY);
        oldRotation = rotation(center.x, center.y, downX, downY);
        if (currentIcon != null) {
            mode = MODE_ICON;
            currentIcon.iconEvent.onActionDown(this, event);
        } else {
            mode = MODE_DRAG;
        }
        return true;
    }

    private void onTouchUp(MotionEvent event) {
        if (mode == MODE_ICON) {
            currentIcon.iconEvent.onActionUp(this, event);
        } else if (mode == MODE_DRAG && onStickerOperationListener != null) {
            // A lift within touchSlop of the down point on both axes is a tap; any larger move
            // ends a drag.
            if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                onStickerOperationListener.onStickerClicked(handlingSticker);
                // A double tap is two taps whose lift times are closer than the system double-tap
                // timeout; since every tap updates lastClickTime, three quick taps give two double
                // taps.
                if (event.getEventTime() - lastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
                    onStickerOperationListener.onStickerDoubleTapped(handlingSticker);
                }
                lastClickTime = event.getEventTime();
            } else {
                onStickerOperationListener.onStickerDragFinished(handlingSticker);
            }
        }
        // Reset on every lift, so a later move without a new down does nothing.
        mode = MODE_NONE;
        invalidate();
    }
}
