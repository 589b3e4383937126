/*
 * Flip icon handler that passes direction code 1 on release.
 */
package com.pridatia.camera.photoeditor.beauty.Live_Sticker;

public class Live_FlipHorizontallyEvent extends Live_AbstractFlipEvent {

    @Override
    protected int getFlipDirection() {
        return 1;
    }
}
