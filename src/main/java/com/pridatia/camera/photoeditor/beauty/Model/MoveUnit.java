/*
 * Holds a movable point and two pathway points in public, mutable fields; the pathway points may
 * be null.
 */
package com.pridatia.camera.photoeditor.beauty.Model;

import android.graphics.PointF;

public class MoveUnit {

    public PointF movePoint;
    public PointF pathwayPoint1;
    public PointF pathwayPoint2;

    public MoveUnit(PointF movePoint, PointF pathwayPoint1, PointF pathwayPoint2) {
        this.movePoint = movePoint;
        this.pathwayPoint1 = pathwayPoint1;
        this.pathwayPoint2 = pathwayPoint2;
    }

}
