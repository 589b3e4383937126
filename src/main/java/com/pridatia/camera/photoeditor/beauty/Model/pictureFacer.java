package com.pridatia.camera.photoeditor.beauty.Model;

/**
 * A picture file in the gallery: its path, its name and whether it is selected.
 */
public class pictureFacer {

    private String picturePath;
    private String picturName;
    /**
     * picturName and selected are only ever set. No getter reads them back.
     */
    private boolean selected;

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public void setPicturName(String picturName) {
        this.picturName = picturName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
