/*
 * Holds a collage layout: a display name, a preview photo path, and lists of point arrays for
 * borders and for movable lines. The setters append arrays and intern their points through
 * totalPoints, so equal coordinates end up as one shared PointF object and moving it changes every
 * array that holds it. copy builds an independent set with fresh points. Serialization writes the
 * two strings by default and then the points as raw floats, and rebuilds the lists through the
 * same setters.
 */
package com.pridatia.camera.photoeditor.beauty.Model;

import android.graphics.PointF;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CollageViewDataSet implements Serializable {

    private String collageName;                         //the name of this dataSet  used to display in UI
    private String previewPhotoPath;                    //the photo path of preview  used to display in UI
    // PointF is not Serializable, so writeObject and readObject carry the points as coordinates.
    private transient List<PointF[]> borderPoints = new ArrayList<>();                  //the BorderPoints of collageView
    private transient List<PointF[]> moveLinePoints = new ArrayList<>();                //the moveLinePoints of movePointView
    /**
     * Every distinct point added through the setters, in insertion order. syncPoints searches it
     * to find an existing object with the same coordinates.
     */
    transient List<PointF> totalPoints = new ArrayList<>();

    public CollageViewDataSet() {

    }

    public CollageViewDataSet setPreviewPhotoPath(String previewPhotoPath) {
        this.previewPhotoPath = previewPhotoPath;
        return this;
    }

    public String getCollageName() {
        return collageName;
    }

    public CollageViewDataSet setCollageName(String collageName) {
        this.collageName = collageName;
        return this;
    }

    public String getPreviewPhotoPath() {
        return previewPhotoPath;
    }

    /**
     * Appends to the current list rather than replacing it, and rewrites the caller's arrays in
     * place. For example, given {(0,0),(1,0)} then {(1,0),(1,1)}, the second array's (1,0) is
     * swapped for the first array's object.
     */
    public CollageViewDataSet setBorderPoints(List<PointF[]> borderPoints) {
        for (PointF[] pointFS : borderPoints) {
             this.borderPoints.add(syncPoints(pointFS));
        }
        return this;
    }

    public CollageViewDataSet setMoveLinePoints(List<PointF[]> moveLinePoints) {
        for (PointF[] pointFS : moveLinePoints) {
            this.moveLinePoints.add(syncPoints(pointFS));
        }
        return this;
    }

    public List<PointF[]> getBorderPoints() {
        return borderPoints;
    }

    public List<PointF[]> getMoveLinePoints() {
        return moveLinePoints;
    }

    /**
     * Copies the points into new PointF objects so the two sets never share them. Passing the
     * copies through the setters interns them against the new set's own totalPoints, so sharing is
     * rebuilt within the copy.
     */
    public CollageViewDataSet copy(){
        CollageViewDataSet newSet = new CollageViewDataSet();
        newSet.setBorderPoints( copyPointFList(borderPoints) );
        newSet.setMoveLinePoints( copyPointFList(moveLinePoints) );
        newSet.setPreviewPhotoPath(previewPhotoPath);
        newSet.setCollageName(collageName);
        return  newSet;
    }

    /**
     * Replaces each element with its interned twin and returns the same array, not a new one.
     */
    private PointF[] syncPoints(PointF[] pointFS) {
        for (int i = 0 ; i< pointFS.length ; i++){
            pointFS[i] = syncPoints( pointFS[i]);
        }
        return pointFS;
    }
    /**
     * Linear search with exact float equality, where the first match wins. Each call costs O(n) in
     * the points seen so far, so filling a set is quadratic.
     */
    private PointF syncPoints(PointF point) {
        for (PointF tp : totalPoints ){
            if(tp.equals(point.x,point.y))
                return tp;
        }
        totalPoints.add(point);
        return  point;
    }

    private List<PointF[]> copyPointFList(List<PointF[]> pointArrays) {
        List<PointF[]> result =new ArrayList<>();
        for (PointF[] points : pointArrays ){
            result.add(copyPointArr(points));
        }
        return result;
    }

    private PointF[] copyPointArr(PointF[ ] points) {
        PointF[] result = new PointF[points.length];
        for (int i = 0 ; i< points.length;i++ ){
            result[i] = new PointF(points[i].x,points[i].y);
        }
        return result;
    }

    /**
     * Border points must be written before move-line points, because readObject reads them back in
     * that same order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        writePoints(out, borderPoints);
        writePoints(out, moveLinePoints);
    }

    /**
     * Reads the points back through the setters, so equal coordinates are shared again.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // The transient lists are null after default deserialization, since field initializers do
        // not run. They must exist before the setters add to them.
        borderPoints = new ArrayList<>();
        moveLinePoints = new ArrayList<>();
        totalPoints = new ArrayList<>();
        setBorderPoints(readPoints(in));
        setMoveLinePoints(readPoints(in));
    }

    /**
     * Format: the array count, then for each array its length followed by x,y floats. One array of
     * two points writes int 1, int 2, then four floats.
     */
    private void writePoints(ObjectOutputStream out, List<PointF[]> pointList) throws IOException {
        out.writeInt(pointList.size());
        for (PointF[] points : pointList) {
            out.writeInt(points.length);
            for (PointF point : points) {
                out.writeFloat(point.x);
                out.writeFloat(point.y);
            }
        }
    }

    private List<PointF[]> readPoints(ObjectInputStream in) throws IOException {
        List<PointF[]> result = new ArrayList<>();
        // Counts down from the stored array count, so a stored zero yields an empty list.
        for (int n = in.readInt(); n > 0; n--) {
            PointF[] points = new PointF[in.readInt()];
            for (int i = 0; i < points.length; i++) {
                // Java evaluates arguments left to right, so x is read before y, matching the
                // write order.
                points[i] = new PointF(in.readFloat(), in.readFloat());
            }
            result.add(points);
        }
        return result;
    }
}
