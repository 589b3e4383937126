/*
 * Shows a drawable in an ImageView through one shared Matrix that the user can drag, pinch-zoom,
 * mirror and flip. Once the view has a size and a drawable, imagePostionInit scales the image to
 * cover the view and sets the zoom limits. Touch input comes in through onMyTouchEvent, which pans
 * the image and forwards events to the scale detector for onScale. On release, photoFillAllView
 * enlarges the image again if it no longer covers the view, and checkMatrixBounds pushes its edges
 * back to the view borders. Later size changes reach resizeView through the global layout
 * listener, which is registered only while the view is attached.
 */
package com.pridatia.camera.photoeditor.beauty.Custom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.pridatia.camera.photoeditor.beauty.utils.CollageUtil;
import com.pridatia.camera.photoeditor.beauty.utils.MatrixMessage;

public class ZoomView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener, ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = ZoomView.class.getSimpleName();
    /**
     * The view's last left, top, right and bottom in its parent, filled by the posted runnable
     * after construction and compared by transPhoto to find how the bounds moved.
     */
    public RectF preLayoutRect;
    public float scale_max = 4.0F;
    public float scale_min = 1.0F;
    private float initScale = 1.0f;
    private boolean once = true;
    /**
     * Reused buffer for the nine matrix values that getScale reads.
     */
    private final float[] matrixValues = new float[9];
    private ScaleGestureDetector mScaleGestureDetector = null;
    private final Matrix mScaleMatrix = new Matrix();
    private float mLastX, mLastY;
    private int lastPointerCount;
    /**
     * Zero until imagePostionInit or resizeView records the view size, so zero also means the
     * image has not been placed yet.
     */
    private int preViewWidth = 0;
    private int preViewHeight = 0;
    private long clickDownTime;
    private boolean isDragGesture;
    private int dragDetectInterval;   //手势拖动检测间距
    private boolean move2side;  //是否移动到图片边缘，如果是，如果拖动匹配会减慢


    public ZoomView(Context context) {
        this(context, null);
    }

    public ZoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, null);
    }

    public ZoomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, null);
    }

    public ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        this.mScaleGestureDetector = new ScaleGestureDetector(context, this);
        dragDetectInterval = ViewConfiguration.get(context).getScaledTouchSlop();
        // Squared so the drag test can compare dx*dx + dy*dy against it without a square root.
        dragDetectInterval *= dragDetectInterval;
        post(new Runnable() {
            public void run() {
                preLayoutRect = new RectF(getLeft(), getTop(), getRight(), getBottom());
            }
        });
    }

    public Matrix getScaleMatrix(){
        return mScaleMatrix;
    }

    public void resizeView() {
        transPhoto();
        photoFillAllView();
        checkMatrixBounds();
        setImageMatrix(mScaleMatrix);
        preViewWidth = getWidth();
        preViewHeight = getHeight();
    }

    private void transPhoto() {
        // Half the change in width, which keeps the image centred in view-local coordinates.
        // Example: bounds going from 0..100 to 10..90 give (0-10 + 90-100)/2 = -10, moving the old
        // centre at 50 to the new one at 40.
        float dx = (preLayoutRect.left - getLeft() + (getRight() - preLayoutRect.right)) / 2F;
        float dy = (preLayoutRect.top - getTop() + (getBottom() - preLayoutRect.bottom)) / 2F;
        mScaleMatrix.postTranslate(dx, dy);
        preLayoutRect.set(getLeft(), getTop(), getRight(), getBottom());
    }
    public void mirror(){
        // A -1 x-scale about the view centre mirrors the image, so MSCALE_X turns negative;
        // onScale takes its absolute value for that reason.
        mScaleMatrix.postScale(-1,1,getWidth()/2, getHeight()/2);
        setImageMatrix(mScaleMatrix);
        MatrixMessage.getInstance().setMirrorMatrix(mScaleMatrix);
    }
    public void flip(){
        mScaleMatrix.postScale(1,-1,getWidth()/2, getHeight()/2);
        setImageMatrix(mScaleMatrix);
        MatrixMessage.getInstance().setFlipMatrix(mScaleMatrix);
    }

    public boolean onMyTouchEvent(MotionEvent motionEvent){
        super.onTouchEvent(motionEvent);
        this.mScaleGestureDetector.onTouchEvent(motionEvent);
        PointF multiFingerAveragePos = CollageUtil.getMultiFingerAveragePos(motionEvent);
        int pointerCount = motionEvent.getPointerCount();
        // When a finger is added or lifted, the average position jumps, so the reference point is
        // reset to keep that jump from being applied as a pan.
        if (pointerCount != lastPointerCount) {
            mLastX = multiFingerAveragePos.x;
            mLastY = multiFingerAveragePos.y;
        }
        lastPointerCount = pointerCount;
        switch (motionEvent.getAction()){
            case MotionEvent.ACTION_DOWN:{
                clickDownTime = System.currentTimeMillis();
                isDragGesture = false;
                move2side = false;
                mLastX = multiFingerAveragePos.x;
                mLastY = multiFingerAveragePos.y;
                break;
            }
            case MotionEvent.ACTION_MOVE:{
                float dx = multiFingerAveragePos.x - this.mLastX;
                float dy = multiFingerAveragePos.y - this.mLastY;
                long clickDuration = System.currentTimeMillis() - clickDownTime;
                // Once the movement passes the touch slop, the gesture stays a drag until the next
                // ACTION_DOWN.
                isDragGesture = isDragGesture || dx * dx + dy * dy > dragDetectInterval;
                //短按且移动距离未超过拖动阈值时不移动图片
                if (clickDuration > 100 + ViewConfiguration.getLongPressTimeout()
                        || isDragGesture) {
                    // Beyond the border the pan is slowed to a third as resistance, and move2side
                    // records this for isMove2PhotoSide.
                    if (isOffBorder()) {
                        move2side = true;
                        dx /= 3;
                        dy /= 3;
                    }
                    mScaleMatrix.postTranslate(dx, dy);
                    this.setImageMatrix(mScaleMatrix);
                    this.mLastX = multiFingerAveragePos.x;
                    this.mLastY = multiFingerAveragePos.y;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:{
                // Fill first, then clamp: checkMatrixBounds only shifts the image, so it needs an
                // image that already covers the view.
                photoFillAllView();
                checkMatrixBounds();
                this.setImageMatrix(mScaleMatrix);
                lastPointerCount = 0;
                break;
            }
        }
        return true;
    }


    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (getDrawable() == null) {
            return true;
        }
        float currentScale = Math.abs(getScale());
        float scaleFactor = detector.getScaleFactor();
        // Only zooms in while below scale_max or out while above scale_min, then clamps the factor
        // at the limit. Example: at scale 1.8 with max 2, a factor of 1.2 would give 2.16, so it
        // becomes 2/1.8 ≈ 1.11.
        if ((currentScale < scale_max && scaleFactor > 1.0f) || (currentScale > scale_min && scaleFactor < 1.0f)) {
            if (scaleFactor * currentScale < this.scale_min) {
                scaleFactor = this.scale_min / currentScale;
            }
            if (scaleFactor * currentScale > this.scale_max) {
                scaleFactor = this.scale_max / currentScale;
            }
            // The focus point has the view's left and top offsets subtracted before it is used as
            // the pivot in view coordinates.
            mScaleMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX() - getLeft(), detector.getFocusY() - getTop());
            this.setImageMatrix(mScaleMatrix);
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Keeps retrying on each layout until imagePostionInit has recorded a size, which it skips
        // while there is no usable drawable.
        if (preViewHeight == 0 && preViewWidth == 0) {
            imagePostionInit();
        }
    }

    @Override
    public void onGlobalLayout() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0) {
            return;
        }
        // Only reacts after a first placement, when the recorded size is nonzero and differs from
        // the current size.
        boolean widthChanged = preViewWidth != 0 && preViewWidth != getWidth();
        boolean heightChanged = preViewHeight != 0 && preViewHeight != getHeight();
        if (widthChanged || heightChanged) {
            resizeView();
        }
    }

    public void imagePostionInit() {
        mScaleMatrix.reset();

        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0)
            return;

        int width = getWidth();
        int height = getHeight();

        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();

        float scale;
        // Chooses a centre-crop scale. Example: a 2000x1000 drawable in a 500x500 view has ratio 2
        // > 1, so scale = 500/1000 = 0.5, giving 1000x500, which fills the height and overflows
        // the width.
        if (dw * 1.0f / dh > width * 1.0f / height) {
            scale = height * 1.0f / dh;
        } else {
            scale = width * 1.0f / dw;
        }

        initScale = scale;

        // Centres the unscaled drawable first (integer division), then scales it about the view
        // centre so it stays centred.
        mScaleMatrix.postTranslate((width - dw) / 2, (height - dh) / 2);
        mScaleMatrix.postScale(initScale, initScale, getWidth() / 2, getHeight() / 2);

        checkMatrixBounds();
        this.setImageMatrix(mScaleMatrix);
        preViewWidth = getWidth();
        preViewHeight = getHeight();
        // Zoom limits are relative to the cover scale: half to double of it.
        scale_max = initScale * 2;
        scale_min = initScale / 2;
    }

    //当照片宽或高小于对应view时，将照片充满整个view
    public void photoFillAllView() {
        RectF rectF = getMatrixRectF();

        int width = getWidth();
        int height = getHeight();

        // Scales about the view centre by whichever factor makes both sides cover the view.
        // Example: a 400x300 rect in a 500x500 view has ratio 1.33 > 1, so scale = 500/300, giving
        // about 667x500.
        if (rectF.width() < width || rectF.height() < height) {
            float scale;
            if (rectF.width() * 1.0f / rectF.height() > width * 1.0f / height) {
                scale = height * 1.0f / rectF.height();
            } else {
                scale = width * 1.0f / rectF.width();
            }

            mScaleMatrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
        }
    }

    /**
     * 边界检测
     */
    public void checkMatrixBounds()
    {
        RectF rect = getMatrixRectF();

        // When the image is smaller than the view on an axis, both tests on that axis can pass,
        // and the later one (bottom or right) wins, so callers fill the view first.
        float deltaX = 0, deltaY = 0;

        final float viewWidth = getWidth();
        final float viewHeight = getHeight();

        // 判断移动或缩放后，图片显示是否超出屏幕边界
        if (rect.top > 0)
        {
            deltaY = -rect.top;
        }
        if (rect.bottom < viewHeight)
        {
            deltaY = viewHeight - rect.bottom;
        }
        if (rect.left > 0)
        {
            deltaX = -rect.left;
        }
        if (rect.right < viewWidth)
        {
            deltaX = viewWidth - rect.right;
        }
        mScaleMatrix.postTranslate(deltaX, deltaY);
        setImageMatrix(mScaleMatrix);
    }

    private boolean isOffBorder() {
        RectF rect = getMatrixRectF();
        // True when any edge of the mapped image lies inside the view, meaning a gap is showing.
        return rect.top > 0 || rect.bottom < getHeight()
                || rect.left > 0 || rect.right < getWidth();
    }

    public boolean isMove2PhotoSide() {
        return move2side;
    }

    /**
     * Clamps an axis to the borders when the image is at least as large as the view on it,
     * otherwise centres it on that axis; unlike checkMatrixBounds it does not apply the matrix to
     * the view.
     */
    private void checkBorderAndCenterWhenScale()
    {
        RectF rect = getMatrixRectF();
        float deltaX = 0;
        float deltaY = 0;
        int width = getWidth();
        int height = getHeight();
        // 如果宽或高大于屏幕，则控制范围
        if (rect.width() >= width)
        {
            if (rect.left > 0)
            {
                deltaX = -rect.left;
            }
            if (rect.right < width)
            {
                deltaX = width - rect.right;
            }
        }
        if (rect.height() >= height)
        {
            if (rect.top > 0)
            {
                deltaY = -rect.top;
            }
            if (rect.bottom < height)
            {
                deltaY = height - rect.bottom;
            }
        }
        // 如果宽或高小于屏幕，则让其居中
        if (rect.width() < width)
        {
            // Equals width/2 minus the image's centre x, so the image centre moves to the view
            // centre.
            deltaX = width * 0.5f - rect.right + 0.5f * rect.width();
        }
        if (rect.height() < height)
        {
            deltaY = height * 0.5f - rect.bottom + 0.5f * rect.height();

        }

        mScaleMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * 根据当前图片的Matrix获得图片的范围
     */
    public RectF getMatrixRectF()
    {
        // Stays an empty rect at the origin when there is no drawable.
        RectF rect = new RectF();
        Drawable d = getDrawable();
        if (null != d)
        {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            mScaleMatrix.mapRect(rect);
        }
        return rect;
    }

    public final float getScale() {
        this.mScaleMatrix.getValues(this.matrixValues);
        // Returns the raw x scale, which is negative after an odd number of mirrors.
        return this.matrixValues[Matrix.MSCALE_X];
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers onGlobalLayout only while attached, so resizing is tracked only then; the
        // listener is removed on detach.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
