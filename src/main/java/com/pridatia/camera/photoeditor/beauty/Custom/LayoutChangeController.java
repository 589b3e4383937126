/*
 * Lets the user drag the dividing lines of a collage layout and draws every cell outline. Points
 * are kept as fractions of the layout (0 to 1) and scaled to pixels with layoutWidth/layoutHeight
 * or the canvas size. A touch goes down to find the grabbed MoveConfig, and each move turns the
 * finger's pixel delta into a fraction and offsets that config. checkCollageBlockSize then
 * measures the cells in borders and either undoes the step or pushes the line back. setSize must
 * run before touches are handled.
 */
package com.pridatia.camera.photoeditor.beauty.Custom;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;

import com.pridatia.camera.photoeditor.beauty.Model.CollageViewDataSet;
import com.pridatia.camera.photoeditor.beauty.Model.MoveConfig;
import com.pridatia.camera.photoeditor.beauty.utils.CollageUtil;

import java.util.ArrayList;
import java.util.List;

public class LayoutChangeController {

    /**
     * Pixel size of the layout; both stay 0 until setSize is called, and they divide every drag
     * delta.
     */
    int layoutWidth;
    int layoutHeight;
    /**
     * Set only by the three-argument setSize; while it is 0 no line can be grabbed, because a
     * distance is never below 0.
     */
    private int moveLineTouchWidth;

    /**
     * Last average finger position in pixels, used as the origin of the next move delta.
     */
    private float lastX;
    private float lastY;
    private int lastPointerCount;

    private Paint mPaint = new Paint();

    private MoveConfig handleMoveConfig;
    List<PointF[]> borders = new ArrayList<PointF[]>();
    List<PointF> totalPoints = new ArrayList<PointF>();

    List<MoveConfig> moveConfigs = new ArrayList<MoveConfig>();

    public void setSize(int width, int height) {
        layoutWidth = width;
        layoutHeight = height;
    }

    public void setSize(int width, int height, int touchWidth) {
        layoutWidth = width;
        layoutHeight = height;
        moveLineTouchWidth = touchWidth;
    }

    private LayoutChangeListener layoutChangeListener;

    /**
     * Smallest allowed cell width or height as a fraction of the layout, i.e. 10%.
     */
    private final float minLength = 0.1f;

    /**
     * Builds one MoveConfig per move line and sets up a white 40 px stroke whose corners are
     * rounded with radius 60.
     */
    public LayoutChangeController(CollageViewDataSet collageViewDataSet) {

        for (PointF[] moveLine : collageViewDataSet.getMoveLinePoints()) {
            moveConfigs.add(new MoveConfig(moveLine));
        }

        borders = collageViewDataSet.getBorderPoints();

        CornerPathEffect lineEffect = new CornerPathEffect(60);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(40);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setPathEffect(lineEffect);
    }

    public interface LayoutChangeListener {
        void onLayoutChange(MotionEvent touchEvent);
    }

    public void setLayoutChangeListener(LayoutChangeListener layoutChangeListener) {
        this.layoutChangeListener = layoutChangeListener;
    }


    /**
     * Scales with the canvas size rather than layoutWidth/layoutHeight, so the two can differ.
     */
    public void onDraw(Canvas canvas) {
        for (PointF[] points : borders) {
            Path borderPath = pointFArray2Path(canvas.getWidth(), canvas.getHeight(), points);
            canvas.drawPath(borderPath, mPaint);
        }
    }

    /**
     * touch event
     *
     * @param event
     * @return had change layout
     */
    public boolean onTouch(MotionEvent event) {

        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            handleMoveConfig = getClickMoveConfig(event);
        }

        // No line was hit on ACTION_DOWN, so the whole gesture is ignored until the next down.
        if (handleMoveConfig == null) {
            return false;
        }

        PointF averagePos = CollageUtil.getMultiFingerAveragePos(event);

        int pointerCount = event.getPointerCount();
        // When a finger is added or lifted the average position jumps; resetting the origin stops
        // that jump from being read as a drag.
        if (pointerCount != lastPointerCount) {
            lastX = averagePos.x;
            lastY = averagePos.y;
        }
        lastPointerCount = pointerCount;

        // Example: a 54 px move on a 1080 px wide layout gives deltaX = 0.05.
        if (action == MotionEvent.ACTION_MOVE) {
            //transform percent
            float deltaX = (averagePos.x - lastX) / layoutWidth;
            float deltaY = (averagePos.y - lastY) / layoutHeight;
            handleMoveConfig.offset(deltaX, deltaY);
            checkCollageBlockSize(deltaX, deltaY);

            lastX = averagePos.x;
            lastY = averagePos.y;
        }

