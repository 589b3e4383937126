package com.pridatia.camera.photoeditor.beauty.utils;

import android.graphics.Matrix;

public class MatrixMessage {

    private static MatrixMessage marrMatrix;

    private Matrix mFlipMatrix = new Matrix();

    private Matrix mMarrMatrix = new Matrix();


    private MatrixMessage() {
    }

    /**
     * Lazy and unsynchronized, so the first call should come from a single thread.
     */
    public static MatrixMessage getInstance() {
        if (marrMatrix == null)
            marrMatrix = new MatrixMessage();
        return marrMatrix;
    }

    /**
     * Copies the values into the held matrix, so later changes to the argument do not affect it.
     */
    public void setMarrInit(Matrix matrix) {
        mMarrMatrix.reset();
        mMarrMatrix.set(matrix);
    }

    public Matrix getMarrMatrix() {
        return mMarrMatrix;
    }

    public void setflipMatrix(Matrix flipMatrix) {
        mFlipMatrix.reset();
        mFlipMatrix.set(flipMatrix);
    }

    public Matrix getmFlipMatrix() {
        return mFlipMatrix;
    }
}
