/*
 * A single callback that receives the PieceView involved in a photo swap.
 */
package com.pridatia.camera.photoeditor.beauty.interfaces;

import com.pridatia.camera.photoeditor.beauty.Custom.PieceView;

public interface OnPhotoSwapListener {
    void onSwap(PieceView pieceView);
}
