/*
 * A RelativeLayout that claims every touch, so its children never receive touch events.
 */
package com.pridatia.camera.photoeditor.beauty.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class NoClickView extends RelativeLayout {

    public NoClickView(Context context) {
        super(context);
    }

    public NoClickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true intercepts each event, including the first ACTION_DOWN, and sends it to
        // this layout's own onTouchEvent.
        return true;
    }
}
