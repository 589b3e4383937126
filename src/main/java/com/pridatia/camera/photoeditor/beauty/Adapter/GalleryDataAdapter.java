/*
 * Shows a grid of gallery images from a list of pictureFacer paths, each cell a square a quarter
 * of the screen wide. One tap adds that image's path to the static
 * CameraPreviewActivity.selectedImages list and finishes this activity. It then tells
 * CameraPreviewActivity the new selection count and the tapped index. The canPick flag makes sure
 * only the first tap handled by this adapter instance does this.
 */
package com.pridatia.camera.photoeditor.beauty.Adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pridatia.camera.photoeditor.beauty.Activity.CameraPreviewActivity;
import com.pridatia.camera.photoeditor.beauty.Model.pictureFacer;
import com.pridatia.camera.photoeditor.beauty.R;

import java.util.ArrayList;

public class GalleryDataAdapter extends BaseAdapter {

    private Activity activity;
    LayoutInflater inflater;
    private ArrayList<pictureFacer> imagesData;
    /**
     * Set to false on the first accepted tap and never reset, so each instance accepts one pick.
     */
    private boolean canPick = true;

    public int getCount() {
        return this.imagesData.size();
    }

    public Object getItem(int position) {
        // Returns the boxed position, not the pictureFacer at that index.
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public GalleryDataAdapter(Activity activity, ArrayList<pictureFacer> imagesData) {
        this.activity = activity;
        this.imagesData = imagesData;
        this.inflater = LayoutInflater.from(activity);
    }

    public View getView(final int pos, View view, ViewGroup viewGroup) {
        // A new view is inflated on every call; the convertView passed in is not reused.
        final View itemView = inflater.inflate(R.layout.item_gallery, viewGroup, false);
        ImageView imageView = itemView.findViewById(R.id.img_folder);
        LinearLayout linearLayout = itemView.findViewById(R.id.selected_image);
        DisplayMetrics displayMetrics = this.activity.getResources().getDisplayMetrics();
        // Width and height both use widthPixels / 4; on a 1080 px wide screen each cell is 270 x
        // 270.
        imageView.getLayoutParams().height = displayMetrics.widthPixels / 4;
        imageView.getLayoutParams().width = displayMetrics.widthPixels / 4;
        imageView.invalidate();
        Glide.with(this.activity).load(this.imagesData.get(pos).getPicturePath()).apply(new RequestOptions()).into(imageView);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The flag blocks a second tap from adding another path before the finishing
                // activity leaves the screen.
                if (GalleryDataAdapter.this.canPick) {
                    GalleryDataAdapter.this.canPick = false;
                    CameraPreviewActivity.selectedImages.add(GalleryDataAdapter.this.imagesData.get(pos).getPicturePath());
                    // finish only requests that the activity close, so the static calls below
                    // still run in this same click handler.
                    GalleryDataAdapter.this.activity.finish();
                    // Passes the list size after the add; with one image already chosen, this call
                    // gets 2.
                    CameraPreviewActivity.setSelectedData(CameraPreviewActivity.selectedImages.size());
                    CameraPreviewActivity.setAdapter(pos);
                }
            }
        });
        return itemView;
    }
}
