package com.pridatia.camera.photoeditor.beauty.Live_Sticker;

import android.graphics.drawable.Drawable;

/**
 * A picture sticker. position: 1 places it at the centre (asset stickers), 2 at the top (time,
 * weather, place and feeling cards).
 */
public class Live_DrawableSticker extends Live_Sticker {

    private final Drawable drawable;

    /**
     * The position is stored as given. Live_StickerView.place treats any value but 2 like 1.
     */
    public Live_DrawableSticker(Drawable drawable, int position) {
        this.drawable = drawable;
        this.position = position;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }
}
