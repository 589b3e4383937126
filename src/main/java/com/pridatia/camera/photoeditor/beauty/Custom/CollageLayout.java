package com.pridatia.camera.photoeditor.beauty.Custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.pridatia.camera.photoeditor.beauty.interfaces.Piece;
import com.pridatia.camera.photoeditor.beauty.interfaces.PieceData;
import com.pridatia.camera.photoeditor.beauty.utils.CollageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the collage's PieceViews; each one is laid out at its polygon's bounds times this
 * layout's size, and its shape is rebuilt on every layout (lines moved, size changed).
 */
public class CollageLayout extends ViewGroup {

    /**
     * The filtered bitmaps of the last applied filter, in cell order; FilterFragment copies them
     * on save.
     */
    public static List<Bitmap> mFilterBitmaps = new ArrayList<>();

    public CollageLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child must be a Piece. Its cell is the polygon's bounds scaled by this
            // layout's size. For example, bounds 0.5..1.0 across a width of 1080 give a cell from
            // 540 to 1080, 540 wide.
            Rect cell = getCellRect(((Piece) child).getPieceData(), width, height);
            child.measure(MeasureSpec.makeMeasureSpec(cell.width(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell.height(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            PieceData pieceData = ((Piece) child).getPieceData();
            Rect cell = getCellRect(pieceData, width, height);
            // The shape points are fractions of the whole collage, so the shape is built with
            // the collage's size; setMoveRect gives PieceView the cell's pixel bounds for its handles.
            pieceData.buildShape(width, height);
            pieceData.setMoveRect(cell.left, cell.top, cell.right, cell.bottom);
            child.layout(cell.left, cell.top, cell.right, cell.bottom);
            child.invalidate();
        }
    }

    /**
     * Each edge is rounded on its own rather than the width. Neighbouring cells that share a
     * fraction then get the same pixel edge, with no gap or overlap from rounding.
     */
    private static Rect getCellRect(PieceData pieceData, int width, int height) {
        RectF bound = CollageUtil.getOutsideRect(pieceData.getShapePointsSource());
        return new Rect(Math.round(bound.left * width), Math.round(bound.top * height),
                Math.round(bound.right * width), Math.round(bound.bottom * height));
    }
}
