package com.pridatia.camera.photoeditor.beauty.Custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The collage view: a CollageLayout of PieceViews, driven by its CollageViewController. Its own
 * background shows through the spacing between the cells.
 */
public class CollageCombineView extends FrameLayout {

    private CollageViewController viewController;

    public CollageCombineView(Context context) {
        this(context, null);
    }

    public CollageCombineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        CollageLayout collageLayout = new CollageLayout(context);
        // The layout fills this view, so resizing this view through changeSize resizes the collage
        // too.
        addView(collageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewController = new CollageViewController(collageLayout);
    }

    public CollageViewController getViewController() {
        return viewController;
    }

    /**
     * The cells follow, since CollageLayout lays them out from its size.
     */
    public void changeSize(int width, int height) {
        // getLayoutParams is null until this view has been given params, normally by being added
        // to a parent, so call this only after that.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        setLayoutParams(layoutParams);
    }

    /**
     * Every touch goes to the controller, in this view's coordinates, which are the
     * CollageLayout's: PieceView and LayoutChangeController both take parent coordinates.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting from the first down means the PieceViews never get events on their own.
        // Every gesture reaches onTouchEvent, and the controller forwards it to a cell itself.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return viewController.onTouch(event);
    }
}
