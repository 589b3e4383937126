package com.pridatia.camera.photoeditor.beauty.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BitmapUtils {

    /**
     * Must run on the GL thread right after a frame is drawn. Reads width x height pixels of
     * that frame, flips them upright (GL rows start at the bottom), saves a JPEG and calls back
     * on the main thread with its path. Nothing is called back when the file cannot be written.
     */
    public static void sendImage(int width, int height, final Context context, final FileUtils.FileSavedCallback callback) {
        // Four bytes per RGBA pixel; a 1080x1920 frame needs 8,294,400 bytes.
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        // copyPixelsFromBuffer reads from the buffer's position.
        pixels.rewind();
        // ARGB_8888 keeps its pixels as R, G, B, A bytes, the order glReadPixels wrote.
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.copyPixelsFromBuffer(pixels);
        Matrix flip = new Matrix();
        // Mirrors top to bottom; createBitmap moves the result back into place.
        flip.preScale(1f, -1f);
        Bitmap upright = Bitmap.createBitmap(frame, 0, 0, width, height, flip, false);
        frame.recycle();
        final String path = FileUtils.saveJpeg(context, upright);
        upright.recycle();
        if (path == null) {
            return;
        }
        // Posted to the main thread so the callback can touch views.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFileSaved(path);
            }
        });
    }
}