        // Release ends the drag and returns true before the listener is called, so the listener
        // sees no up or cancel event.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            handleMoveConfig = null;
            lastPointerCount = 0;
            return true;
        }

        if(layoutChangeListener != null) {
            layoutChangeListener.onLayoutChange(event);
        }

        // Returns true while a line is held.
        return handleMoveConfig != null;
    }

    /**
     * oriX/oriY are the fractional deltas just applied; each check either undoes them or pushes
     * the line back.
     */
    private void checkCollageBlockSize(float oriX, float oriY){
        RectF[] rectFS = new RectF[borders.size()];
        RectF tooThinRect = null;
        for (int i = 0; i < borders.size(); i++) {
            RectF rectF= CollageUtil.getOutsideRect(borders.get(i));
            rectFS[i] = rectF;
            // Rounding to four decimals drops float noise so a size of 0.09999999 counts as 0.1.
            float height = Math.round(rectF.height() * 10000) / 10000f;
            float width = Math.round(rectF.width() * 10000) / 10000f;
            // Only the first cell found thinner than minLength is kept.
            if (width < minLength || height < minLength) {
                if(tooThinRect== null){
                    tooThinRect = rectF;
                }
            }
        }

        // RectF.intersects needs strict overlap, so cells that only share an edge pass; any
        // overlap undoes the whole step.
        if(hasIntersection(rectFS)){
            Log.e("hui","enter hasInterSection");
            handleMoveConfig.offset(-oriX, -oriY);
        }else {
            // Shift is minLength minus the rect's size on each axis, signed against the drag (a
            // zero delta counts as negative); e.g. width 0.08 after dragging right gives -0.02 in
            // x.
            if (tooThinRect != null) {
                float offsetX = minLength - tooThinRect.width();
                float offsetY = minLength - tooThinRect.height();
                float directionX = oriX > 0 ? -1 : 1;
                float directionY = oriY > 0 ? -1 : 1;

                Log.e("hui", "oriX Y: " + directionX + "  " + directionY + "  " + oriX + "  " + oriY);
                handleMoveConfig.offset(offsetX * directionX, offsetY * directionY);
            }
        }
    }

    /**
     * Checks every pair once, so the cost grows with the square of the cell count.
     */
    private boolean hasIntersection(RectF[] rectList){
        for(int i=0;i<rectList.length;i++){
            for(int j=i+1; j < rectList.length;j++){
                if(RectF.intersects(rectList[i], rectList[j])){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first cell whose bounding box is narrower or shorter than minLength, without the
     * rounding used in checkCollageBlockSize.
     */
    private RectF getTooSmallRect(){
        for (PointF[] points : borders) {
            RectF rectF = CollageUtil.getOutsideRect(points);
            if (rectF.width() < minLength) {
                return rectF;
            } else if (rectF.height() < minLength) {
                return rectF;
            }
        }
        return null;
    }


    /**
     * Compares the squared pixel distance, so 2500 means within 50 px of the point.
     */
    private boolean isClickOnPoint(MotionEvent event, PointF point) {
        float distance = (event.getX() - layoutWidth * point.x) * (event.getX() - layoutWidth * point.x)
                + (event.getY() - layoutHeight * point.y) * (event.getY() - layoutHeight * point.y);
        return distance < 2500;
    }

    /**
     * List order decides which line wins when the touch is near several.
     */
    private MoveConfig getClickMoveConfig(MotionEvent event) {
        for (MoveConfig config : moveConfigs) {
            if (isClickOnLine(event, config)) {
                return config;
            }
        }
        return null;
    }

    /**
     * Treats the segment from the first to the last move unit's point, scaled to pixels, as the
     * line and measures the touch against it with CollageUtil.pointToLine.
     */
    private boolean isClickOnLine(MotionEvent event, MoveConfig config) {
        PointF point1 = config.getMoveUnits()[0].movePoint;
        PointF point2 = config.getMoveUnits()[config.getMoveUnits().length - 1].movePoint;
        PointF eventPoint = new PointF(event.getX(), event.getY());
        return CollageUtil.pointToLine(new PointF(point1.x * layoutWidth, point1.y * layoutHeight), new PointF(point2.x * layoutWidth, point2.y * layoutHeight),
                eventPoint) < moveLineTouchWidth;
    }


    /**
     * Scales each fractional point to pixels and closes the polygon; an empty array gives an empty
     * path.
     */
    public Path pointFArray2Path(int width, int height, PointF[] pointFS) {
        Path path = new Path();
        int size = pointFS.length;
        for (int i = 0; i < size; ++i) {
            PointF curPoint = pointFS[i];
            float x = width * curPoint.x;
            float y = height * curPoint.y;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }


}
