package com.pridatia.camera.photoeditor.beauty.JsonConfig;

import android.graphics.PointF;

/**
 * Info: 布局包中关于拼图的点集部分json  布局如下
 * "moveLines": [
 * {
 * "pointArr": [
 * {
 * "x": 1535,
 * "y": 0
 * },
 * {
 * "x": 1577,
 * "y": 1800
 * }
 * ]
 * },
 * </p>
 * "rects": [
 * {
 * "pointArr": [
 * {
 * "x": 0,
 * "y": 0
 * },
 * {
 * "x": 1520,
 * "y": 1800
 * }
 * ]
 * },
 * <p>
 * </p>
 */

public class CollagePointSet {

    /**
     * Points as listed in the JSON; a rects entry gives two opposite corners.
     */
    public PointF[] pointArr;
}
