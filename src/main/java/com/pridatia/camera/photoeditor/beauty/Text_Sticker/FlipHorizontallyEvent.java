/*
 * Corner-icon action for the text sticker layer: it mirrors the selected sticker horizontally when
 * the finger lifts, and does nothing on down or move.
 */
package com.pridatia.camera.photoeditor.beauty.Text_Sticker;

import android.view.MotionEvent;

public class FlipHorizontallyEvent implements StickerIconEvent {
    @Override
    public void onActionDown(TextStickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionMove(TextStickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionUp(TextStickerView stickerView, MotionEvent event) {
        // 1 is the horizontal flip code, as in Live_FlipHorizontallyEvent.
        stickerView.flipCurrentSticker(1);
    }
}
