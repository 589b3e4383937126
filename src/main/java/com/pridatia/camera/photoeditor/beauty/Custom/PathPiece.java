/*
 * Holds one collage cell's polygon in layout fractions and turns it into a pixel path local to the
 * cell's bounding box, plus a Region for hit tests. buildShape must run with a positive size
 * before drawShape, getPath or isContain give a real shape; until then isContain accepts every
 * point. scaleRectShape swaps the polygon for a rectangle inset by a frame border, and because the
 * border width is stored, each later buildShape applies it again. The paint's path effect, set
 * only by setCorner, decides whether corners count as rounded.
 */
package com.pridatia.camera.photoeditor.beauty.Custom;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

import com.pridatia.camera.photoeditor.beauty.interfaces.PieceData;
import com.pridatia.camera.photoeditor.beauty.utils.CollageUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PathPiece implements PieceData {
    /**
     * Cell outline in layout fractions; replaced by setBorder.
     */
    private PointF[] mShapePointsSource;
    private Path mShape = new Path();
    private Path mShapeSource = new Path();
    private final RectF mBound;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Region mShapeRegion;
    private int mBoundWidth, mBoundHeight;
    private int mAlign = 0;
    /**
     * Non-zero once scaleRectShape has run; reapplied by buildShape and read by isScaled.
     */
    private int frameBorderWidth;
    private int centerX;
    private int centerY;
    private float cornerRadius = 0;
    private String srcPhotoPath;
    private RectF visibleRect = new RectF();

    /**
     * Left, top, right, bottom as set by setMoveRect; getMoveRect hands out this same list.
     */
    List<Integer> mMoveRect = new ArrayList<>();

    public PathPiece(PointF[] shapePointsSource, RectF bound) {
        mShapePointsSource = shapePointsSource;
        mBound = bound;
        mPaint.setStyle(Paint.Style.FILL);
    }

    public PathPiece(PointF[] shapePointsSource, RectF bound, String srcPhotoPath, float corner) {
        this(shapePointsSource, bound);
        this.srcPhotoPath = srcPhotoPath;
        cornerRadius = corner;
    }

    @Override
    public boolean isScaled() {
        return frameBorderWidth != 0;
    }

    /**
     * The constructor stores a radius without setting a path effect, so this stays false until
     * setCorner runs.
     */
    @Override
    public boolean hasCorner() {
        return mPaint.getPathEffect() != null;
    }

    @Override
    public float getCorner() {
        return cornerRadius;
    }

    @Override
    public void setCorner(float radius) {
        this.cornerRadius = radius;
        mPaint.setPathEffect(new CornerPathEffect(radius));
    }

    @Override
    public PointF[] getShapePointsSource() {
        return mShapePointsSource;
    }

    /**
     * Shares the same point array and bound objects; border width, align and the paint's path
     * effect are not carried over.
     */
    @Override
    public PathPiece getCopy() {
        return new PathPiece(mShapePointsSource, mBound, srcPhotoPath, cornerRadius);
    }

    @Override
    public String getSrcPhotoPath() {
        return srcPhotoPath;
    }

    @Override
    public void setSrcPhotoPath(String srcPhotoPath) {
        this.srcPhotoPath = srcPhotoPath;
    }

    @Override
    public float[] getCenter() {
        return new float[]{mBound.centerX(), mBound.centerY()};
    }

    /**
     * Truncates to int before querying the region; an empty or unbuilt shape accepts every point.
     */
    @Override
    public boolean isContain(float x, float y) {
        if (mShapePointsSource.length == 0 || mShape.isEmpty()) return true;
        return mShapeRegion.contains((int) x, (int) y);
    }

    @Override
    public void setBorder(int width, int height, PointF[] shape) {
        mShapePointsSource = shape;
        buildShape(width, height);
    }

    @Override
    public void setAlign(int align) {
        this.mAlign = align;
    }

    @Override
    public boolean isHasShape() {
        return mShapePointsSource.length != 0;
    }

    /**
     * Fills the whole canvas with black unless the piece has a frame border or a corner effect.
     */
    @Override
    public void drawShape(Canvas canvas) {
        if (mShape.isEmpty()||(!isScaled() && !hasCorner())) {
            canvas.drawColor(Color.BLACK);
            return;
        }
        canvas.drawPath(mShape, mPaint);
    }

    @Override
    public Path getPath() {
        return mShape;
    }

    /**
     * Points are moved to the bounding box's top-left, then scaled, so the path is local to the
     * cell rather than to the layout.
     */
    @Override
    public void buildShape(int width, int height) {
        mBoundWidth = width;
        mBoundHeight = height;
        mShapeSource.reset();
        mShape.reset();
        HashSet<Float> sameElements = new HashSet<>();
        RectF outsideRect = CollageUtil.getOutsideRect(mShapePointsSource);
        // The paths are already reset here, so an invalid size leaves them empty while
        // mShapeRegion keeps the previous region.
        if (mBoundWidth <= 0 || mBoundHeight <= 0 || mShapePointsSource.length == 0)
            return;
        int size = mShapePointsSource.length;
        for (int i = 0; i < size; ++i) {
            PointF curPoint = new PointF(mShapePointsSource[i].x - outsideRect.left, mShapePointsSource[i].y - outsideRect.top);
            float x = curPoint.x * mBoundWidth;
            float y = curPoint.y * mBoundHeight;
            // x and y values share one set, so either coordinate can snap to any earlier value
            // within 3 px.
            x = mergeNearPoint(sameElements, x);
            y = mergeNearPoint(sameElements, y);

            if (i == 0) {
                mShapeSource.moveTo(x, y);
                continue;
            }
            mShapeSource.lineTo(x, y);
        }
        mShapeSource.close();
        // mShape starts as a copy of the polygon and is then replaced by the inset rectangle when
        // a border is set.
        mShape.set(mShapeSource);
        if(frameBorderWidth != 0) {
            scaleRectShape(frameBorderWidth);
        }
        calculateShapeRegion(mShape);
    }

    /**
     * Snaps a value to the first stored value less than 3 px away; e.g. 100.0 stored, then 101.5
     * returns 100.0. Otherwise it stores and returns the value.
     */
    private float mergeNearPoint(HashSet<Float> sameElements, float x) {
        for (float item : sameElements) {
            float distance = Math.abs(item - x);
            if (distance > 0 && distance < 3) {
                return item;
            }
        }
        sameElements.add(x);
        return x;
    }

    /**
     * Clips to the shape's bounds truncated to whole pixels, which Region.setPath needs as its
     * clip.
     */
    private void calculateShapeRegion(Path shape) {
        RectF bounds = new RectF();
        shape.computeBounds(bounds, true);
        Region region = new Region();
        region.setPath(shape,
                new Region((int) bounds.left,
                        (int) bounds.top,
                        (int) bounds.right,
                        (int) bounds.bottom));
        mShapeRegion = region;
    }

    private void scaleShape(Path shape, float scaleXY) {
        scaleShape(shape, scaleXY, scaleXY);
    }

    private void scaleShape(Path shape, float scaleX, float scaleY) {
    }

    @Override
    public void setScale(float scale) {
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
    }

    /**
     * Always a rectangle over the polygon's bounding box, whatever the polygon shape.
     */
    @Override
    public void scaleRectShape(int outBorderWidth) {
        frameBorderWidth = outBorderWidth;

        RectF rectF = CollageUtil.getOutsideRect(mShapePointsSource);
        RectF localRect = new RectF(0, 0, (rectF.right - rectF.left) * mBoundWidth, (rectF.bottom - rectF.top) * mBoundHeight);
        RectF insetRect = new RectF();
        // Edges on the layout border (exactly 0 or 1) are inset by the full width and inner edges
        // by half, so neighbours sharing an edge split one gap; e.g. width 20, cell 0 to 0.5 of
        // 1000 px gives left 20, right 490.
        insetRect.left = localRect.left + outBorderWidth * (rectF.left == 0 ? 1f : 0.5f);
        insetRect.top = localRect.top + outBorderWidth *(rectF.top == 0 ? 1f : 0.5f);
        insetRect.right = localRect.right - outBorderWidth *(rectF.right == 1 ? 1f : 0.5f);
        insetRect.bottom = localRect.bottom - outBorderWidth * (rectF.bottom == 1 ? 1f : 0.5f);

        mShape.reset();
        mShape.moveTo(insetRect.left, insetRect.top);
        mShape.lineTo(insetRect.right, insetRect.top);
        mShape.lineTo(insetRect.right, insetRect.bottom);
        mShape.lineTo(insetRect.left, insetRect.bottom);
        mShape.close();
        calculateShapeRegion(mShape);
    }

    @Override
    public void setMoveRect(int left, int top, int right, int bottom) {
        mMoveRect.clear();
        mMoveRect.add(left);
        mMoveRect.add(top);
        mMoveRect.add(right);
        mMoveRect.add(bottom);
    }

    @Override
    public List<Integer> getMoveRect() {
        return mMoveRect;
    }

    /**
     * A copy, so callers cannot change mBound through it.
     */
    @Override
    public RectF getBounds() {
        return new RectF(mBound);
    }

    @Override
    public void setScaleCenter(int x, int y) {
        centerX = x;
        centerY = y;
    }

    /**
     * Shoelace formula: areaSum is twice the signed area, and each sum divided by 6 times the area
     * gives the centroid, then made relative to the bounding box; needs at least one point and
     * non-zero area. E.g. unit square: areaSum 2, sums 3 and 3, result (0.5, 0.5).
     */
    private PointF getPolygonCentroid(PointF[] points) {
        int size = points.length;
        double areaSum = 0.0;
        PointF centerSum = new PointF(0, 0);
        int i;
        PointF first = points[0];
        for (i = 0; i < size - 1; ++i) {
            PointF pointi = points[i];
            PointF pointiP1 = points[i+1];
            double partSum = ((double) pointi.x * pointiP1.y - (double) pointiP1.x * pointi.y);
            areaSum += partSum;
            centerSum.x += ((double) pointi.x + pointiP1.x) * partSum;
            centerSum.y += ((double) pointi.y + pointiP1.y) * partSum;
        }
        {
            // Closing edge from the last point back to the first.
            PointF pointi = points[i];
            PointF pointiP1 = first;
            double partSum = ((double) pointi.x * pointiP1.y - (double) pointiP1.x * pointi.y);
            areaSum += partSum;
            centerSum.x += ((double) pointi.x + pointiP1.x) * partSum;
            centerSum.y += ((double) pointi.y + pointiP1.y) * partSum;
        }
        centerSum.x /= areaSum * 0.5 * 6;
        centerSum.y /= areaSum * 0.5 * 6;
        RectF outsideRect = CollageUtil.getOutsideRect(points);
        return new PointF(centerSum.x - outsideRect.left, centerSum.y - outsideRect.top);
    }
}
