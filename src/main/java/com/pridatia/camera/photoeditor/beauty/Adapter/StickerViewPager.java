/*
 * Pages through sticker groups, one page for each entry in sticker_list, and makes each page a new
 * StickerFragment given its page index. FragmentStatePagerAdapter can destroy off-screen pages and
 * calls getItem again to recreate them. Because of this, the page index is the only state passed
 * to each fragment.
 */
package com.pridatia.camera.photoeditor.beauty.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.pridatia.camera.photoeditor.beauty.Activity.Sticker_Activity;
import com.pridatia.camera.photoeditor.beauty.Fragment.StickerFragment;
import com.pridatia.camera.photoeditor.beauty.Model.StickerList;

import java.util.ArrayList;

public class StickerViewPager extends FragmentStatePagerAdapter {

    Sticker_Activity activity;
    ArrayList<StickerList> sticker_list;

    public StickerViewPager(FragmentManager fragmentManager, Sticker_Activity activity, ArrayList<StickerList> sticker_list) {
        super(fragmentManager);
        this.activity = activity;
        this.sticker_list = sticker_list;
    }

    @Override
    public Fragment getItem(int view_pos) {
        return new StickerFragment(view_pos);
    }

    @Override
    public int getCount() {
        return sticker_list.size();
    }
}
