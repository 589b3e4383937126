/*
 * A collage piece that exposes its shape data, its bitmap and its translation matrix.
 * setImageBitmap is marked deprecated, and changeImageBitmap sits beside it.
 */
package com.pridatia.camera.photoeditor.beauty.interfaces;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public interface Piece {
    PieceData getPieceData();

    void setPieceData(PieceData pieceData);

    Bitmap getImageBitmap();

    @Deprecated
    void setImageBitmap(Bitmap bitmap);

    void changeImageBitmap(Bitmap bitmap);

    Matrix getTranslationMatrix();
}
