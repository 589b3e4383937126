/*
 * Lists place names as text rows, one for each string in search_place, by inflating a new
 * search_item row on every getView call and setting its label.
 */
package com.pridatia.camera.photoeditor.beauty.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridatia.camera.photoeditor.beauty.R;

import java.util.ArrayList;

public class SearchAdapter extends BaseAdapter {
    Activity activity;
    ArrayList<String> search_place;
    LayoutInflater inflater;
    /**
     * Holds only the label of the last row built, because each getView call overwrites it.
     */
    private TextView search_place_name;

    public SearchAdapter(Activity activity, ArrayList<String> search_place) {
        this.activity = activity;
        this.search_place = search_place;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return search_place.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the place string.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        @SuppressLint({"ViewHolder", "InflateParams"})
        View vi = inflater.inflate(R.layout.search_item, viewGroup, false);
        search_place_name = vi.findViewById(R.id.search_place_name);
        // With an empty list getCount returns 0, so getView is never called.
        search_place_name.setText(search_place.get(position));
        return vi;
    }
}
