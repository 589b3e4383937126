/*
 * Integer codes that tell a video item from a photo item.
 */
package com.pridatia.camera.photoeditor.beauty.constant;

public class MimeType {
    public static final int VIDEO = 0;
    public static final int PHOTO = 1;
}
