/*
 * Declares one GL render pass. init and onInited set it up, and the two size callbacks give it
 * view and frame sizes. Either onDraw renders a texture id, the second with caller-given vertex
 * and texture-coordinate buffers. destroy frees it, and the setters tune mapping, orientation,
 * mirroring, border and angle.
 */
package com.pridatia.camera.photoeditor.beauty.Filter;

import java.nio.FloatBuffer;
import java.util.Collection;

/**
 * One GL render pass; all calls but setters run on the thread that owns the GL context.
 */
@SuppressWarnings("rawtypes")
public interface RenderFilterInf {

    void init();

    boolean isInited();

    void onInited();

    void onViewChange(int viewWidth, int viewHeight);

    void onTextureSizeChange(int frameWidth, int frameHeight);

    void onDraw(int cameraTexture);

    void onDraw(int cameraTexture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer);

    void destroy();

    int getSourceTexture();

    void setSourceTexture(int sourceTexture);

    void addVertextAndTextureCoordinate(TextureMapping mapping);

    /**
     * This raw Collection parameter is why the interface suppresses rawtypes warnings.
     */
    void addVertextAndTextureCoordinate(Collection mappings);

    void setDeviceOrientation(int orientation);

    void setSpecIntensity(float intensity);

    void setMirrorVertical(boolean nFlip);

    void setBoarder(float[] boarder);

    void setBoarderEnable(boolean isBoarderEnable);

    void setTextureAngle(int angle);
}
