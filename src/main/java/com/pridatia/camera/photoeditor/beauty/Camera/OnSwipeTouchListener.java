/*
 * Feeds every touch event first to a ScaleGestureDetector, then to a GestureDetector, and maps
 * their callbacks onto empty hook methods that subclasses override. A fling becomes one of four
 * swipe directions according to its dominant axis. A single tap goes to onTouch(MotionEvent), and
 * each scale step goes to onTouchDouble. Flings are ignored while a pinch is in progress, so the
 * end of a two-finger zoom does not also count as a swipe.
 */
package com.pridatia.camera.photoeditor.beauty.Camera;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Turns touches into a fling direction, a single tap or a pinch; subclasses override the calls.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {
    /**
     * Minimum travel in pixels along the dominant axis for a fling to count as a swipe.
     */
    private static final int SWIPE_THRESHOLD = 100;
    /**
     * Minimum speed along that axis, in pixels per second as GestureDetector reports it.
     */
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureListener());
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The scale detector sees each event first, so isInProgress is current when onFling checks
        // it.
        scaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always consumes the touch, so the view keeps receiving the rest of the gesture.
        return true;
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeTop() {
    }

    public void onSwipeBottom() {
    }

    public void onTouch(MotionEvent event) {
    }

    public void onTouchDouble(ScaleGestureDetector detector) {
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on the down event is what lets GestureDetector go on to report taps
            // and flings.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            onTouch(e);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // e1 can be null when the detector never saw the down event of this gesture.
            if (e1 == null || scaleGestureDetector.isInProgress()) {
                return false;
            }
            float diffX = e2.getX() - e1.getX();
            float diffY = e2.getY() - e1.getY();
            // The dominant axis picks the direction. For example, diffX -150 and diffY 40 at
            // velocityX -900 is a left swipe. Equal travel on both axes goes to the vertical
            // branch.
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffX > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                    return true;
                }
            } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                if (diffY > 0) {
                    onSwipeBottom();
                } else {
                    onSwipeTop();
                }
                return true;
            }
            // Too short or too slow on the dominant axis, so not a swipe.
            return false;
        }
    }

    private final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            onTouchDouble(detector);
            return true;
        }
    }
}
