/*
 * Owns the GL side of the camera preview. onSurfaceCreated makes an external texture, wraps it in
 * a SurfaceTexture, builds the shader program and opens the camera into it, and onSurfaceChanged
 * records the viewport size. Each new camera frame only requests a render; onDrawFrame then
 * latches the frame, draws one full-screen quad through the current filter and runs any queued
 * post-draw tasks. Calls from the main thread never touch GL: they set volatile fields or queue
 * tasks, which the GL thread applies on its next frame.
 */
package com.pridatia.camera.photoeditor.beauty.Camera.glessential;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import com.pridatia.camera.photoeditor.beauty.Camera.filter.helper.FilterType;
import com.pridatia.camera.photoeditor.beauty.Filter.OpenGLUtils;
import com.pridatia.camera.photoeditor.beauty.constant.GLEtc;
import com.pridatia.camera.photoeditor.beauty.utils.BufferUtils;

import java.nio.FloatBuffer;
import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the camera's external texture over the whole surface through the fragment shader of the
 * current FilterType. Every GL call runs on the GL thread, inside the renderer callbacks.
 */
public class GLRender implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {

    /**
     * Texture coordinates go through uRotateMatrix first, then through uTexMatrix from
     * SurfaceTexture. Positions pass through unchanged because VERTEX is already in clip space.
     */
    private static final String VERTEX_SHADER = ""
            + "uniform mat4 uTexMatrix;\n"
            + "uniform mat4 uRotateMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "    gl_Position = aPosition;\n"
            + "    vTextureCoord = (uTexMatrix * uRotateMatrix * aTextureCoord).xy;\n"
            + "}\n";

    /**
     * Four corners in triangle-strip order: bottom-left, bottom-right, top-left, top-right,
     * covering all of clip space.
     */
    private static final float[] VERTEX = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Texture corners in the same order as VERTEX, so texture (0,0) lands at the bottom-left of
     * the surface.
     */
    private static final float[] TEXTURE = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    /** Set on the main thread by switchCamera, read by the GL thread when the camera opens. */
    public volatile boolean isCameraFacingFront = false;

    private final GLRootView glRootView;
    private final CameraEngine cameraEngine;
    private final FloatBuffer vertexBuffer = BufferUtils.getFloatBuffer(VERTEX, 0);
    private final FloatBuffer textureBuffer = BufferUtils.getFloatBuffer(TEXTURE, 0);
    private final float[] texMatrix = new float[16];
    /**
     * Shared between threads, so every access locks on the list itself.
     */
    private final LinkedList<Runnable> postDrawTasks = new LinkedList<>();
    /**
     * After construction it is only replaced by a new array in openCamera, never edited in place,
     * so a frame reads either the old matrix or the new one.
     */
    private volatile float[] rotateMatrix = new float[16];
    private volatile FilterType filterType = FilterType.NONE;
    /**
     * Set by switchLastFilterOfCustomizedFilters on the caller's thread and cleared by the GL
     * thread when it rebuilds the program.
     */
    private volatile boolean filterChanged;
    /**
     * Null before the first surface and after release. onDrawFrame and switchCamera check it.
     */
    private volatile SurfaceTexture surfaceTexture;
    private CameraView.ScreenSizeChangedListener screenSizeChangedListener;
    private int textureId = GLEtc.NO_TEXTURE;
    private int program;
    private int surfaceWidth;
    private int surfaceHeight;

