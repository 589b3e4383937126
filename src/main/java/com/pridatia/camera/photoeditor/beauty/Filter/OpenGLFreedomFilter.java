/*
 * Filters a bitmap by a colour matrix and intensity taken from its JSON config. Each filterBitmap
 * call builds a throwaway EGL context and a pbuffer sized to the bitmap, and uploads the bitmap as
 * a texture. It then draws the texture through ColorMatrixFilter and reads the pixels back into a
 * new ARGB_8888 bitmap. The EGL objects are unbound and destroyed in a finally block. Until
 * onConfig supplies a matrix, the matrix stays the identity, and every call returns a plain copy.
 */
package com.pridatia.camera.photoeditor.beauty.Filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A colour-matrix filter configured from its JSON ("colorMatrix": 20 numbers, "intensity": 0..1),
 * drawn offscreen on an EGL pbuffer and read back into a new bitmap.
 */
public class OpenGLFreedomFilter extends Filter {

    private static final long serialVersionUID = 1L;

    /**
     * isFilterProgressAble compares the current matrix against this one.
     */
    private static final float[] IDENTITY = {
            1, 0, 0, 0, 0,
            0, 1, 0, 0, 0,
            0, 0, 1, 0, 0,
            0, 0, 0, 1, 0};

    /**
     * 8-bit RGBA channels on an ES 2 pbuffer match the RGBA bytes that draw reads back.
     */
    private static final int[] CONFIG_ATTRIBS = {
            EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
            EGL14.EGL_NONE};

    private static final int[] CONTEXT_ATTRIBS = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};

    private float[] mColorMatrix = IDENTITY;
    private float mIntensity = 1f;

    public OpenGLFreedomFilter(int filterIndex, boolean flag, FilterOptions options) {
        super(filterIndex, options);
    }

    @Override
    public void onConfig(Context context, JSONObject config) throws JSONException {
        // A missing "colorMatrix" keeps the previous matrix. A shorter array makes getDouble throw
        // JSONException, and any entries past 20 are ignored.
        JSONArray matrix = config.optJSONArray("colorMatrix");
        if (matrix != null) {
            mColorMatrix = new float[20];
            for (int i = 0; i < 20; i++) {
                mColorMatrix[i] = (float) matrix.getDouble(i);
            }
        }
        // "intensity" defaults to 1 when absent.
        mIntensity = (float) config.optDouble("intensity", 1);
    }

    @Override
    public boolean isFilterProgressAble() {
        // A configured matrix equal to the identity element by element also counts as no effect.
        return !Arrays.equals(mColorMatrix, IDENTITY);
    }

    @Override
    public Bitmap filterBitmap(Context context, Bitmap bitmap, float displayRatio, float currentRatio, RectF faceRect) {
        // The ratios and face rect play no part, so this takes the same path as the three-argument
        // version.
        return filterBitmap(context, bitmap, false);
    }

    /**
     * Returns a new bitmap. The identity matrix, a zero strength, or EGL giving no display, config,
     * context or surface returns an unchanged copy.
     */
    @Override
    public Bitmap filterBitmap(Context context, Bitmap bitmap, boolean isSmall) {
        // With intensity 0.8 and getRealProgress() of 50, strength is 0.8 * 50 / 100 = 0.4.
        float strength = mIntensity * getRealProgress() / 100f;
        if (strength == 0f || !isFilterProgressAble()) {
            return bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        // values is reused: eglInitialize writes the version into both slots, then eglChooseConfig
        // overwrites values[0] with the number of matching configs, and zero configs means
        // fallback.
        int[] values = new int[2];
        EGLConfig[] configs = new EGLConfig[1];
        if (display == null || display == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(display, values, 0, values, 1)
                || !EGL14.eglChooseConfig(display, CONFIG_ATTRIBS, 0, configs, 0, 1, values, 0) || values[0] == 0) {
            return bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        int[] surfaceAttribs = {EGL14.EGL_WIDTH, bitmap.getWidth(), EGL14.EGL_HEIGHT, bitmap.getHeight(), EGL14.EGL_NONE};
        // The context and the surface are both created before either is checked, so either may
        // exist without the other.
        EGLContext eglContext = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT, CONTEXT_ATTRIBS, 0);
        EGLSurface surface = EGL14.eglCreatePbufferSurface(display, configs[0], surfaceAttribs, 0);
        // These flags let the finally block destroy only the objects that were actually created.
        boolean hasContext = eglContext != null && eglContext != EGL14.EGL_NO_CONTEXT;
        boolean hasSurface = surface != null && surface != EGL14.EGL_NO_SURFACE;
        try {
            if (!hasContext || !hasSurface || !EGL14.eglMakeCurrent(display, surface, surface, eglContext)) {
                return bitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            return draw(bitmap, strength);
        } finally {
            // This also runs after the fallback return inside try, so the thread is left with no
            // current context either way.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (hasSurface) {
                EGL14.eglDestroySurface(display, surface);
            }
            if (hasContext) {
                EGL14.eglDestroyContext(display, eglContext);
            }
            EGL14.eglReleaseThread();
        }
    }

    /**
     * Runs on the current pbuffer context, which is as large as the bitmap.
     */
    private Bitmap draw(Bitmap bitmap, float strength) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        GLES20.glViewport(0, 0, width, height);
        int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Uploads the bitmap as mip level 0 of the bound texture, which onDraw then samples.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

        ColorMatrixFilter filter = new ColorMatrixFilter(mColorMatrix, strength);
        filter.init();
        filter.onDraw(texture[0]);

        // Four bytes per pixel, so a 1000x800 bitmap needs 3,200,000 bytes.
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        // The pixels must be read before the filter and texture are deleted.
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        filter.destroy();
        GLES20.glDeleteTextures(1, texture, 0);

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // copyPixelsFromBuffer reads from the buffer's position, so it is set back to 0. The RGBA
        // byte order matches ARGB_8888's in-memory layout.
        pixels.rewind();
        result.copyPixelsFromBuffer(pixels);
        return result;
    }
}
