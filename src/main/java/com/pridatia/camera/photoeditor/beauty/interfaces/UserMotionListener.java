/*
 * Callbacks for user edits to the collage: photo replace and change, and template change with a
 * replace-all flag. It also covers flip, mirror, scale and corner values, filter change, piece
 * click and size change.
 */
package com.pridatia.camera.photoeditor.beauty.interfaces;

import com.pridatia.camera.photoeditor.beauty.Model.CollageViewDataSet;

public interface UserMotionListener {
    void onReadyPhotoReplace();

    void onPhotoChange(String path);

    void onTemplateChange(boolean replaceAll, CollageViewDataSet templateData);

    void onFlip();

    void onMirror();

    void onScaleChange(boolean replaceAll, int scale);

    void onCornerChange(boolean replaceAll, int corner);

    void onTemplateFilterChange();

    void onPieceClick();

    void onSizeChange(int width, int height);
}
