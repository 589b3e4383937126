package com.pridatia.camera.photoeditor.beauty.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pridatia.camera.photoeditor.beauty.Activity.Grid_Edit_Activity;
import com.pridatia.camera.photoeditor.beauty.Model.CollageViewDataSet;
import com.pridatia.camera.photoeditor.beauty.R;
import com.pridatia.camera.photoeditor.beauty.interfaces.UserMotionListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class GridAdapter extends RecyclerView.Adapter<GridAdapter.ViewHolder> {

    Activity context;
    List<CollageViewDataSet> collageViewDataSetList;
    /**
     * Compared with each position on bind to choose the tint. It is public and is only read again
     * when rows are rebound.
     */
    public int selectedIndex;
    LayoutInflater inflater;

    public GridAdapter(Activity context, List<CollageViewDataSet> collageViewDataSetList, int selectedIndex) {
        this.context = context;
        this.collageViewDataSetList = collageViewDataSetList;
        this.selectedIndex = selectedIndex;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.item_fragment_grid_navigation, viewGroup, false);
        return new ViewHolder(view);
    }

    @SuppressLint("UseCompatLoadingForColorStateLists")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        final CollageViewDataSet collageViewDataSet = collageViewDataSetList.get(position);
        String imgString = customPath2ImageLoaderPath(collageViewDataSet.getPreviewPhotoPath());

        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(imgString);
            Bitmap bMap = BitmapFactory.decodeStream(inputStream);
            // The stream is closed right after decoding, since Glide only receives the decoded
            // Bitmap.
            inputStream.close();

            Glide.with(context).load(bMap)
                    .into(holder.templatePreview);

            // The tint is set only when the asset opened; if an IOException occurs, the image and
            // tint steps are skipped, but the click listener below is still set.
            if(selectedIndex == position){
                holder.templatePreview.setColorFilter(context.getResources().getColor(R.color.selected));
            }else {
                holder.templatePreview.setColorFilter(context.getResources().getColor(R.color.gray));
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        holder.templatePreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is the one captured at bind time, so it matches the row the user tapped
                // as long as the list is unchanged.
                selectedIndex = position;

                // The type check lets the adapter run inside an activity that does not implement
                // UserMotionListener; then only the index and tint change.
                if(context instanceof UserMotionListener){
                    ((UserMotionListener) context).onTemplateChange(true, collageViewDataSet);
                }
                Grid_Edit_Activity.pos = selectedIndex;
                // A full refresh is needed because both the old and the new selected rows change
                // tint.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {

        return collageViewDataSetList.size();
    }

    public String customPath2ImageLoaderPath(String customPath) {
        String imageLoaderPath = null;

        if(customPath.startsWith("assets://")) {
            imageLoaderPath = customPath.replaceFirst("assets://", "");
        }
        return imageLoaderPath;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView templatePreview;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            templatePreview = itemView.findViewById(R.id.iv_template_preview);
        }
    }
}
