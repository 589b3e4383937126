/*
 * Wraps float and short arrays in direct buffers in native byte order, the form that OpenGL ES
 * reads vertex and index data from.
 */
package com.pridatia.camera.photoeditor.beauty.utils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class BufferUtils {
    public static final int FLOAT_SIZE_BYTES = 4;
    public static final int SHORT_SIZE_BYTES = 2;

    public static FloatBuffer getFloatBuffer(float[] arr, int index) {
        FloatBuffer buffer = ByteBuffer
                .allocateDirect(FLOAT_SIZE_BYTES * arr.length)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer().put(arr);
        ((Buffer) buffer).position(index);
        return buffer;
    }

    public static ShortBuffer getShortBuffer(short[] arr, int index) {
        ShortBuffer buffer = ByteBuffer
                .allocateDirect(SHORT_SIZE_BYTES * arr.length)
                .order(ByteOrder.nativeOrder())
                .asShortBuffer().put(arr);
        ((Buffer) buffer).position(index);
        return buffer;
    }
}
