/*
 * Flip icon handler that passes direction code 3 on release.
 */
package com.pridatia.camera.photoeditor.beauty.Live_Sticker;

public class Live_FlipBothDirectionsEvent extends Live_AbstractFlipEvent {

    @Override
    protected int getFlipDirection() {
        return 3;
    }
}
