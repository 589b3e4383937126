/*
 * Draws line segments in solid white with a minimal program that applies no transform, so its
 * vertices are taken as clip-space coordinates. AbsOpenGLImageFilter owns it: it calls init()
 * during its own init, sets the vertex count through setBoarder, and calls the three-argument
 * onDraw with its border buffer. Most of the other interface methods do nothing here.
 */
package com.pridatia.camera.photoeditor.beauty.Filter;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.Collection;

public class BoarderFilter implements RenderFilterInf {
                
                public static final String BOARDER_VERTEX_SHADER =
                               "attribute vec4 position;\n"+
                               " \n"+
                               "void main()\n"+
                                   "{\n"+
                                       "    gl_Position = position;\n"+
                                                "}";

	public static final String BOARDER_FRAGMENT_SHADER =
	             "void main()\n"+
         "{\n"+
     "     gl_FragColor = vec4(1.0,1.0,1.0,1.0);\n"+
         "}";
                
	private int mPositionHandle;
	private int mProgram;
	/**
	 * Number of vertices to draw, set by the owning filter from the border array length.
	 */
	private int vCount;

	@Override
	public boolean isInited() {
		return false;
	}

	@Override
	public void onViewChange(int viewWidth, int viewHeight) {

	}

	@Override
	public void onTextureSizeChange(int frameWidth, int frameHeight) {

	}

	@Override
	public void onInited() {

	}

	@Override
	public void init() {
		mProgram = OpenGLUtils.buildProgram(BOARDER_VERTEX_SHADER, BOARDER_FRAGMENT_SHADER);
		mPositionHandle = GLES20.glGetAttribLocation(mProgram, "position");
	}

	@Override
	public void onDraw(final int cameraTexture, final FloatBuffer vertexBuffer, final FloatBuffer textureBuffer) {
		GLES20.glUseProgram(mProgram);
		// A width of 20 is requested. GL clamps it to the line-width range the device supports,
		// which may be as small as 1.
		GLES20.glLineWidth(20);
		vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
		GLES20.glEnableVertexAttribArray(mPositionHandle);
		// GL_LINES joins vertices in pairs, so an odd final vertex is not drawn.
		GLES20.glDrawArrays(GLES20.GL_LINES, 0, vCount);
		GLES20.glDisableVertexAttribArray(mPositionHandle);
	}

	@Override
	public void destroy() {
		GLES20.glDeleteProgram(mProgram);
	}

	@Override
	public void addVertextAndTextureCoordinate(Collection mappings) {

	}

        @Override
        public void addVertextAndTextureCoordinate(TextureMapping mapping) {
                
        }

	@Override
	public int getSourceTexture() {
		return 0;
	}

	@Override
	public void setSourceTexture(int sourceTexture) {

	}

	@Override
	public void onDraw(int cameraTexture) {

	}

	@Override
	public void setDeviceOrientation(int orientation) {

	}

	public void setVertexCount(int vcount) {
		vCount = vcount;
	}

        @Override
        public void setSpecIntensity(float intensity) {
                
        }

        @Override
        public void setMirrorVertical(boolean nFlip) {
                
        }

        @Override
        public void setBoarder(float[] boarder) {
                
        }

        @Override
        public void setBoarderEnable(boolean isBoarderEnable) {
                
        }

        @Override
        public void setTextureAngle(int angle) {
                
        }

}
