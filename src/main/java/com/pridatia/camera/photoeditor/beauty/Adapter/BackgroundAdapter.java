/*
 * Shows background thumbnails from an array of drawable resource ids. Tapping one writes straight
 * to the static Grid_Edit_Activity.collageCombineView, so that view must exist before any tap.
 * Index 0 sets a plain white background. Every other index sets that drawable as the background
 * and records its index in the static BackgroundFragment.pos.
 */
package com.pridatia.camera.photoeditor.beauty.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pridatia.camera.photoeditor.beauty.Activity.Grid_Edit_Activity;
import com.pridatia.camera.photoeditor.beauty.Fragment.BackgroundFragment;
import com.pridatia.camera.photoeditor.beauty.R;

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.ViewHolder> {
    Activity activity;
    LayoutInflater inflater;
    /**
     * Drawable resource ids. Entry 0 still shows a thumbnail, but tapping it gives white instead
     * of that drawable.
     */
    int[] textPatternImages;

    public BackgroundAdapter(Activity activity, int[] textPatternImages) {
        this.activity = activity;
        this.textPatternImages = textPatternImages;
        inflater = LayoutInflater.from(activity);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = inflater.inflate(R.layout.item_fragment_grid_navigation, viewGroup, false);
        return new ViewHolder(view);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Glide loads the resource id straight into the preview for every entry, including entry
        // 0.
        Glide.with(activity).load(textPatternImages[position]).into(holder.templatePreview_back);

        holder.templatePreview_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Position is captured when the row is bound. When white is chosen,
                // BackgroundFragment.pos is not updated and keeps the last pattern index.
                if(position==0){
                    Grid_Edit_Activity.collageCombineView.setBackgroundColor(Color.WHITE);
                }else{
                    // getDrawable(int) is the older Resources call, which is why the lint
                    // suppression sits on this method.
                    Grid_Edit_Activity.collageCombineView.setBackground(activity.getResources().getDrawable(textPatternImages[position]));
                    BackgroundFragment.pos = position;
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return textPatternImages.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView templatePreview_back;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            templatePreview_back = itemView.findViewById(R.id.iv_template_preview);
        }
    }
}
