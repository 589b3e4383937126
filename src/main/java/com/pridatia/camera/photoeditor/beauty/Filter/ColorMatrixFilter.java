/*
 * Turns a row-major 4x5 colour matrix into the column-major mat4 and vec4 offset that the fragment
 * shader takes, and draws the input texture through it. The shader applies the matrix and offset
 * and clamps the result to 0..1, then mixes it with the untouched colour by strength. The matrix,
 * offset and strength are fixed when the filter is built, and onInited only hands them to the
 * linked program as uniforms.
 */
package com.pridatia.camera.photoeditor.beauty.Filter;

import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Applies a 4x5 colour matrix (android.graphics.ColorMatrix layout: rows R, G, B, A, each four
 * factors and an offset in 0..255) and mixes the result with the source by strength (0..1).
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ColorMatrixFilter extends AbsOpenGLImageFilter {

    // With strength 0 the output is the source colour and with strength 1 it is the clamped matrix
    // result, so 0.5 gives the halfway mix.
    public static final String COLOR_MATRIX_FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform mat4 colorMatrix;\n"
            + "uniform vec4 colorOffset;\n"
            + "uniform float strength;\n"
            + "void main()\n" + "{\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec4 result = clamp(colorMatrix * color + colorOffset, 0.0, 1.0);\n"
            + "    gl_FragColor = mix(color, result, strength);\n" + "}";

    private final float[] mMatrix = new float[16];
    private final float[] mOffset = new float[4];
    private final float mStrength;

    public ColorMatrixFilter(float[] colorMatrix, float strength) {
        super(NO_FILTER_VERTEX_SHADER, COLOR_MATRIX_FRAGMENT_SHADER);
        // Each row's first four entries become matrix factors and the fifth becomes the offset.
        // For example, input index 1 (row 0, column 1) lands in mMatrix[4].
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                // GL matrices are column-major.
                mMatrix[col * 4 + row] = colorMatrix[row * 5 + col];
            }
            // Texture colours are 0..1, so an offset given in 0..255 is scaled down: an offset of
            // 51 becomes 0.2.
            mOffset[row] = colorMatrix[row * 5 + 4] / 255f;
        }
        mStrength = strength;
    }

    @Override
    public void onInited() {
        int program = getProgram();
        // The uniforms are looked up by the names declared in COLOR_MATRIX_FRAGMENT_SHADER, so
        // renaming one side without the other leaves that uniform unset.
        setUniformMatrix4f(GLES20.glGetUniformLocation(program, "colorMatrix"), mMatrix);
        setFloatVec4(GLES20.glGetUniformLocation(program, "colorOffset"), mOffset);
        setFloat(GLES20.glGetUniformLocation(program, "strength"), mStrength);
    }

    @Override
    public void onPreDrawArray() {
    }

    @Override
    public void addVertextAndTextureCoordinate(Collection mappings) {
        addVertextAndTextureCoordinate(new ArrayList<TextureMapping>(mappings));
    }

    @Override
    public void setTextureAngle(int angle) {
    }
}
