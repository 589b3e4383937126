/*
 * OpenGL texture constants: zero for no texture object, and the target value for external OES
 * textures.
 */
package com.pridatia.camera.photoeditor.beauty.constant;

public class GLEtc {
    public static final int NO_TEXTURE = 0;
    public static final int GL_TEXTURE_EXTERNAL_OES = 0x8D65;
}
