package com.pridatia.camera.photoeditor.beauty.Custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.pridatia.camera.photoeditor.beauty.Filter.Filter;
import com.pridatia.camera.photoeditor.beauty.Filter.TattooFilter;
import com.pridatia.camera.photoeditor.beauty.Fragment.FilterFragment;
import com.pridatia.camera.photoeditor.beauty.Model.CollageImage;
import com.pridatia.camera.photoeditor.beauty.Model.CollageViewDataSet;
import com.pridatia.camera.photoeditor.beauty.interfaces.CollageViewMotionListener;
import com.pridatia.camera.photoeditor.beauty.interfaces.OnPhotoSwapListener;
import com.pridatia.camera.photoeditor.beauty.utils.CollageUtil;
import com.pridatia.camera.photoeditor.beauty.utils.STImageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Joins the collage's parts: one PieceView with a PathPiece per border polygon of the data set,
 * photo i in cell i. It routes touches (line dragging through LayoutChangeController, photo moves
 * and zooms through the touched PieceView, taps select, drags onto another cell swap) and carries
 * out the editor's actions on the cells.
 */
public class CollageViewController implements OnPhotoSwapListener, LayoutChangeController.LayoutChangeListener {

    private static final String TAG = "CollageViewController";
    // Spacing per scale step and the reach of a dividing line's touch zone, both in dp.
    private static final float SCALE_STEP_DP = 1.5f;
    /**
     * At density 3 this is a 36 px zone.
     */
    private static final float LINE_TOUCH_WIDTH_DP = 12f;

    private final CollageLayout collageLayout;
    private final float density;
    private final int touchSlop;
    private final List<PieceView> pieceViews = new ArrayList<>();
    /**
     * Index i is cell i. Swaps and replacements keep it in step with the cells.
     */
    private List<CollageImage> collageImages = new ArrayList<>();
    private LayoutChangeController layoutChangeController;
    private CollageViewMotionListener collageViewMotionListener;
    private PieceView selectedView, touchView, dropView;
    private MotionEvent currentEvent;
    private boolean isLineTouch, isTap, isSwapping;
    private float downX, downY;
    /**
     * Kept so that cells rebuilt by setCollageViewDataSet get the same spacing and corner.
     */
    private int mScale, mCorner;
    /**
     * What the cells showed before the first filter of the open filter panel; null when none is
     * pending.
     */
    private List<Bitmap> filterBase;

    public CollageViewController(CollageLayout collageLayout) {
        this.collageLayout = collageLayout;
        density = collageLayout.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(collageLayout.getContext()).getScaledTouchSlop();
    }

    public void setCollageViewMotionListener(CollageViewMotionListener collageViewMotionListener) {
        this.collageViewMotionListener = collageViewMotionListener;
    }

    /**
     * Photo i goes to cell i. The list is copied, so swaps and replacements leave the caller's
     * list alone.
     */
    public void setCollageImageList(List<CollageImage> images) {
        // A null list leaves every cell without a photo. The pending revert and the filtered
        // results belonged to the old photos, so both are dropped.
        collageImages = images == null ? new ArrayList<CollageImage>() : new ArrayList<>(images);
        filterBase = null;
        CollageLayout.mFilterBitmaps = new ArrayList<>();
        // Only existing cells change here. Before setCollageViewDataSet there are none, and the
        // photos are taken when the cells are built.
        for (int i = 0; i < pieceViews.size(); i++) {
            pieceViews.get(i).changeImageBitmap(getPhoto(i));
            pieceViews.get(i).getPieceData().setSrcPhotoPath(getPhotoPath(i));
        }
    }

