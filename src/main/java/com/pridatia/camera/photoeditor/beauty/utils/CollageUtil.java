package com.pridatia.camera.photoeditor.beauty.utils;

import android.app.Activity;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

public class CollageUtil {

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    /**
     * Centroid of all active pointers; a MotionEvent always carries at least one pointer, so the
     * divisor is never zero.
     */
    public static PointF getMultiFingerAveragePos(MotionEvent motionEvent) {
        int pointerCount = motionEvent.getPointerCount();
        float totalX = 0, totalY = 0;
        for (int i = 0; i < pointerCount; i++) {
            totalX += motionEvent.getX(i);
            totalY += motionEvent.getY(i);
        }
        return new PointF(totalX / pointerCount, totalY / pointerCount);
    }

    /**
     * Distance from point to the segment pStart-pEnd, using a = |pStart-pEnd|, b = |pStart-point|
     * and c = |pEnd-point|.
     */
    public static double pointToLine(PointF pStart, PointF pEnd, PointF point) {
        double a, b, c;
        a = lineSpace(pStart, pEnd);
        b = lineSpace(pStart, point);
        c = lineSpace(pEnd, point);
        // A point lying on either end returns 0.
        if (c <= 0.000001 || b <= 0.000001)
            return 0;

        // A zero-length segment returns the distance to its one point.
        if (a <= 0.000001)
            return b;

        // An obtuse angle at pStart or pEnd makes that end the nearest spot, so its distance is
        // returned instead of the height.
        if (c * c >= a * a + b * b)
            return b;

        if (b * b >= a * a + c * c)
            return c;

        double p = (a + b + c) / 2;// 半周长
        double s = Math.sqrt(p * (p - a) * (p - b) * (p - c));// 海伦公式求面积

        // Height over the segment a gives the perpendicular distance, from area = a*h/2. Example:
        // a=5, b=4, c=3 gives p=6, s=6 and a height of 2.4.
        return 2 * s / a;// 利用三角形面积公式求高
    }

    public static double lineSpace(PointF p1, PointF p2) {
        return Math.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y));
    }


    public static RectF getOutsideRect(PointF[] shapePointfs) {
        // An empty array yields an inverted rect of MAX_VALUE and -MAX_VALUE.
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
        for (PointF pointF : shapePointfs) {
            if (pointF.x < left) {
                left = pointF.x;
            }
            if (pointF.x > right) {
                right = pointF.x;
            }
            if (pointF.y < top) {
                top = pointF.y;
            }
            if (pointF.y > bottom) {
                bottom = pointF.y;
            }
        }

        return new RectF(left, top, right, bottom);
    }
}
