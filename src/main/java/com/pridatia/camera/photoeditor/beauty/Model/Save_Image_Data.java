/*
 * Holds a path and a name for display through plain getters and setters.
 */
package com.pridatia.camera.photoeditor.beauty.Model;

public class Save_Image_Data {

String show_path;

    public String getShow_path() {
        return show_path;
    }

    public void setShow_path(String show_path) {
        this.show_path = show_path;
    }

    public String getShow_name() {
        return show_name;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }

    /**
     * Declared after its accessors; it still defaults to null.
     */
    String show_name;

}
