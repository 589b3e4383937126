/*
 * BaseAdapter for a grid of icons with captions, taken from the parallel arrays feel and feel_name
 * by the same index. The count comes from feel alone, so feel_name must be at least as long. Each
 * getView inflates a fresh cell, loads the icon with Glide and sets the caption.
 */
package com.pridatia.camera.photoeditor.beauty.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.pridatia.camera.photoeditor.beauty.R;

public class Grid_Adapter extends BaseAdapter {

    Activity activity;
    LayoutInflater inflater;
    /**
     * These fields are reassigned on every getView call, so they always point at the most recently
     * built cell's views.
     */
    private ImageView feel_icon;
    private TextView feeling_name;
    int[] feel;
    String[] feel_name;
    /**
     * Static and overwritten by every getView call, so it refers to the card of the last cell
     * built, shared across all instances.
     */
    public static CardView sticker_feeling;

    public Grid_Adapter(Activity activity, int[] feel, String[] feel_name) {
        this.activity = activity;
        this.feel = feel;
        this.feel_name = feel_name;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return feel.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than an icon or caption.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup viewGroup) {
        // A new view is inflated on each call; the passed-in view is not reused.
        View v = inflater.inflate(R.layout.grid_item, viewGroup, false);
        feel_icon = v.findViewById(R.id.feel_icon);
        feeling_name = v.findViewById(R.id.feeling_name);
        sticker_feeling = v.findViewById(R.id.sticker_feeling);

        Glide.with(activity).load(feel[pos]).into(feel_icon);
        feeling_name.setText(feel_name[pos]);


        return v;
    }
}