    /**
     * Builds one cell per border polygon; each cell keeps what the cell of the same index showed
     * before, and takes the stored spacing and corner.
     */
    public void setCollageViewDataSet(CollageViewDataSet collageViewDataSet) {
        // Read before the views are removed, so a rebuilt cell keeps a filtered or swapped bitmap
        // instead of going back to the raw photo. Cells beyond the old count fall back to
        // getPhoto.
        List<Bitmap> shownBitmaps = getShownBitmaps();
        collageLayout.removeAllViews();
        pieceViews.clear();
        // These pointed at views that are now detached. A later tap or action must not act on
        // them.
        selectedView = touchView = dropView = null;
        layoutChangeController = new LayoutChangeController(collageViewDataSet);
        layoutChangeController.setLayoutChangeListener(this);

        List<PointF[]> borders = collageViewDataSet.getBorderPoints();
        for (int i = 0; i < borders.size(); i++) {
            PointF[] points = borders.get(i);
            PathPiece pathPiece = new PathPiece(points, CollageUtil.getOutsideRect(points), getPhotoPath(i), 0);
            // Before the first layout these only store the values; CollageLayout builds the shape.
            if (mScale > 0) {
                pathPiece.scaleRectShape(getSpacing(mScale));
            }
            if (mCorner > 0) {
                pathPiece.setCorner(mCorner * density);
            }
            PieceView pieceView = new PieceView(collageLayout.getContext());
            pieceView.setPieceData(pathPiece);
            pieceView.setOnPhotoSwapListener(this);
            Bitmap bitmap = i < shownBitmaps.size() ? shownBitmaps.get(i) : getPhoto(i);
            if (bitmap != null) {
                pieceView.setImageBitmap(bitmap);
            }
            pieceViews.add(pieceView);
            collageLayout.addView(pieceView);
        }
    }

    /**
     * Takes the collage view's events, in its own coordinates.
     */
    public boolean onTouch(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            if (collageViewMotionListener != null) {
                collageViewMotionListener.onViewTouch();
            }
            downX = event.getX();
            downY = event.getY();
            isTap = true;
            isLineTouch = false;
            touchView = null;
            // A touch near a dividing line drags the line; otherwise it belongs to the cell under it.
            if (layoutChangeController != null) {
                // Refreshed on every down, since the layout may have been resized since the last
                // gesture.
                layoutChangeController.setSize(collageLayout.getWidth(), collageLayout.getHeight(),
                        Math.round(LINE_TOUCH_WIDTH_DP * density));
                isLineTouch = layoutChangeController.onTouch(event);
            }
            if (!isLineTouch) {
                touchView = findPieceView(downX, downY, null);
            }
        } else if (isLineTouch) {
            // A gesture that started on a line keeps going to the line until the next down.
            layoutChangeController.onTouch(event);
        }
        // Touches on neither a line nor a cell are still consumed, so the rest of the gesture
        // keeps arriving here.
        if (isLineTouch || touchView == null) {
            return true;
        }

