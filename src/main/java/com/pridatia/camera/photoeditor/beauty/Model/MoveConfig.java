/*
 * Turns a line of movable points into units sorted along the line. It infers from the points' y
 * values which single axis they may move on. offset then shifts every point along that axis only,
 * and getTouchPoint gives the midpoint between the two end units. The PointF objects passed in are
 * stored and moved in place.
 */
package com.pridatia.camera.photoeditor.beauty.Model;

import android.graphics.PointF;
import android.util.Log;

import java.util.Arrays;
import java.util.Comparator;

public class MoveConfig {

    public static final int HORIZONTAL_DIRECTION = 1;
    public static final int VERTICAL_DIRECTION = 0;

    int direction;
    MoveUnit[] moveUnits;

    public int getDirection() {
        return direction;
    }

    public MoveUnit[] getMoveUnits() {
        return moveUnits;
    }

    @Deprecated
    public MoveConfig(int direction, MoveUnit[] moveUnits) {
        this.direction = direction;
        this.moveUnits = moveUnits;
    }

    public MoveConfig(PointF[ ] movePoints) {
        this.direction = findOrientation(movePoints);
        moveUnits = new MoveUnit[movePoints.length];
        for (int i = 0 ; i < movePoints.length ; i++){
            // Only the move point is set; the pathway points stay null.
            moveUnits[i] = new MoveUnit(movePoints[i],null,null);
        }

       Arrays.sort(moveUnits, new Comparator<MoveUnit>() {
           @Override
           public int compare(MoveUnit o1, MoveUnit o2) {

               // Orders by x+y scaled by 1000 and rounded, so sums closer than about 0.0005
               // compare equal. For example, (10,0) against (0,20) gives 10000-20000, so (10,0)
               // sorts first.
               return Math.round( (o1.movePoint.x + o1.movePoint.y )*1000 - (o2.movePoint.x + o2.movePoint.y )*1000  );
           }
       });
    }
    /**
     * Needs at least one point, since index 0 is read. If every y equals the first one exactly,
     * the result is VERTICAL_DIRECTION; otherwise it is HORIZONTAL_DIRECTION.
     */
    private int findOrientation(PointF[] movePoints) {
        float firstY = movePoints[0].y;
        for (PointF point : movePoints ){
            if( point.y != firstY )
               return HORIZONTAL_DIRECTION;
        }
        return VERTICAL_DIRECTION;
    }

    public PointF getTouchPoint(){
        int lastIndex = moveUnits.length-1 ;
        // Ends after sorting: (0,50) and (100,50) give (50,50).
        return new PointF( (moveUnits[0].movePoint.x +moveUnits[lastIndex].movePoint.x)/2,  (moveUnits[0].movePoint.y +moveUnits[lastIndex].movePoint.y)/2);
    }

    public void offset(float xOffset, float yOffset){
        // A VERTICAL config drops the x shift and a HORIZONTAL one drops the y shift, so a point
        // moves along one axis only.
        if(direction == VERTICAL_DIRECTION){
            xOffset  = 0;
        }
        if(direction == HORIZONTAL_DIRECTION){
            yOffset  = 0;
        }
        for ( MoveUnit unit : moveUnits ){
            Log.e("hui","x Y"+xOffset+" "+yOffset+" "+Float.isNaN(xOffset) +" "+Float.isNaN(yOffset)  );
            unit.movePoint.offset(xOffset,yOffset);
        }
    }


}
