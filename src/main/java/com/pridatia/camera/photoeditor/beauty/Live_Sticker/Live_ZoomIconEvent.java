/*
 * Icon handler that zooms and rotates the current sticker on each move event. On release it tells
 * the view's operation listener, if one is set, that zooming finished for the current sticker.
 */
package com.pridatia.camera.photoeditor.beauty.Live_Sticker;

import android.view.MotionEvent;

/**
 * Info: Icon的缩放和旋转
 */
public class Live_ZoomIconEvent implements Live_StickerIconEvent {
    @Override
    public void onActionDown(Live_StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionMove(Live_StickerView stickerView, MotionEvent event) {
        stickerView.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(Live_StickerView stickerView, MotionEvent event) {
        if (stickerView.getOnStickerOperationListener() != null) {
            stickerView.getOnStickerOperationListener().onStickerZoomFinished(stickerView.getCurrentSticker());
        }
    }
}
