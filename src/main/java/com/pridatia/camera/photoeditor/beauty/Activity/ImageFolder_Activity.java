/*
 * Queries MediaStore for every image path, fills the static allpictures list and collects each
 * distinct parent directory as an ImageFolder. Those folders feed Tab_Adapter, and the tab strip
 * is then labelled with the folder names in the same order. getPicturePaths must run before the
 * adapter is built, because it fills the folder list the adapter receives.
 */
package com.pridatia.camera.photoeditor.beauty.Activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pridatia.camera.photoeditor.beauty.Adapter.Tab_Adapter;
import com.pridatia.camera.photoeditor.beauty.Model.ImageFolder;
import com.pridatia.camera.photoeditor.beauty.Model.pictureFacer;
import com.pridatia.camera.photoeditor.beauty.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Gallery picker: one tab per folder holding images, each page a grid of that folder's images.
 */
public class ImageFolder_Activity extends AppCompatActivity {

    /**
     * Every picture on the device; the editor's Replace panel lists it.
     */
    public static ArrayList<pictureFacer> allpictures = new ArrayList<>();
    public static int view_pos;
    /**
     * Distinct parent folders in first-seen query order. Entry i names tab i.
     */
    private ArrayList<ImageFolder> folders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_folder);

        getPicturePaths();
        ViewPager folder_pager = findViewById(R.id.folder_pager);
        TabLayout folder_tabs = findViewById(R.id.folder_tabs);
        folder_pager.setAdapter(new Tab_Adapter(getSupportFragmentManager(), this, folders));
        // Scrollable, since there can be more folders than fit across the screen.
        folder_tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        folder_tabs.setupWithViewPager(folder_pager);
        // Tab_Adapter gives no page titles, so the folder names are set here.
        for (int i = 0; i < folders.size(); i++) {
            // Tab i takes the name of folders entry i, so both must keep the same order.
            folder_tabs.getTabAt(i).setText(folders.get(i).getFolderName());
        }
    }

    private void getPicturePaths() {
        // The static list is cleared first, so opening the screen again does not duplicate
        // pictures from an earlier visit.
        allpictures.clear();
        ArrayList<String> folderPaths = new ArrayList<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // A null cursor leaves both allpictures and folders empty.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            // Rows without a path are skipped, both as pictures and as folder sources.
            if (path == null) {
                continue;
            }
            File file = new File(path);
            pictureFacer picture = new pictureFacer();
            picture.setPicturePath(path);
            picture.setPicturName(file.getName());
            picture.setSelected(false);
            allpictures.add(picture);

            File parent = file.getParentFile();
            // Deduplicates folders by absolute path. For example, /a/x.jpg, /b/y.jpg and /a/z.jpg
            // give the folders a and b, in that order.
            if (parent != null && !folderPaths.contains(parent.getAbsolutePath())) {
                folderPaths.add(parent.getAbsolutePath());
                folders.add(new ImageFolder(parent.getAbsolutePath(), parent.getName()));
            }
        }
        cursor.close();
    }
}
