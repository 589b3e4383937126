/*
 * Drives the editor's filter panel and checks the filter configuration helpers. The first test
 * opens the panel through tv_filter and checks each row's thumbnail against its filter id. It then
 * taps rows, comparing each PieceView cell's bitmap with the original photos and with
 * Filter.filterBitmap's output, and covers Dismiss, Save and back. The second test reads a
 * filter's JSON config and checks how progressConfig becomes a stored progress. openPanel and tap
 * idle the main looper and lay the decor view out again, so RecyclerView has bound the rows about
 * to be touched.
 */
package com.pridatia.camera.photoeditor.beauty.Filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridatia.camera.photoeditor.beauty.Activity.Grid_Edit_Activity;
import com.pridatia.camera.photoeditor.beauty.Custom.CollageLayout;
import com.pridatia.camera.photoeditor.beauty.Custom.PieceView;
import com.pridatia.camera.photoeditor.beauty.EditorTestSupport;
import com.pridatia.camera.photoeditor.beauty.Fragment.FilterFragment;
import com.pridatia.camera.photoeditor.beauty.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFilterTest {

    /**
     * Filter ids in list order; row i must show the drawable filter_<id>, so row 1 is id 23 and
     * row 2 is id 24.
     */
    private static final int[] IDS = {0, 23, 24, 28, 50, 56, 58, 59, 75, 76, 79, 86, 93, 129};

    @Test
    public void panelListsFiltersTapFiltersEveryCellDismissRestoresSaveKeeps() throws Exception {
        Activity activity = EditorTestSupport.openEditor(0).get();
        // Bitmaps held by each cell before any filter is applied, used as the reference for later
        // comparisons.
        List<Bitmap> photos = cells();

        RecyclerView list = openPanel(activity);
        assertEquals(IDS.length, list.getAdapter().getItemCount());
        for (int i = 0; i < IDS.length; i++) {
            // Scrolling and re-laying out makes row i bound; findViewHolderForAdapterPosition
            // returns null for rows that are not bound.
            list.scrollToPosition(i);
            EditorTestSupport.layout(activity.getWindow().getDecorView());
            ImageView thumb = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_filter);
            assertEquals(activity.getResources().getIdentifier("filter_" + IDS[i], "drawable", activity.getPackageName()),
                    shadowOf(thumb.getDrawable()).getCreatedFromResId());
        }

        // Id 0 shows the photos unchanged; another id gives every cell filterBitmap's result.
        tap(activity, list, 0);
        for (int i = 0; i < 2; i++) {
            assertTrue(cells().get(i).sameAs(photos.get(i)));
        }
        tap(activity, list, 1);
        // Row 1 is id 23 (IDS[1]), so the expected output is built with that filter from the same
        // original photos.
        Filter filter = Filter.getFilterByIndex(activity, 23, null);
        List<Bitmap> filtered = cells();
        for (int i = 0; i < 2; i++) {
            assertTrue(filtered.get(i).sameAs(filter.filterBitmap(activity, photos.get(i), false)));
        }
        // The bitmaps shown in the cells must also be the ones kept in the static
        // CollageLayout.mFilterBitmaps, compared element by element.
        assertEquals(filtered, CollageLayout.mFilterBitmaps);

        activity.findViewById(R.id.bt_dissmiss).performClick();
        // Idling runs what the click posted to the main looper, so the panel is hidden and the
        // cells are restored before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(photos, cells());
        assertEquals(View.GONE, activity.findViewById(R.id.fl_navigation_container_fragment).getVisibility());

        // Save keeps the filter; a later Dismiss goes back to the saved one, not to the photos.
        list = openPanel(activity);
        // Row 2 is id 24; Save must keep its result as the state later restores go back to.
        tap(activity, list, 2);
        List<Bitmap> saved = cells();
        activity.findViewById(R.id.iv_grid_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(saved, cells());
        assertEquals(saved, FilterFragment.save);
        list = openPanel(activity);
        tap(activity, list, 3);
        // Back with a newer filter tapped restores the saved id 24 result, not the original
        // photos.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(saved, cells());
    }

    @Test
    public void configIsReadOnceAndProgressMapsOntoZeroToHundred() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Id 24 has a config containing progressConfig. A second read returns the very same String
        // instance, and id 1 has no config, so it gives null.
        String config = Filter.getConfig(context, 24);
        assertTrue(config.contains("progressConfig"));
        assertSame(config, Filter.getConfig(context, 24));
        assertNull(Filter.getConfig(context, 1));

        Filter filter = new OpenGLFreedomFilter(24, false, null);
        filter.setConfig(context, "{\"progressConfig\":{\"startProgress\":20,\"endProgress\":80,\"defaultProgress\":50}}");
        // With start 20, end 80 and default 50, getRealProgress is the default, and the private
        // filterProgress is (50-20)/(80-20)*100 = 50.
        assertEquals(50f, filter.getRealProgress(), 0f);
        java.lang.reflect.Field progress = Filter.class.getDeclaredField("filterProgress");
        progress.setAccessible(true);
        assertEquals(50, progress.getInt(filter));
        filter.setConfig(context, "{\"progressConfig\":{\"startProgress\":0,\"endProgress\":200,\"defaultProgress\":50}}");
        // With range 0 to 200 and default 50, the stored progress is 50/200*100 = 25, the
        // default's place in the range as a percentage.
        assertEquals(25, progress.getInt(filter));
    }

    /**
     * The click, an idle for posted work, and a fresh layout are all needed before filterListView
     * has bound rows to return.
     */
    private static RecyclerView openPanel(Activity activity) {
        activity.findViewById(R.id.tv_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditorTestSupport.layout(activity.getWindow().getDecorView());
        return activity.findViewById(R.id.filterListView);
    }

    private static void tap(Activity activity, RecyclerView list, int position) {
        list.scrollToPosition(position);
        EditorTestSupport.layout(activity.getWindow().getDecorView());
        // Clicks the whole item view of the row, which must be bound at this position or the
        // lookup gives null.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static List<Bitmap> cells() {
        // Cells are the children of collageCombineView's first child; each must be a PieceView or
        // the cast throws ClassCastException.
        ViewGroup collage = (ViewGroup) Grid_Edit_Activity.collageCombineView.getChildAt(0);
        List<Bitmap> bitmaps = new ArrayList<>();
        for (int i = 0; i < collage.getChildCount(); i++) {
            bitmaps.add(((PieceView) collage.getChildAt(i)).getImageBitmap());
        }
        return bitmaps;
    }
}
