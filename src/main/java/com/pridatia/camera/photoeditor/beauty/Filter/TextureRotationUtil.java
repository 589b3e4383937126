package com.pridatia.camera.photoeditor.beauty.Filter;

/**
 * The table array can be written to, and any write changes it for every user.
 */
public class TextureRotationUtil {

    /**
     * Texture coordinates for AbsOpenGLImageFilter's vertices (-1,-1), (1,-1), (-1,1), (1,1):
     * texture (0,0) on clip (-1,-1). A bitmap uploaded with GLUtils has its top row at t = 0 and
     * glReadPixels returns the bottom row (y = 0) first, so a read-back comes out upright.
     */
    public static final float TEXTURE_NO_ROTATION[] = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };
}
