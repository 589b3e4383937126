/*
 * Builds the collage editor the way the app reaches it. openEditor loads the templates, picks one
 * 2-photo layout, writes two solid-colour JPEGs, and decodes them into CollageImage objects. It
 * stores the images and the layout in the GlobalData singleton, then starts Grid_Edit_Activity.
 * layout forces a measure and layout at a fixed 720x1280 size, and draw renders a laid-out view
 * into a bitmap for pixel checks. GlobalData and TemplateDataManager are shared singletons, so
 * each openEditor call overwrites what an earlier call stored.
 */
package com.pridatia.camera.photoeditor.beauty;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.pridatia.camera.photoeditor.beauty.Activity.Grid_Edit_Activity;
import com.pridatia.camera.photoeditor.beauty.Model.CollageImage;
import com.pridatia.camera.photoeditor.beauty.Model.CollageViewDataSet;
import com.pridatia.camera.photoeditor.beauty.utils.GlobalData;
import com.pridatia.camera.photoeditor.beauty.utils.TemplateDataManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Opens the collage editor as the camera screen does: GlobalData holds the photos and the chosen layout. */
public final class EditorTestSupport {

    /**
     * Pixel size forced on every root passed to layout, so views drawn from a laid-out editor take
     * their size from it.
     */
    public static final int WIDTH = 720, HEIGHT = 1280;

    private EditorTestSupport() {
    }

    /** A solid-colour JPEG file, as the camera or the gallery hands over. */
    public static File photo(String name, int color) throws IOException {
        // One colour over 300 by 400 pixels, so the red and blue photos stay distinguishable after
        // any filter or comparison.
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The file is named after name, so a second call with the same name replaces the earlier
        // file.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 95 is lossy, so callers compare against the decoded bitmap rather
            // than against color itself.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** The editor with a red and a blue photo in layout {@code layout} of the 2-photo layouts, laid out on screen. */
    public static ActivityController<Grid_Edit_Activity> openEditor(int layout) throws IOException {
        // initData and setSpecifiedTemplatesCopy(2) must run before getSpecifiedTemplatesCopy, and
        // layout must be a valid index into the resulting list of 2-photo layouts.
        TemplateDataManager templates = TemplateDataManager.getInstance();
        templates.initData(RuntimeEnvironment.getApplication());
        templates.setSpecifiedTemplatesCopy(2);
        CollageViewDataSet dataSet = templates.getSpecifiedTemplatesCopy().get(layout);
        List<CollageImage> images = new ArrayList<>();
        // images.size() is 0 for red and 1 for blue, so the files are photo0.jpg and photo1.jpg in
        // that order.
        for (int color : new int[]{Color.RED, Color.BLUE}) {
            File file = photo("photo" + images.size(), color);
            images.add(new CollageImage(file.getAbsolutePath(), android.graphics.BitmapFactory.decodeFile(file.getPath())));
        }
        GlobalData.getInstance().setCollageImageList(images);
        GlobalData.getInstance().setShowTemplate(dataSet);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Grid_Edit_Activity.class).putExtra("pos", layout);
        // setup() drives the activity to resumed and visible; the explicit layout then gives every
        // cell a real size before callers read it.
        ActivityController<Grid_Edit_Activity> controller = Robolectric.buildActivity(Grid_Edit_Activity.class, intent).setup();
        layout(controller.get().getWindow().getDecorView());
        return controller;
    }

    /**
     * Both specs are EXACTLY, so the root gets WIDTH by HEIGHT whatever it asks for; call again
     * after anything shows, hides or rebinds views.
     */
    public static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, WIDTH, HEIGHT);
    }

    /** What the view draws, for looking at pixels or saving a screenshot. */
    public static Bitmap draw(View view) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
