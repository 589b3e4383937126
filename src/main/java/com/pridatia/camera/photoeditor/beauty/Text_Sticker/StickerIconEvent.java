package com.pridatia.camera.photoeditor.beauty.Text_Sticker;

import android.view.MotionEvent;

/**
 * Action of a BitmapStickerIcon; the text layer's twin of Live_StickerIconEvent.
 */
public interface StickerIconEvent {
    /**
     * Each method receives the view so the event can act on that view's current sticker.
     */
    void onActionDown(TextStickerView stickerView, MotionEvent event);

    void onActionMove(TextStickerView stickerView, MotionEvent event);

    void onActionUp(TextStickerView stickerView, MotionEvent event);
}
