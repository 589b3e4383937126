/*
 * Groups a sticker set name, a number and a list of strings behind plain getters and setters with
 * no checks.
 */
package com.pridatia.camera.photoeditor.beauty.Model;

import java.util.List;

public class StickerList {

    String stickers_name;
    int stickerlist_number ;
    List<String> stickerslist;

    public int getStickerlist_number() {
        return stickerlist_number;
    }

    public void setStickerlist_number(int stickerlist_number) {
        this.stickerlist_number = stickerlist_number;
    }

    public String getStickers_name() {
        return stickers_name;
    }

    public void setStickers_name(String stickers_name) {
        this.stickers_name = stickers_name;
    }

    public List<String> getStickerslist() {
        return stickerslist;
    }

    /**
     * Stores the given list reference itself, so later changes the caller makes to that list show
     * through the getter.
     */
    public void setStickerslist(List<String> stickerslist) {
        this.stickerslist = stickerslist;
    }
}
