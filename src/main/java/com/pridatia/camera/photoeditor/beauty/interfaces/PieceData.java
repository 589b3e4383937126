/*
 * Shape geometry of one piece. It sets scale, align, corner, border and scale center, and answers
 * point containment, center, path and bounds. It draws onto a canvas and builds the shape from the
 * view's width and height. It also holds the source photo path and a move rect given as four
 * integers. getCopy returns a separate PieceData.
 */
package com.pridatia.camera.photoeditor.beauty.interfaces;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.List;

public interface PieceData {

    void setScale(float scale);

    void setScale(float scaleX, float scaleY);

    void setAlign(int borderWidth);

    boolean hasCorner();

    void setCorner(float corner);

    float getCorner();

    void setBorder(int borderWidth, int borderColor, PointF[] pointFS);

    void scaleRectShape(int borderWidth);

    void setScaleCenter(int x, int y);

    PointF[] getShapePointsSource();

    boolean isHasShape();

    boolean isScaled();

    PieceData getCopy();

    boolean isContain(float x, float y);

    float[] getCenter();

    Path getPath();

    @Deprecated
    RectF getBounds();

    void drawShape(Canvas canvas);

    void buildShape(int viewWidth, int viewHeight);

    String getSrcPhotoPath();

    void setSrcPhotoPath(String srcPhotoPath);

    List<Integer> getMoveRect();

    void setMoveRect(int left, int top, int right, int bottom);
}
