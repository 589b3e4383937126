/*
 * Corner-icon action for the text sticker layer: it deletes the selected sticker when the finger
 * lifts, and does nothing on down or move.
 */
package com.pridatia.camera.photoeditor.beauty.Text_Sticker;

import android.view.MotionEvent;

public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(TextStickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionMove(TextStickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionUp(TextStickerView stickerView, MotionEvent event) {
        // Removal waits until release, as in Live_DeleteIconEvent.
        stickerView.removeCurrentSticker();
    }
}
