/*
 * Lists the image files in Constants.SAVE_FOLDER_PATH, sorts them newest first and hands them to a
 * SaveAdapter grid as Save_Image_Data records of path and name. The folder is read once in
 * onCreate, so files saved later appear only when the screen is created again.
 */
package com.pridatia.camera.photoeditor.beauty.Activity;

import android.os.Bundle;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.pridatia.camera.photoeditor.beauty.Adapter.SaveAdapter;
import com.pridatia.camera.photoeditor.beauty.Model.Save_Image_Data;
import com.pridatia.camera.photoeditor.beauty.R;
import com.pridatia.camera.photoeditor.beauty.utils.Constants;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Grid of the saved collages, newest first.
 */
public class All_Save_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_save);

        ArrayList<Save_Image_Data> allFiles = new ArrayList<>();
        // Only names ending in .jpg, .jpeg or .png, in any letter case after toLowerCase, are
        // listed.
        File[] files = new File(Constants.SAVE_FOLDER_PATH).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                String lower = name.toLowerCase();
                return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png");
            }
        });
        // listFiles returns null when the folder is missing or unreadable. The grid then gets an
        // empty list.
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File first, File second) {
                    // Arguments swapped so the larger timestamp sorts first: a file modified at
                    // 2000 comes before one modified at 1000.
                    return Long.compare(second.lastModified(), first.lastModified());
                }
            });
            for (File file : files) {
                Save_Image_Data data = new Save_Image_Data();
                data.setShow_path(file.getAbsolutePath());
                data.setShow_name(file.getName());
                allFiles.add(data);
            }
        }
        GridView save_grid = findViewById(R.id.save_grid);
        save_grid.setAdapter(new SaveAdapter(this, allFiles));
    }
}
