package com.pridatia.camera.photoeditor.beauty.Text_Sticker;

import android.graphics.drawable.Drawable;

/**
 * A control icon drawn at one corner of the current sticker: position 0 left-top, 1 right-top,
 * 2 left-bottom, 3 right-bottom. Its event acts when it is touched.
 */
public class BitmapStickerIcon {
    final Drawable drawable;
    final int position;
    /**
     * This is not final and is null until setIconEvent is called.
     */
    StickerIconEvent iconEvent;

    public BitmapStickerIcon(Drawable drawable, int position) {
        this.drawable = drawable;
        this.position = position;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }
}
