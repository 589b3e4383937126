package com.pridatia.camera.photoeditor.beauty.Filter;

/**
 * A quad's vertices (x,y pairs in clip space) with the texture coordinates drawn onto them.
 */
public class TextureMapping {

    private final float[] mVertex;
    private final float[] mTextureCoordinate;

    /**
     * The caller's arrays are kept, not copied, so later writes to them show through the getters.
     */
    public TextureMapping(float[] vertex, float[] textureCoordinate) {
        mVertex = vertex;
        mTextureCoordinate = textureCoordinate;
    }

    public float[] getVertex() {
        return mVertex;
    }

    public float[] getTextureCoordinate() {
        return mTextureCoordinate;
    }
}