    public GLRender(GLRootView glRootView, CameraEngine cameraEngine) {
        this.glRootView = glRootView;
        this.cameraEngine = cameraEngine;
        Matrix.setIdentityM(rotateMatrix, 0);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A new surface (after the window came back) means a new context: everything is rebuilt.
        cameraEngine.releaseCamera();
        // Drops a SurfaceTexture left from an earlier surface before a new one is made for the new
        // texture.
        release();
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES20.glBindTexture(GLEtc.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLEtc.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLEtc.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLEtc.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLEtc.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Camera frames reach textureId through this SurfaceTexture, and its listener calls
        // onFrameAvailable for each one.
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(this);
        // Built from the current filterType, so a filter picked while no surface existed still
        // applies. The pending flag is then cleared as already handled.
        program = OpenGLUtils.buildProgram(VERTEX_SHADER, filterType.getFragmentShader());
        filterChanged = false;
        // Opened only once surfaceTexture exists, since the camera previews into it.
        openCamera();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        surfaceWidth = width;
        surfaceHeight = height;
        // The listener is optional and is called on the GL thread with the new size.
        if (screenSizeChangedListener != null) {
            screenSizeChangedListener.updateScreenSize(width, height);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The program is rebuilt here because GL objects may only be touched on the GL thread.
        if (filterChanged) {
            filterChanged = false;
            GLES20.glDeleteProgram(program);
            program = OpenGLUtils.buildProgram(VERTEX_SHADER, filterType.getFragmentShader());
        }
        // Read once into a local because the field is volatile and release may set it to null.
        SurfaceTexture st = surfaceTexture;
        if (st != null) {
            // Latches the newest camera frame into textureId. The transform can change between
            // frames, so it is fetched every time.
            st.updateTexImage();
            st.getTransformMatrix(texMatrix);
        }
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int coord = GLES20.glGetAttribLocation(program, "aTextureCoord");
        GLES20.glEnableVertexAttribArray(position);
        // Two floats per vertex; stride 0 because the array is tightly packed.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uRotateMatrix"), 1, false, rotateMatrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLEtc.GL_TEXTURE_EXTERNAL_OES, textureId);
        // The sampler uses unit 0, the unit activated just above.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTexture"), 0);
        // Four vertices in a strip form the two triangles of the full-screen quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coord);
        // Tasks read the frame just drawn, before GLSurfaceView swaps the buffers.
        while (true) {
            Runnable task;
            synchronized (postDrawTasks) {
                // The lock is held only to take one task. Running the task outside it lets other
                // threads keep adding work.
                task = postDrawTasks.poll();
            }
            if (task == null) {
                break;
            }
            // A task added while this loop runs is also taken in this frame, because the loop
            // polls until the queue is empty.
            task.run();
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // May arrive on any thread. It only asks the view to draw; the frame itself is latched
        // later in onDrawFrame.
        glRootView.requestRender();
    }

    /** The new shader is built on the GL thread before the next frame. */
    public void switchLastFilterOfCustomizedFilters(FilterType filterType) {
        // Assigned before the flag, so once the GL thread sees filterChanged it also sees the new
        // type.
        this.filterType = filterType;
        filterChanged = true;
        glRootView.requestRender();
    }

    public FilterType getFilterType() {
        return filterType;
    }

    /** Runs the task once on the GL thread right after the next drawn frame. */
    public void addPostDrawTask(Runnable task) {
        synchronized (postDrawTasks) {
            postDrawTasks.add(task);
        }
        // Asks for a frame, so the task runs even when no camera frame arrives.
        glRootView.requestRender();
    }

    /** Reopens the camera with the other facing once the surface exists. */
    public void switchCamera() {
        // Flipped even before any surface exists; onSurfaceCreated then opens the camera with this
        // facing.
        isCameraFacingFront = !isCameraFacingFront;
        if (surfaceTexture != null) {
            openCamera();
        }
    }

    public void setScreenSizeChangedListener(CameraView.ScreenSizeChangedListener listener) {
        screenSizeChangedListener = listener;
    }

    private void openCamera() {
        boolean front = isCameraFacingFront;
        // The view size read here is what CameraEngine compares with the supported preview sizes.
        cameraEngine.openCamera(front, surfaceTexture, glRootView.getWidth(), glRootView.getHeight());
        // Texture coordinates of the upright picture are turned by the sensor's orientation into
        // sensor coordinates; the front camera is mirrored first, as a mirror shows one's face.
        float[] m = new float[16];
        Matrix.setIdentityM(m, 0);
        Matrix.translateM(m, 0, 0.5f, 0.5f, 0f);
        // Translate, rotate, optional mirror, translate back: the turn is about the texture centre
        // (0.5, 0.5). With orientation 90, (1, 0.5) maps to (0.5, 1).
        Matrix.rotateM(m, 0, cameraEngine.getOrientation(), 0f, 0f, 1f);
        if (front) {
            // Later matrix calls act first on the vector, so the mirror on x applies before the
            // rotation.
            Matrix.scaleM(m, 0, -1f, 1f, 1f);
        }
        Matrix.translateM(m, 0, -0.5f, -0.5f, 0f);
        // Published in one volatile write of a fully built array.
        rotateMatrix = m;
    }

    /**
     * CameraView queues this on the GL thread, and onSurfaceCreated calls it there too.
     */
    void release() {
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }
}
