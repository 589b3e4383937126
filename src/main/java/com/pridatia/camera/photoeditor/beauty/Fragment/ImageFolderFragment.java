package com.pridatia.camera.photoeditor.beauty.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pridatia.camera.photoeditor.beauty.Adapter.GalleryDataAdapter;
import com.pridatia.camera.photoeditor.beauty.Model.pictureFacer;
import com.pridatia.camera.photoeditor.beauty.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

/**
 * Shows the images in one folder in a grid; the constructor argument is the folder path, kept in
 * the arguments so the framework can recreate the fragment.
 */
public class ImageFolderFragment extends Fragment {
    ArrayList<pictureFacer> show_path_image = new ArrayList<>();
    /**
     * Static, so the adapter for the most recently created view is reachable from outside this
     * fragment.
     */
    public static GalleryDataAdapter galleryDataAdapter;
    private GridView folder_image_grid;
    private TextView path;
    private File[] allFiles;
    String path_fold;

    /**
     * The framework recreates the fragment with this constructor after rotation or process death.
     */
    public ImageFolderFragment() {
    }

    public ImageFolderFragment(String path_fold) {
        Bundle args = new Bundle();
        args.putString("path_fold", path_fold);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        rootView = inflater.inflate(R.layout.fragment_image_folder, container, false);
        folder_image_grid = rootView.findViewById(R.id.folder_image_grid);
        path_fold = getArguments().getString("path_fold");
        // Matching ignores case, so names such as IMG.JPG are listed too; listFiles returns null
        // if the path is not a readable directory.
        allFiles = new File(path_fold).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                name = name.toLowerCase();
                if (name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".bmp") || name.endsWith(".jpeg"))
                    return true;
                else
                    return false;
            }
        });
        // Cleared first so a recreated view does not list files twice.
        show_path_image.clear();
        // A null or empty result leaves the list empty, and the grid is shown with no items.
        if (allFiles != null && allFiles.length != 0) {
            for (int i = 0; i < allFiles.length; i++) {
                pictureFacer picture = new pictureFacer();
                picture.setPicturePath(allFiles[i].getAbsolutePath());
                picture.setPicturName(allFiles[i].getName());
                picture.setSelected(false);
                show_path_image.add(picture);
            }

        }

        galleryDataAdapter = new GalleryDataAdapter(getActivity(), show_path_image);
        folder_image_grid.setAdapter(galleryDataAdapter);
        return rootView;
    }

}
