/*
 * Each cell decodes one sticker image from the app assets and shows it. The list of files comes
 * from group groupIndex of the static CameraPreviewActivity.stickerLists. getCount and every
 * getView call read that static list when they run, so it must be filled before the grid is shown
 * and must keep the group's entries while the grid is displayed.
 */
package com.pridatia.camera.photoeditor.beauty.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.pridatia.camera.photoeditor.beauty.Activity.CameraPreviewActivity;
import com.pridatia.camera.photoeditor.beauty.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Grid of stickers for the sticker group at groupIndex in CameraPreviewActivity.stickerLists.
 */
public class StickerAdapter extends BaseAdapter {

    Activity activity;
    LayoutInflater inflater;
    /**
     * Index into CameraPreviewActivity.stickerLists; it must stay valid for as long as the adapter
     * is in use.
     */
    int groupIndex;

    public StickerAdapter(Activity activity, int groupIndex) {
        this.activity = activity;
        this.groupIndex = groupIndex;
        inflater = LayoutInflater.from(activity);
    }


    @Override
    public int getCount() {
        return CameraPreviewActivity.stickerLists.get(groupIndex).getStickerslist().size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        @SuppressLint({"ViewHolder", "InflateParams"})
        View vi = inflater.inflate(R.layout.griditem_sticker, viewGroup, false);
        ImageView im_sticker;
        LinearLayout sticker_square;
        im_sticker = vi.findViewById(R.id.iv_preview);
        sticker_square = vi.findViewById(R.id.sticker_square);
        AssetManager assetManager = activity.getAssets();
        try (InputStream in = assetManager.open("sticker/" + CameraPreviewActivity.stickerLists.get(groupIndex).getStickers_name() + "/" +
                CameraPreviewActivity.stickerLists.get(groupIndex).getStickerslist().get(position))) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // The bitmap is decoded on the calling thread and then handed to Glide with memory
            // caching turned off, so Glide keeps no in-memory copy between cells.
            Glide.with(activity).load(bitmap).skipMemoryCache(true).into(im_sticker);
        } catch (IOException e) {
            // A missing asset only prints the stack trace and leaves that cell's image empty.
            e.printStackTrace();
        }
        return vi;
    }
}
