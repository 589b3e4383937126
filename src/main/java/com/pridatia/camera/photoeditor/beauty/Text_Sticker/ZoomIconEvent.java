/*
 * Icon behaviour that zooms and turns the current sticker as the finger moves and reports the zoom
 * as finished on lift; pressing does nothing.
 */
package com.pridatia.camera.photoeditor.beauty.Text_Sticker;

import android.view.MotionEvent;

public class ZoomIconEvent implements StickerIconEvent {
    @Override
    public void onActionDown(TextStickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionMove(TextStickerView stickerView, MotionEvent event) {
        stickerView.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(TextStickerView stickerView, MotionEvent event) {
        // Skipped when no listener is set.
        if (stickerView.getOnStickerOperationListener() != null) {
            stickerView.getOnStickerOperationListener().onStickerZoomFinished(stickerView.getCurrentSticker());
        }
    }
}
