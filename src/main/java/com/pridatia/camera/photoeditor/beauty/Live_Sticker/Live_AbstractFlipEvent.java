/*
 * Handles a flip icon: down and move do nothing, and on release the current sticker is flipped by
 * the direction code each subclass returns from getFlipDirection.
 */
package com.pridatia.camera.photoeditor.beauty.Live_Sticker;

import android.view.MotionEvent;

/**
 * Info: 翻转的图标类
 */
public abstract class Live_AbstractFlipEvent implements Live_StickerIconEvent {

    @Override
    public void onActionDown(Live_StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionMove(Live_StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionUp(Live_StickerView stickerView, MotionEvent event) {
        stickerView.flipCurrentSticker(getFlipDirection());
    }

    protected abstract int getFlipDirection();
}
