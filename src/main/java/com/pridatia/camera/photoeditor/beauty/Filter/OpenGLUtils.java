/*
 * Compiles GLSL vertex and fragment source into a linked GL program, and reads shader text from
 * raw resources. buildProgram compiles each stage through loadShader, links them, and signals any
 * failure by returning 0 after writing the GL info log to Logcat. Its GL calls act on whatever
 * context is current on the calling thread. loadRawSource touches no GL state and only needs a
 * Context.
 */
package com.pridatia.camera.photoeditor.beauty.Filter;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class OpenGLUtils {

    private static final String TAG = "OpenGLUtils";

    /**
     * Compiles and links a program on the current GL context; returns 0 when either step fails.
     */
    public static int buildProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // loadShader has already logged and deleted a stage that failed to compile, so callers
        // must treat a returned 0 as "no program" and not pass it to glUseProgram.
        if (vertexShader == 0 || fragmentShader == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        // The program keeps the shaders it needs; flagging them deleted frees them with it.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // A failed link deletes the program object before returning 0, so the failure result
        // carries no live program handle.
        if (status[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    /**
     * Returns the new shader handle, or 0 when compilation fails; a failed shader is logged with
     * its info log and deleted first.
     */
    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * Reads a raw resource as UTF-8 text.
     */
    public static String loadRawSource(Context context, int rawRes) throws IOException {
        InputStream in = context.getResources().openRawResource(rawRes);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 only at end of stream, so every chunk of up to 4096 bytes is
            // appended. Decoding runs once on the whole byte array, so a multi-byte UTF-8
            // character split across two chunks still decodes intact.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // Runs whether reading or decoding throws, so the resource stream is closed on every
            // path.
            in.close();
        }
    }
}
