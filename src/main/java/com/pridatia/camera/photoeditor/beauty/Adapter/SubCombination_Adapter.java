package com.pridatia.camera.photoeditor.beauty.Adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pridatia.camera.photoeditor.beauty.Activity.All_Combination_Images;
import com.pridatia.camera.photoeditor.beauty.Activity.CameraPreviewActivity;
import com.pridatia.camera.photoeditor.beauty.Model.CollageViewDataSet;
import com.pridatia.camera.photoeditor.beauty.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SubCombination_Adapter extends RecyclerView.Adapter<SubCombination_Adapter.ViewHolder> {
    All_Combination_Images activity;
    LayoutInflater inflater;
    List<CollageViewDataSet> collageViewDataSets;
    int groupIndex;
    /**
     * Static, so all instances share it; building a new adapter sets it back to "true".
     */
    public static String isCliked = "true";
    private Bitmap bitmap1;
    ArrayList<Bitmap> bitmaps = new ArrayList<>();
    private int location, camera, write_storage;

    public SubCombination_Adapter(All_Combination_Images activity, List<CollageViewDataSet> collageViewDataSets, int groupIndex) {
        this.activity = activity;
        this.collageViewDataSets = collageViewDataSets;
        this.groupIndex = groupIndex;
        inflater = LayoutInflater.from(activity);
        isCliked = "true";
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.subcombination_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        String path = customPath2ImageLoaderPath(collageViewDataSets.get(position).getPreviewPhotoPath());
        AssetManager assetManager = activity.getAssets();
        try (InputStream in = assetManager.open(path)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            Glide.with(activity).load(bitmap).into(holder.image_combination);
        } catch (IOException e) {
            e.printStackTrace();
        }
        holder.image_combination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCliked.equals("true")) {
                    // The flag is cleared before the permission check, so later taps do nothing
                    // until it is set back to "true", whatever the check's result.
                    isCliked = "false";
                    write_storage = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    location = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
                    camera = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
                    // All three checks must equal PERMISSION_GRANTED; if any one is denied, the
                    // tap goes to initPermissionDialog instead.
                    if (write_storage == PackageManager.PERMISSION_GRANTED && location == PackageManager.PERMISSION_GRANTED && camera == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(activity, CameraPreviewActivity.class);
                        // CameraPreviewActivity gets the group under the key combination and the
                        // layout index under comb_clicked.
                        intent.putExtra("combination", groupIndex);
                        intent.putExtra("comb_clicked", position);
                        activity.startActivity(intent);
                    } else {
                        activity.initPermissionDialog();
                    }
                }
            }
        });
    }

    public String customPath2ImageLoaderPath(String customPath) {
        if (customPath.startsWith("assets://")) {
            return customPath.replaceFirst("assets://", "");
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return collageViewDataSets.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image_combination;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image_combination = itemView.findViewById(R.id.image_combination);
        }
    }
}
