/*
 * Shows one photo cell of a zoomable layout. When the cell's PieceData has a shape, draw clips the
 * image to that shape through two offscreen layers joined with SRC_IN, then paints any queued
 * overlays (a dimming cover and a selection bound) on top. onMeasure sizes the layer rectangle and
 * sets the shape's scale centre, which draw and the bound overlay both rely on. Touches go to the
 * inherited zoom handling, and a swap listener is told when the finger leaves the piece's region.
 * Dropping another Piece onto this view copies that piece's bitmap in.
 */
package com.pridatia.camera.photoeditor.beauty.Custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.pridatia.camera.photoeditor.beauty.R;
import com.pridatia.camera.photoeditor.beauty.interfaces.DropTarget;
import com.pridatia.camera.photoeditor.beauty.interfaces.OnPhotoSwapListener;
import com.pridatia.camera.photoeditor.beauty.interfaces.Piece;
import com.pridatia.camera.photoeditor.beauty.interfaces.PieceData;
import com.pridatia.camera.photoeditor.beauty.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class PieceView extends ZoomView implements Piece, DropTarget {

    private OnPhotoSwapListener onPhotoSwapListener;

    public PieceView(Context context) {
        super(context);
        init(context);
    }

    public PieceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PieceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PieceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Runs after the field initializers further down, so mLayerPaint and mSrcIn already exist even
     * though they are declared later in the class. The paint's SRC_IN mode is what later clips the
     * image to the shape in draw.
     */
    private void init(Context context) {
        mLayerPaint.setColor(Color.BLACK);
        mLayerPaint.setStyle(Paint.Style.FILL);
        mLayerPaint.setXfermode(mSrcIn);
        dropView = new DropView(this, null);
    }
    public void setOnPhotoSwapListener(OnPhotoSwapListener onPhotoSwapListener) {
        this.onPhotoSwapListener = onPhotoSwapListener;
    }

    /**
     * Overrides View.isSelected: the view counts as selected whenever at least one overlay, the
     * shadow cover or the bound, is queued, regardless of View's own selected state.
     */
    @Override
    public boolean isSelected() {
        return extraDrawTasks.size() > 0;
    }

    @Override
    public Matrix getTranslationMatrix() {
        return new Matrix(getImageMatrix());
    }

    @Override
    public Bitmap getImageBitmap() {
        // Assumes the drawable is a BitmapDrawable; any other drawable type throws
        // ClassCastException here. Returns null when no drawable is set.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) getDrawable();
        if(bitmapDrawable != null) {
            return bitmapDrawable.getBitmap();
        }
        return null;
    }

    @Override
    public void setPieceData(PieceData data) {
        mData = data;
    }

    @Override
    public PieceData getPieceData() {
        return mData;
    }




    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The layer rectangle is refreshed on every measure pass so the offscreen layers in draw
        // cover the whole view; buildShape then re-centres the shape scale.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mLayerRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        Log.e("pieceView","getMeasuredWidth()=="+getMeasuredWidth()+"=="+getMeasuredWidth());
        buildShape();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The inherited touch handling runs first on every event, before the swap check and before
        // the event reaches ZoomView's own handler.
        onMyTouchEvent(event);
        // The touch point is offset by the view's left and top before the region test. A swap is
        // requested when there is no piece data or the point is outside the piece's region, and
        // isMove2PhotoSide also holds; this is tested on every event, so the listener can be
        // called more than once in one gesture.
        if((mData == null || !mData.isContain(event.getX() - getLeft(), event.getY() - getTop())) && isMove2PhotoSide()) {
            // 滑到photoModelView外面，发生交换
            if(onPhotoSwapListener != null) {
                onPhotoSwapListener.onSwap(this);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void draw(Canvas canvas) {
        boolean isShaped = mData != null && mData.isHasShape();
        if(isShaped) {
            if(!mData.isScaled()) {
                mData.hasCorner();
            }
        }

        // Two nested layers clip the image: the first receives the shape mask from drawShape, the
        // second is saved with the SRC_IN paint, so when it is restored only image pixels that
        // fall on the mask's drawn pixels survive.
        if(isShaped) {
            canvas.saveLayer(mLayerRect, null, Canvas.ALL_SAVE_FLAG);
            mData.drawShape(canvas);
            canvas.saveLayer(mLayerRect, mLayerPaint, Canvas.ALL_SAVE_FLAG);
        }

        super.draw(canvas);
        // Both layers are popped, innermost first, before the overlays run, so overlays are drawn
        // onto the view's canvas outside the masked layers.
        if(isShaped) {
            // restore the SRC_IN layer
            canvas.restore();

            // restore shape
            canvas.restore();
        }
        // Overlays are drawn only for shaped pieces, in the order they were added; an unshaped
        // piece shows none even while isSelected is true.
        if(isShaped) {
            Log.e("pieceView","pieceView----");
            for(ExtraDrawTask extraDrawTask : extraDrawTasks) {
                extraDrawTask.draw(canvas);
            }
        }
    }

    /**
     * 构建需要的shape
     */
    private void buildShape() {
        // Integer division rounds the centre down: a 301 by 200 view gets scale centre (150, 100).
        // Nothing is set while either size is still zero, before the first real measure.
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        Log.e("buildShape",width+"==="+height);
        if(mData != null && mData.isHasShape()) {
            if(width != 0 && height != 0) {
                // 尽量让缩放中心在view的中心
                mData.setScaleCenter(width / 2, height / 2);
            }
        }
    }

    @Override
    public boolean isOnTarget(float x, float y) {
        return mData.isContain(x - getLeft(), y - getTop());
    }

    public PieceData mData;

    /**
     * Overlay tasks drawn after the clipped image; the list being non-empty is what isSelected
     * reports. The show methods add each task at most once.
     */
    private List<ExtraDrawTask> extraDrawTasks = new ArrayList<ExtraDrawTask>();
    /**
     * Fills the piece's path with the default black paint at alpha 200 of 255, dimming the photo
     * beneath.
     */
    private ExtraDrawTask shawdowCoverTask = new ExtraDrawTask() {
        @Override
        public void draw(Canvas canvas) {
            Path path = mData.getPath();
            if(path != null) {
                Paint paint = new Paint();
                paint.setAlpha(200);
                canvas.drawPath(path, paint);
            }
        }
    };

    private ExtraDrawTask boundTask = new ExtraDrawTask() {
        @Override
        public void draw(Canvas canvas) {
            // 绘制mData的path
            Path path = mData.getPath();
            if(path != null) {

                // The move rectangle is read as left, top, right and bottom at indices 0 to 3;
                // both right and bottom are compared against the screen width below.
                List<Integer> moveRect = mData.getMoveRect();

                int cellLeft = moveRect.get(0);
                int cellTop = moveRect.get(1);
                int cellRight = moveRect.get(2);
                int cellBottom = moveRect.get(3);


                // A thick round-capped stroke for the edge handles; each handle covers the middle
                // third of an edge, e.g. for a 900 pixel wide view the bottom handle runs from x
                // 300 to x 600.
                Paint paint = new Paint();
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setColor(getResources().getColor(R.color.selected));
                paint.setStrokeWidth(30);
                paint.setStyle(Paint.Style.STROKE);

                int w = (int) (mLayerRect.right - mLayerRect.left);
                int h = (int) (mLayerRect.bottom - mLayerRect.top);

                // The branches choose which edges get a handle from whether the cell touches left
                // 0, top 0, or a right or bottom value equal to the screen width; a cell with top
                // 0 never gets a top handle.
                if(cellRight<DensityUtil.getScreenWidth(getContext())){
                    if(cellLeft==0){
                        if(cellBottom!=DensityUtil.getScreenWidth(getContext()))
                            canvas.drawLine(mLayerRect.left + w / 3, mLayerRect.bottom, mLayerRect.left + w * 2 / 3, mLayerRect.bottom, paint);
                        if(cellRight!=DensityUtil.getScreenWidth(getContext()))
                            canvas.drawLine(mLayerRect.right, mLayerRect.top + h / 3, mLayerRect.right, mLayerRect.top + h * 2 / 3, paint);
                        if(cellTop!=0)
                            canvas.drawLine(mLayerRect.left + w / 3, mLayerRect.top, mLayerRect.left + w * 2 / 3, mLayerRect.top, paint);
                    }else {
                        if(cellBottom ==DensityUtil.getScreenWidth(getContext())){
                            if(cellTop!=0){
                                canvas.drawLine(mLayerRect.left + w / 3, mLayerRect.top, mLayerRect.left + w * 2 / 3, mLayerRect.top, paint);
                            }
                            canvas.drawLine(mLayerRect.left, mLayerRect.top + h / 3, mLayerRect.left, mLayerRect.top + h * 2 / 3, paint);
                            canvas.drawLine(mLayerRect.right, mLayerRect.top + h / 3, mLayerRect.right, mLayerRect.top + h * 2 / 3, paint);
                        }
                        else {
                            if(cellTop!=0){
                            canvas.drawLine(mLayerRect.left + w / 3, mLayerRect.top, mLayerRect.left + w * 2 / 3, mLayerRect.top, paint);
                            canvas.drawLine(mLayerRect.right, mLayerRect.top + h / 3, mLayerRect.right, mLayerRect.top + h * 2 / 3, paint);
                            canvas.drawLine(mLayerRect.left, mLayerRect.top + h / 3, mLayerRect.left, mLayerRect.top + h * 2 / 3, paint);
                            canvas.drawLine(mLayerRect.left+ w / 3, mLayerRect.bottom, mLayerRect.left + w * 2 / 3, mLayerRect.bottom, paint);
                            }else {
                                if(cellRight<DensityUtil.getScreenWidth(getContext()))
                                    canvas.drawLine(mLayerRect.right, mLayerRect.top + h / 3, mLayerRect.right, mLayerRect.top + h * 2 / 3, paint);
                                canvas.drawLine(mLayerRect.left + w / 3, mLayerRect.bottom, mLayerRect.left + w * 2 / 3, mLayerRect.bottom, paint);
                                if(cellBottom<DensityUtil.getScreenWidth(getContext()))
                                    canvas.drawLine(mLayerRect.left, mLayerRect.top + h / 3, mLayerRect.left, mLayerRect.top + h * 2 / 3, paint);
                            }
                        }
                    }

                }else {
                    if(cellBottom ==DensityUtil.getScreenWidth(getContext())){
                        if(cellTop!=0){
                            canvas.drawLine(mLayerRect.left + w / 3, mLayerRect.top, mLayerRect.left + w * 2 / 3, mLayerRect.top, paint);
                        }
                        if(cellLeft!=0){
                            canvas.drawLine(mLayerRect.left, mLayerRect.top + h / 3, mLayerRect.left, mLayerRect.top + h * 2 / 3, paint);
                        }

                        if(cellRight !=DensityUtil.getScreenWidth(getContext())||cellLeft!=0){
                            canvas.drawLine(mLayerRect.left, mLayerRect.top + h / 3, mLayerRect.left, mLayerRect.top + h * 2 / 3, paint);
                        }

                    }
                    else {
                        if(cellTop!=0)
                            canvas.drawLine(mLayerRect.left + w / 3, mLayerRect.top, mLayerRect.left + w * 2 / 3, mLayerRect.top, paint);
                        if(cellLeft!=0)
                            canvas.drawLine(mLayerRect.left, mLayerRect.top + h / 3, mLayerRect.left, mLayerRect.top + h * 2 / 3, paint);
                        canvas.drawLine(mLayerRect.left + w / 3, mLayerRect.bottom, mLayerRect.left + w * 2 / 3, mLayerRect.bottom, paint);

                    }
                }
                // A thinner 10 pixel outline traces the piece's own path, drawn whatever handles
                // were chosen above.
                Paint outlinePaint = new Paint();

                outlinePaint.setColor(getResources().getColor(R.color.selected));
                outlinePaint.setStrokeWidth(10);
                outlinePaint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(path, outlinePaint);
            }

        }
    };
    @Override
    public void showShadowCover() {
        // The contains check keeps each overlay in the list at most once, so repeated calls still
        // draw it once.
        if(!extraDrawTasks.contains(shawdowCoverTask)) {
            extraDrawTasks.add(shawdowCoverTask);
            invalidate();
        }
    }

    @Override
    public void showBound() {
        if(!extraDrawTasks.contains(boundTask)) {
            extraDrawTasks.add(boundTask);
            Log.e("showBound","showBound=="+getX()+"---"+getY());
            invalidate();
        }
    }

    @Override
    public void dismissShadowCover() {
        // Removing an absent task does nothing, but the view is still redrawn.
        extraDrawTasks.remove(shawdowCoverTask);
        invalidate();
    }

    @Override
    public void dismissBound() {
        extraDrawTasks.remove(boundTask);
        invalidate();
    }

    interface ExtraDrawTask {
        // 需要额外绘制的东西
        void draw(Canvas canvas);
    }

    /**
     * Paint for the second layer in draw; its SRC_IN transfer mode is set in init.
     */
    private Paint mLayerPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Spans the whole measured view from the origin; set in onMeasure and used for both layers and
     * for the handle positions.
     */
    public RectF mLayerRect = new RectF();
    private Xfermode mSrcIn = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

    @Override
    public DropView getDropView() {
        return dropView;
    }

    @Override
    public void changeImageBitmap(Bitmap bitmap) {
        // The new bitmap replaces the old one, and the inherited image position is reset through
        // imagePostionInit.
        setImageBitmap(bitmap);
        imagePostionInit();
    }

    @Override
    public void correctPhotoPosition() {
        photoFillAllView();
        checkMatrixBounds();
    }

    @Override
    public void onDrop(DragSource dragSource) {

        // The drop only copies the source's bitmap into this piece; the source view is not changed
        // here, and a source that is not a Piece is ignored.
        View sourceView = dragSource.getDragView().view;
        // The target takes the source's photo.
        if(Piece.class.isInstance(sourceView)) {
            changeImageBitmap(((Piece) sourceView).getImageBitmap());
        }
    }

    private Matrix mTransformMatrix = new Matrix();

    /**
     * Contract for whatever is dragged: it exposes a holder whose package-private view field
     * onDrop inspects.
     */
    public interface DragSource {
        class DragView {
            View view;
        }

        DragView getDragView();
    }

    private DropView dropView;

}
