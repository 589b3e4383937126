/*
 * Pairs an image path with its Bitmap in two mutable fields, set through the constructor or the
 * setters.
 */
package com.pridatia.camera.photoeditor.beauty.Model;

import android.graphics.Bitmap;

public class CollageImage {

    private String imagePath;
    private Bitmap imageBMP;

    public CollageImage( String imagePath ,Bitmap imageBMP) {
        this.imagePath = imagePath;
        this.imageBMP = imageBMP;
    }

    /**
     * Builds a new holder around the same String and Bitmap references. Reassigning a field on the
     * copy leaves this one unchanged, but both still point at one Bitmap.
     */
    public CollageImage getCopy(){
        return new CollageImage(imagePath,imageBMP);
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Bitmap getImageBMP() {
        return imageBMP;
    }

    public void setImageBMP(Bitmap imageBMP) {
        this.imageBMP = imageBMP;
    }
}
