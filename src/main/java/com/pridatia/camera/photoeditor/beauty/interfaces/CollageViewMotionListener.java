/*
 * Callbacks for collage view touches, piece clicks and layout changes.
 */
package com.pridatia.camera.photoeditor.beauty.interfaces;

public interface CollageViewMotionListener {

    void onViewTouch();
    void onPieceClick();
    void onLayoutChange();
}