        // isTap is reset only on down. So once a second finger or a move beyond the slop is seen,
        // the gesture stays a non-tap.
        if (event.getPointerCount() > 1 || Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
            isTap = false;
        }
        // PieceView calls onSwap while the finger is out of its shape; without that call no
        // cell is the drop target.
        currentEvent = event;
        // Cleared before each event, so the drop target lasts only while PieceView keeps calling
        // onSwap.
        isSwapping = false;
        touchView.onTouchEvent(event);
        if (!isSwapping) {
            setDropView(null);
        }
        // A drop onto another cell wins over a tap.
        if (action == MotionEvent.ACTION_UP) {
            if (dropView != null) {
                swapPhoto(touchView, dropView);
            } else if (isTap) {
                selectPieceView(touchView);
                if (collageViewMotionListener != null) {
                    collageViewMotionListener.onPieceClick();
                }
            }
        }
        // Cancel clears the drop target without swapping.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setDropView(null);
            touchView = null;
        }
        return true;
    }

    @Override
    public void onSwap(PieceView pieceView) {
        isSwapping = true;
        // The dragged cell is excluded, so it never becomes its own drop target.
        setDropView(findPieceView(currentEvent.getX(), currentEvent.getY(), pieceView));
    }

    @Override
    public void onLayoutChange(MotionEvent touchEvent) {
        // The line's points are the border polygons' own, so laying out again resizes the cells.
        collageLayout.requestLayout();
        if (collageViewMotionListener != null) {
            collageViewMotionListener.onLayoutChange();
        }
    }

    private PieceView findPieceView(float x, float y, PieceView except) {
        // Where shapes overlap, the first cell in list order wins.
        for (PieceView pieceView : pieceViews) {
            if (pieceView != except && pieceView.isOnTarget(x, y)) {
                return pieceView;
            }
        }
        return null;
    }

    private void setDropView(PieceView target) {
        // Only a previous, different target loses its shadow. Calling again with the same target
        // leaves it shown.
        if (dropView != null && dropView != target) {
            dropView.dismissShadowCover();
        }
        if (target != null) {
            target.showShadowCover();
        }
        dropView = target;
    }

    private void swapPhoto(PieceView source, PieceView target) {
        // Read before onDrop, so the source still gets what the target showed even if the drop
        // changes the target.
        Bitmap targetBitmap = target.getImageBitmap();
        final PieceView.DragSource.DragView dragView = new PieceView.DragSource.DragView();
        dragView.view = source;
        target.onDrop(new PieceView.DragSource() {
            @Override
            public DragView getDragView() {
                return dragView;
            }
        });
        source.changeImageBitmap(targetBitmap);
        String sourcePath = source.getPieceData().getSrcPhotoPath();
        source.getPieceData().setSrcPhotoPath(target.getPieceData().getSrcPhotoPath());
        target.getPieceData().setSrcPhotoPath(sourcePath);
        // The per-cell lists are swapped too. getPhoto then gives each cell its own photo, and a
        // revert restores each cell's own pre-filter bitmap.
        int i = pieceViews.indexOf(source);
        int j = pieceViews.indexOf(target);
        swapItems(collageImages, i, j);
        swapItems(filterBase, i, j);
    }

    private static void swapItems(List<?> list, int i, int j) {
        // A null list (no pending filter) or an index past its end (fewer photos than cells)
        // leaves the list as it is.
        if (list != null && i < list.size() && j < list.size()) {
            Collections.swap(list, i, j);
        }
    }

    private void selectPieceView(PieceView pieceView) {
        for (PieceView other : pieceViews) {
            if (other != pieceView) {
                other.dismissBound();
            }
        }
        pieceView.showBound();
        selectedView = pieceView;
    }

    public void dismissSelectBorder() {
        for (PieceView pieceView : pieceViews) {
            pieceView.dismissBound();
        }
        selectedView = null;
    }

    public void ensureExistSelectedView() {
        // Falls back to the first cell. With no cells, nothing is selected.
        if (selectedView == null && !pieceViews.isEmpty()) {
            selectPieceView(pieceViews.get(0));
        }
    }

    public void replacePhoto(String path) {
        ensureExistSelectedView();
        if (selectedView == null) {
            return;
        }
        // Sampled toward a square of the screen width, as the camera screen loads the photos.
        int width = collageLayout.getResources().getDisplayMetrics().widthPixels;
        Bitmap bitmap = STImageUtils.decodeSampledBitmapFromFile(path, width, width);
        // A photo that fails to decode leaves the cell and the lists unchanged.
        if (bitmap == null) {
            return;
        }
        selectedView.changeImageBitmap(bitmap);
        selectedView.getPieceData().setSrcPhotoPath(path);
        int index = pieceViews.indexOf(selectedView);
        // When there are more cells than photos, the list is left alone for the extra cells.
        if (index < collageImages.size()) {
            collageImages.set(index, new CollageImage(path, bitmap));
        }
        // Updated so that a revert shows the new photo, not the replaced one.
        if (filterBase != null && index < filterBase.size()) {
            filterBase.set(index, bitmap);
        }
    }

    public void flip() {
        if (selectedView != null) {
            selectedView.flip();
        }
    }

    public void mirror() {
        if (selectedView != null) {
            selectedView.mirror();
        }
    }

    /**
     * Spacing between the cells and around them: 0 is none, each step adds SCALE_STEP_DP.
     */
    public void setScale(int scale) {
        mScale = scale;
        for (PieceView pieceView : pieceViews) {
            // For example, scale 4 at density 2.625 gives round(4 × 1.5 × 2.625) = 16 px.
            pieceView.getPieceData().scaleRectShape(getSpacing(scale));
            pieceView.invalidate();
        }
    }

    /**
     * Corner radius of every cell, in dp.
     */
    public void setCorner(int corner) {
        mCorner = corner;
        for (PieceView pieceView : pieceViews) {
            // For example, 8 dp at density 3 gives a 24 px radius.
            pieceView.getPieceData().setCorner(corner * density);
            pieceView.invalidate();
        }
    }

    /**
     * With apply, every cell shows its photo through the filter and CollageLayout.mFilterBitmaps
     * holds the results in cell order; without, the cells show again what they showed before the
     * panel's first filter.
     */
    public void filter(boolean apply, TattooFilter tattooFilter, int position, Context context) {
        // The panel's Save copies mFilterBitmaps into FilterFragment.save and tells nobody else:
        // equal lists mean the last filter was saved, so it is what the panel opens on now.
        boolean isSaved = FilterFragment.save.equals(CollageLayout.mFilterBitmaps);
        if (!apply) {
            // After a save, the saved look stays. The base is still dropped so the next panel
            // starts fresh.
            if (filterBase != null && !isSaved) {
                for (int i = 0; i < pieceViews.size() && i < filterBase.size(); i++) {
                    showBitmap(pieceViews.get(i), filterBase.get(i));
                }
                // Kept equal to what the cells now show.
                CollageLayout.mFilterBitmaps = new ArrayList<>(filterBase);
            }
            filterBase = null;
            return;
        }
        // The base is taken only at the panel's first filter, or right after a save. Switching
        // filters therefore reverts to that look, and filters do not stack.
        if (filterBase == null || isSaved) {
            filterBase = getShownBitmaps();
        }
        Filter photoFilter;
        try {
            photoFilter = Filter.getFilterByIndex(context, tattooFilter.getFilterId(), null);
        } catch (Exception e) {
            Log.e(TAG, "filter " + tattooFilter.getFilterId(), e);
            return;
        }
        List<Bitmap> filterBitmaps = new ArrayList<>();
        for (int i = 0; i < pieceViews.size(); i++) {
            // Filters always start from the original photo, not from the shown bitmap.
            Bitmap photo = getPhoto(i);
            Bitmap filtered = photo == null ? null : photoFilter.filterBitmap(context, photo, false);
            // A cell without a photo adds null here, so mFilterBitmaps can hold nulls. A null
            // result from the filter shows the plain photo.
            if (filtered == null) {
                filtered = photo;
            }
            showBitmap(pieceViews.get(i), filtered);
            filterBitmaps.add(filtered);
        }
        CollageLayout.mFilterBitmaps = filterBitmaps;
    }

    /**
     * A bitmap of the same size keeps the photo's zoom, position, mirror and flip.
     */
    private void showBitmap(PieceView pieceView, Bitmap bitmap) {
        Bitmap old = pieceView.getImageBitmap();
        // A null bitmap, or the one already shown, leaves the cell as it is.
        if (bitmap == null || bitmap == old) {
            return;
        }
        if (old != null && old.getWidth() == bitmap.getWidth() && old.getHeight() == bitmap.getHeight()) {
            pieceView.setImageBitmap(bitmap);
        } else {
            pieceView.changeImageBitmap(bitmap);
        }
    }

    private List<Bitmap> getShownBitmaps() {
        List<Bitmap> bitmaps = new ArrayList<>();
        for (PieceView pieceView : pieceViews) {
            // An entry is null for a cell showing no bitmap.
            bitmaps.add(pieceView.getImageBitmap());
        }
        return bitmaps;
    }

    private Bitmap getPhoto(int index) {
        return index < collageImages.size() ? collageImages.get(index).getImageBMP() : null;
    }

    private String getPhotoPath(int index) {
        return index < collageImages.size() ? collageImages.get(index).getImagePath() : null;
    }

    private int getSpacing(int scale) {
        return Math.round(scale * SCALE_STEP_DP * density);
    }
}
