/*
 * Pages through image folders, one ImageFolderFragment per folder, each built from that folder's
 * path. getItem also writes the requested index to the static ImageFolder_Activity.view_pos. That
 * field therefore holds the last page the pager created, which can be a neighbouring page being
 * preloaded rather than the one on screen.
 */
package com.pridatia.camera.photoeditor.beauty.Adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.pridatia.camera.photoeditor.beauty.Activity.ImageFolder_Activity;
import com.pridatia.camera.photoeditor.beauty.Fragment.ImageFolderFragment;
import com.pridatia.camera.photoeditor.beauty.Model.ImageFolder;

import java.util.ArrayList;

public class Tab_Adapter extends FragmentStatePagerAdapter {
    private TextView tv;
    private LinearLayout tab_back;
    ImageFolder_Activity activity;
    ArrayList<ImageFolder> folds;

    public Tab_Adapter(FragmentManager fm, ImageFolder_Activity activity, ArrayList<ImageFolder> folds) {
        super(fm);
        this.activity = activity;
        this.folds = folds;
    }

    @Override
    public Fragment getItem(int view_pos) {
        ImageFolder_Activity.view_pos = view_pos;
        return new ImageFolderFragment(folds.get(view_pos).getPath());
    }

    @Override
    public int getCount() {
        return folds.size();
    }
}
