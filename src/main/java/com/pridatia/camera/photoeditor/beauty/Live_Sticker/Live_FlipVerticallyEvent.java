/*
 * Flip icon handler that passes direction code 2 on release.
 */
package com.pridatia.camera.photoeditor.beauty.Live_Sticker;

public class Live_FlipVerticallyEvent extends Live_AbstractFlipEvent {

    @Override
    protected int getFlipDirection() {
        return 2;
    }
}
