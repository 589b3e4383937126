/*
 * Callbacks a sticker icon gets for touch down, move and up, each given the sticker view and the
 * event.
 */
package com.pridatia.camera.photoeditor.beauty.Live_Sticker;

import android.view.MotionEvent;

/**
 * Info: 图标的监听器
 */

public interface Live_StickerIconEvent {
    void onActionDown(Live_StickerView stickerView, MotionEvent event);

    void onActionMove(Live_StickerView stickerView, MotionEvent event);

    void onActionUp(Live_StickerView stickerView, MotionEvent event);
}
