/*
 * Lazily created singleton keeping a flip matrix and a mirror matrix that one part of the app sets
 * and another reads.
 */
package com.pridatia.camera.photoeditor.beauty.utils;

import android.graphics.Matrix;

public class MatrixMessage {

    private static MatrixMessage instance;

    private Matrix mFlipMatrix = new Matrix();

    private Matrix mMirrorMatrix = new Matrix();


    private MatrixMessage() {
    }

    public static MatrixMessage getInstance() {
        if (instance == null)
            instance = new MatrixMessage();
        return instance;
    }

    /**
     * Copies values into the owned matrix, so later edits to the argument do not leak in; the
     * getters return that owned object, so edits to it change the stored state.
     */
    public void setMirrorMatrix(Matrix matrix) {
        mMirrorMatrix.reset();
        mMirrorMatrix.set(matrix);
    }

    public Matrix getMirrorMatrix() {
        return mMirrorMatrix;
    }

    public void setFlipMatrix(Matrix flipMatrix) {
        mFlipMatrix.reset();
        mFlipMatrix.set(flipMatrix);
    }

    public Matrix getFlipMatrix() {
        return mFlipMatrix;
    }
}
