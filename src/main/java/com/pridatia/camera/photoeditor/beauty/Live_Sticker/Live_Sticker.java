package com.pridatia.camera.photoeditor.beauty.Live_Sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A drawable placed on the sticker view by a matrix; the flips mirror it about its own centre.
 */
public abstract class Live_Sticker {

    protected final Matrix matrix = new Matrix();
    protected boolean flippedHorizontally;
    protected boolean flippedVertically;
    // Where addSticker first places it: 1 the centre, 2 the top.
    protected int position = 1;
    // False until the view has a size and has given the sticker its first matrix.
    boolean placed;

    public abstract Drawable getDrawable();

    /**
     * The minimum of 1 gives a drawable without an intrinsic size (-1) a box, so place() never
     * divides by zero.
     */
    public int getWidth() {
        return Math.max(1, getDrawable().getIntrinsicWidth());
    }

    public int getHeight() {
        return Math.max(1, getDrawable().getIntrinsicHeight());
    }

    public int getPosition() {
        return position;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public void setMatrix(Matrix m) {
        matrix.set(m);
    }

    public boolean isFlippedHorizontally() {
        return flippedHorizontally;
    }

    public void setFlippedHorizontally(boolean flipped) {
        flippedHorizontally = flipped;
    }

    public boolean isFlippedVertically() {
        return flippedVertically;
    }

    public void setFlippedVertically(boolean flipped) {
        flippedVertically = flipped;
    }

    public RectF getBounds() {
        return new RectF(0, 0, getWidth(), getHeight());
    }

    /** Corners in view coordinates: left-top, right-top, left-bottom, right-bottom (x, y pairs). */
    public float[] getMappedBoundPoints() {
        // Flips are left out because they mirror inside this box, so the corners stay the same.
        float w = getWidth(), h = getHeight();
        float[] pts = {0, 0, w, 0, 0, h, w, h};
        matrix.mapPoints(pts);
        return pts;
    }

    public PointF getMappedCenterPoint() {
        float[] p = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(p);
        return new PointF(p[0], p[1]);
    }

    /**
     * A matrix scaled to zero cannot be inverted, so such a sticker is never hit.
     */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        return getBounds().contains(p[0], p[1]);
    }

    public void draw(Canvas canvas) {
        Drawable d = getDrawable();
        canvas.save();
        canvas.concat(matrix);
        // The flip pivots on the box centre after the concat, so a flipped sticker stays where its
        // matrix put it.
        canvas.scale(flippedHorizontally ? -1 : 1, flippedVertically ? -1 : 1, getWidth() / 2f, getHeight() / 2f);
        // The bounds are set on every draw so the drawable fills the same box that contains()
        // tests.
        d.setBounds(0, 0, getWidth(), getHeight());
        d.draw(canvas);
        canvas.restore();
    }
}
