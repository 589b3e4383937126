/*
 * Shows the selected image paths in a RecyclerView and lets the user remove any of them. Each
 * bound row loads its path with Glide. The row's remove button deletes that path from the shared
 * selectedImages list, reports the new count to CameraPreviewActivity.setSelectedData, and
 * refreshes every row.
 */
package com.pridatia.camera.photoeditor.beauty.Adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pridatia.camera.photoeditor.beauty.Activity.CameraPreviewActivity;
import com.pridatia.camera.photoeditor.beauty.Fragment.ImageFolderFragment;
import com.pridatia.camera.photoeditor.beauty.R;

import java.util.ArrayList;

public class Selected_Images_Adapter extends RecyclerView.Adapter<Selected_Images_Adapter.ViewHolder> {
    CameraPreviewActivity activity;
    /**
     * Shared with the caller, so a removal here changes the caller's list too.
     */
    ArrayList<String> selectedImages;
    LayoutInflater inflater;
    private final ImageFolderFragment imag_frag = new ImageFolderFragment("");

    public Selected_Images_Adapter(CameraPreviewActivity activity, ArrayList<String> selectedImages) {
        this.activity = activity;
        this.selectedImages = selectedImages;
        inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.selected_image_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        Glide.with(activity).load(selectedImages.get(position)).into(viewHolder.select_image);

        viewHolder.dselect_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedImages.remove(position);
                // The count is reported after the removal: three selected images leave a count of
                // 2.
                CameraPreviewActivity.setSelectedData(selectedImages.size());
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return selectedImages.size();
    }

    /**
     * Caches the preview image and the remove button for one row so that binding does not search
     * the views again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView select_image, dselect_image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            select_image = itemView.findViewById(R.id.select_image);
            dselect_image = itemView.findViewById(R.id.dselect_image);
        }
    }
}
