/*
 * Icon handler that ignores press and drag, and removes the sticker view's current sticker only
 * when the touch is released.
 */
package com.pridatia.camera.photoeditor.beauty.Live_Sticker;

import android.view.MotionEvent;

/**
 * Info: 删除贴纸的类
 */

public class Live_DeleteIconEvent implements Live_StickerIconEvent{
    @Override
    public void onActionDown(Live_StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionMove(Live_StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionUp(Live_StickerView stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }
}
