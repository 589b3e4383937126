/*
 * Contract for a place where a dragged piece can be dropped. The caller asks isOnTarget with the
 * pointer position and shows or hides the border and shadow cover as feedback. On release, onDrop
 * hands over the drag source so the target swaps in that piece, and correctPhotoPosition then
 * refits the photo. DropView pairs the dragged piece with its bounds.
 */
package com.pridatia.camera.photoeditor.beauty.interfaces;

import android.graphics.RectF;

import com.pridatia.camera.photoeditor.beauty.Custom.PieceView;

public interface DropTarget {
    //DropView可以获得正在拖拽的piece，以及该piece的borderRectRelativeParent值，
    //borderRectRelativeParent是一个相对于它的父容器（对于buttonLayout而言就是pieceLayout）的值
    class DropView {
        private Piece piece;
        /**
         * Stays in the parent's coordinates, not the screen's, so hit tests must use the same
         * frame.
         */
        private RectF boundRelaParent;

        public DropView(Piece piece, RectF boundRelaParent) {
            this.piece = piece;
            this.boundRelaParent = boundRelaParent;
        }

        public Piece getPiece() {
            return piece;
        }

        public void setPiece(Piece piece) {
            this.piece = piece;
        }

        public RectF getBoundRelaParent() {
            return boundRelaParent;
        }

        public void setBoundRelaParent(RectF boundRelaParent) {
            this.boundRelaParent = boundRelaParent;
        }
    }

    DropView getDropView();

    //判断（x,y）是否在自身范围内（boolean）
    boolean isOnTarget(float x, float y);

    //显示边框
    void showBound();

    //隐藏边框
    void dismissBound();

    //显示遮罩
    void showShadowCover();

    //隐藏遮罩
    void dismissShadowCover();

    //DragSource释放之后，dropTarget会对自身的piece进行替换操作
    void onDrop(PieceView.DragSource dragSource);


    //对自身的piece进行平移、缩放以校正照片位置
    void correctPhotoPosition();
}
