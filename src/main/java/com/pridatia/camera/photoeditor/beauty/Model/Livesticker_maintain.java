/*
 * Pairs a Live_DrawableSticker with a type string through plain getters and setters that do no
 * checks.
 */
package com.pridatia.camera.photoeditor.beauty.Model;

import com.pridatia.camera.photoeditor.beauty.Live_Sticker.Live_DrawableSticker;

public class Livesticker_maintain {

    Live_DrawableSticker live_drawableSticker;
    String Stickertype;

    public Live_DrawableSticker getLive_drawableSticker() {
        return live_drawableSticker;
    }

    public void setLive_drawableSticker(Live_DrawableSticker live_drawableSticker) {
        this.live_drawableSticker = live_drawableSticker;
    }

    public String getStickertype() {
        return Stickertype;
    }

    public void setStickertype(String stickertype) {
        Stickertype = stickertype;
    }
}
