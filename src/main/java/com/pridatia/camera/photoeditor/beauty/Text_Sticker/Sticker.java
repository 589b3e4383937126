package com.pridatia.camera.photoeditor.beauty.Text_Sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * A thing drawn on a TextStickerView. Its content is drawn in its own box (0, 0, width, height),
 * which the matrix places on the view. A flip mirrors the content inside that box.
 */
public abstract class Sticker {
    /**
     * getMatrix returns this matrix itself, so changing that result moves the sticker. setMatrix
     * copies into it.
     */
    private final Matrix matrix = new Matrix();
    private boolean flippedHorizontally;

    public abstract int getWidth();

    public abstract int getHeight();

    protected abstract void drawContent(Canvas canvas);

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        // Only the horizontal flip is applied. Pivoting on the box centre keeps the mirrored
        // content in the same box.
        canvas.scale(flippedHorizontally ? -1 : 1, 1, getWidth() / 2f, getHeight() / 2f);
        drawContent(canvas);
        canvas.restore();
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public void setMatrix(Matrix matrix) {
        this.matrix.set(matrix);
    }

    /**
     * Corners on the view, as x,y pairs: left-top, right-top, left-bottom, right-bottom (the
     * BitmapStickerIcon positions 0 to 3).
     */
    public float[] getMappedBoundPoints() {
        // Width and height are read on each call, so a size change such as resized text moves the
        // corners at once.
        float[] points = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    public RectF getMappedBound() {
        RectF bound = new RectF(0, 0, getWidth(), getHeight());
        // mapRect gives the axis-aligned box around the mapped corners, which is larger than the
        // sticker when it is rotated.
        matrix.mapRect(bound);
        return bound;
    }

    public PointF getMappedCenterPoint() {
        float[] point = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix scaled to zero has no inverse, so such a sticker is never hit.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        // Points on the edges count as inside.
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }

    /**
     * 1 flips horizontally, as the Live_ flip events count; no other direction is used.
     */
    public void flip(int direction) {
        // Only exactly 1 flips. A 3 changes nothing here, unlike Live_StickerView.
        if (direction == 1) {
            flippedHorizontally = !flippedHorizontally;
        }
    }
}
