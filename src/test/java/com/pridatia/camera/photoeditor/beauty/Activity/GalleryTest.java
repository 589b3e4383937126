/*
 * Walks the photo selection path: the camera screen's gallery button opens the folder picker, a
 * tap on a photo returns it to the camera screen's strip, and Done hands the photos and the chosen
 * layout to the collage editor. A local ContentProvider registered under the MediaStore authority
 * answers image queries with the paths of three JPEGs made in setUp, two in a Camera folder and
 * one in Screenshots. Static lists such as CameraPreviewActivity.selectedImages and Media.paths
 * persist between tests, so setUp clears them first. Helpers open each screen, lay its window out
 * so list children exist, and read back the last picked path.
 */
package com.pridatia.camera.photoeditor.beauty.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pridatia.camera.photoeditor.beauty.EditorTestSupport;
import com.pridatia.camera.photoeditor.beauty.Model.CollageImage;
import com.pridatia.camera.photoeditor.beauty.R;
import com.pridatia.camera.photoeditor.beauty.utils.GlobalData;
import com.pridatia.camera.photoeditor.beauty.utils.TemplateDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Camera screen -> gallery picker -> selection strip -> Done, with a MediaStore holding real JPEGs in two folders. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /** Stands in for the device's MediaStore: answers image queries with the file path of each photo. */
    public static class Media extends ContentProvider {
        /**
         * Static so that the instance Robolectric creates reads the paths setUp fills; cleared
         * there before each test.
         */
        static final List<String> paths = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        /**
         * Ignores the uri, projection, selection, arguments and sort, and returns one DATA column
         * with a row per path in list order.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) cursor.addRow(new Object[]{path});
            return cursor;
        }

        /**
         * The other operations do nothing: no type, no insert, nothing deleted or updated.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Paths of the two Camera photos, used to check that a pick from the first grid came from that
     * folder.
     */
    private final Set<String> cameraFolder = new HashSet<>();

    @Before
    public void setUp() throws Exception {
        // Registers camera 0 so the camera screen finds a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // Gives All_Combination_Images its static template manager, filled for the application
        // before any screen opens.
        All_Combination_Images.templateDataManager = TemplateDataManager.getInstance();
        All_Combination_Images.templateDataManager.initData(RuntimeEnvironment.getApplication());
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        // These folder names are the tab titles the picker test expects: Camera and Screenshots.
        new File(files, "Camera").mkdirs();
        new File(files, "Screenshots").mkdirs();
        Media.paths.clear();
        for (String name : new String[]{"Camera/red", "Camera/blue", "Screenshots/green"}) {
            // The colour follows the name: red, blue, else green.
            String path = EditorTestSupport.photo(name, name.contains("red") ? Color.RED : name.contains("blue") ? Color.BLUE : Color.GREEN).getAbsolutePath();
            Media.paths.add(path);
            if (name.startsWith("Camera")) cameraFolder.add(path);
        }
        // Registered under MediaStore.AUTHORITY, the provider receives the app's image queries.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // selectedImages is static and would otherwise keep picks from an earlier test.
        CameraPreviewActivity.selectedImages.clear();
    }

    /** The camera screen as the start screen opens it for the 2-photo layout {@code layout}. */
    private CameraPreviewActivity openCamera(int layout) {
        // combination 0 and comb_clicked set to layout match what the start screen sends; the
        // layout reaches the editor later as pos.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraPreviewActivity.class)
                .putExtra("combination", 0).putExtra("comb_clicked", layout);
        return Robolectric.buildActivity(CameraPreviewActivity.class, intent).setup().get();
    }

    private ImageFolder_Activity openPicker(CameraPreviewActivity camera) {
        camera.findViewById(R.id.btn_gallery).performClick();
        // The picker is built from the very intent the camera screen started, so it sees the same
        // extras.
        Intent intent = shadowOf(camera).getNextStartedActivity();
        assertEquals(ImageFolder_Activity.class.getName(), intent.getComponent().getClassName());
        ImageFolder_Activity picker = Robolectric.buildActivity(ImageFolder_Activity.class, intent).setup().get();
        // Laying out makes the pager and the grid create their child views.
        EditorTestSupport.layout(picker.getWindow().getDecorView());
        return picker;
    }

    /** The grid of the first folder's page. */
    private GridView firstGrid(ImageFolder_Activity picker) {
        ViewPager pager = picker.findViewById(R.id.folder_pager);
        // Page 0 is the first tab, Camera, whose grid holds the two Camera photos.
        return pager.getChildAt(0).findViewById(R.id.folder_image_grid);
    }

    /** Opens the picker from the gallery button and taps image {@code index} of the first folder. */
    private String pick(CameraPreviewActivity camera, int index) {
        ImageFolder_Activity picker = openPicker(camera);
        // A tap picks the photo and must finish the picker.
        firstGrid(picker).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picker.isFinishing());
        // The camera window is laid out again so the strip shows the new pick.
        EditorTestSupport.layout(camera.getWindow().getDecorView());
        // Returns the newest entry, the one just added.
        return CameraPreviewActivity.selectedImages.get(CameraPreviewActivity.selectedImages.size() - 1);
    }

    @Test
    public void pickerShowsTabPerFolderAndTapAddsPhotoToStrip() {
        CameraPreviewActivity camera = openCamera(1);
        ImageFolder_Activity picker = openPicker(camera);
        TabLayout tabs = picker.findViewById(R.id.folder_tabs);
        // One tab per folder, three photos in all, two of them in the Camera grid.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Camera", tabs.getTabAt(0).getText().toString());
        assertEquals("Screenshots", tabs.getTabAt(1).getText().toString());
        assertEquals(3, ImageFolder_Activity.allpictures.size());
        assertEquals(2, firstGrid(picker).getChildCount());
        // Backing out of the picker adds nothing to the selection.
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        assertTrue(CameraPreviewActivity.selectedImages.isEmpty());

        String picked = pick(camera, 0);
        // Item 0 of the first grid is one of the Camera photos.
        assertTrue(picked, cameraFolder.contains(picked));
        assertEquals(Arrays.asList(picked), CameraPreviewActivity.selectedImages);
        TextView done = camera.findViewById(R.id.selected_button);
        // The Done button shows the count, for example "(1) Done" after one pick.
        assertEquals("(1) Done", done.getText().toString());
        assertEquals(View.VISIBLE, done.getVisibility());
        RecyclerView strip = camera.findViewById(R.id.selecte_recycler);
        assertEquals(1, strip.getChildCount());
    }

    @Test
    public void pickerRecreatedAfterRotationShowsFolderGrid() {
        CameraPreviewActivity camera = openCamera(1);
        camera.findViewById(R.id.btn_gallery).performClick();
        ImageFolder_Activity picker = Robolectric.buildActivity(ImageFolder_Activity.class,
                shadowOf(camera).getNextStartedActivity()).setup().recreate().get();
        EditorTestSupport.layout(picker.getWindow().getDecorView());
        assertEquals(2, firstGrid(picker).getChildCount());
    }

    @Test
    public void stripRemovesPhotosAndFullSelectionBlocksGallery() {
        CameraPreviewActivity camera = openCamera(0);
        pick(camera, 0);
        pick(camera, 1);
        // With two photos picked for layout 0 the selection is full, so the gallery button only
        // shows a toast and starts nothing.
        camera.findViewById(R.id.btn_gallery).performClick();
        assertEquals("you can't select more than 2 images", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(camera).getNextStartedActivity());

        RecyclerView strip = camera.findViewById(R.id.selecte_recycler);
        TextView done = camera.findViewById(R.id.selected_button);
        assertEquals(2, strip.getChildCount());
        // Each strip item's remove icon drops that photo from selectedImages and the strip, the
        // Done count follows, and once nothing is left the button is hidden.
        strip.getChildAt(0).findViewById(R.id.dselect_image).performClick();
        EditorTestSupport.layout(camera.getWindow().getDecorView());
        assertEquals(1, CameraPreviewActivity.selectedImages.size());
        assertEquals(1, strip.getChildCount());
        assertEquals("(1) Done", done.getText().toString());
        strip.getChildAt(0).findViewById(R.id.dselect_image).performClick();
        assertTrue(CameraPreviewActivity.selectedImages.isEmpty());
        assertEquals(View.GONE, done.getVisibility());
    }

    @Test
    public void doneOpensEditorWithPhotosAndLayoutOnlyWhenSelectionIsFull() {
        CameraPreviewActivity camera = openCamera(1);
        String first = pick(camera, 0);
        TextView done = camera.findViewById(R.id.selected_button);
        assertEquals("(1) Done", done.getText().toString());
        done.performClick();
        // With one of two photos chosen, Done refuses with a toast.
        assertEquals("Please select 2 Images", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(camera).getNextStartedActivity());

        String second = pick(camera, 1);
        done.performClick();
        Intent started = shadowOf(camera).getNextStartedActivity();
        assertEquals(Grid_Edit_Activity.class.getName(), started.getComponent().getClassName());
        // The layout index 1 passed as comb_clicked comes back as pos.
        assertEquals(1, started.getIntExtra("pos", -1));
        Set<String> photos = new HashSet<>();
        for (CollageImage image : GlobalData.getInstance().getCollageImageList()) photos.add(image.getImagePath());
        // The photos are compared as a set, so the editor's order is not checked.
        assertEquals(new HashSet<>(Arrays.asList(first, second)), photos);
        // The template shown is layout 1 of template list 1.
        assertEquals(TemplateDataManager.allTemplates.get(1).get(1).getPreviewPhotoPath(),
                GlobalData.getInstance().getShowTemplate().getPreviewPhotoPath());
        assertTrue(camera.isFinishing());
    }
}
