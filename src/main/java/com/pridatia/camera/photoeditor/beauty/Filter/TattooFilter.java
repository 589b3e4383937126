package com.pridatia.camera.photoeditor.beauty.Filter;

/**
 * One entry of the editor's filter panel: the filter id (Filter.getFilterByIndex builds it) and
 * its thumbnail and name resources.
 */
public class TattooFilter {

    /**
     * The value is stored as given and is later passed to Filter.getFilterByIndex.
     */
    private final int mFilterId;
    private final int mPreviewResId;

    /**
     * nameResId is taken as FilterFragment builds it; the panel shows no names.
     */
    public TattooFilter(int filterId, int previewResId, int nameResId) {
        // nameResId is not stored, so no getter can return it.
        mFilterId = filterId;
        mPreviewResId = previewResId;
    }

    public int getFilterId() {
        return mFilterId;
    }

    public int getPreviewResId() {
        return mPreviewResId;
    }
}
