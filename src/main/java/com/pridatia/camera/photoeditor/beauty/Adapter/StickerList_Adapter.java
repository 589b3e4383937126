/*
 * Shows one tile per sticker group, previews each group with its first sticker image from the
 * assets, and reports tile taps to a MyItemClickListener as group positions. The constructor fixes
 * the tile size from the screen width. setItemClickListener must be called before rows are
 * created, because each ViewHolder copies the listener when it is built.
 */
package com.pridatia.camera.photoeditor.beauty.Adapter;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pridatia.camera.photoeditor.beauty.Activity.Sticker_Activity;
import com.pridatia.camera.photoeditor.beauty.Model.StickerList;
import com.pridatia.camera.photoeditor.beauty.R;
import com.pridatia.camera.photoeditor.beauty.interfaces.MyItemClickListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class StickerList_Adapter extends RecyclerView.Adapter<StickerList_Adapter.ViewHolder> {
    Sticker_Activity activity;
    ArrayList<StickerList> stickerLists;
    LayoutInflater inflater;
    private final int width;
    private final int height;
    private MyItemClickListener clickListener;

    public StickerList_Adapter(Sticker_Activity activity, ArrayList<StickerList> stickerLists) {
        this.activity = activity;
        this.stickerLists = stickerLists;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Tiles are a fifth of the screen width wide and a sixth of it tall; a 1080-pixel-wide
        // screen gives 216 by 180.
        width = displayMetrics.widthPixels / 5;
        height = displayMetrics.widthPixels / 6;
        inflater = LayoutInflater.from(this.activity);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The row is inflated without a parent, so the layout's own root parameters are not
        // applied and the fixed RecyclerView.LayoutParams on the next line set its size.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sticker_list_item, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(width, height));
        return new ViewHolder(view, clickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int position) {
        AssetManager assetManager = activity.getAssets();
        // The preview reads get(0) of the group's sticker list, so every group needs at least one
        // sticker; the path has the form sticker/<group name>/<first file>.
        try (InputStream in = assetManager.open("sticker/" + stickerLists.get(position).getStickers_name() + "/" + stickerLists.get(position).getStickerslist().get(0))) {
            final Bitmap bitmap = BitmapFactory.decodeStream(in);
            // runOnUiThread runs the Runnable at once when it is called on the UI thread, where
            // RecyclerView binds rows; the decode has already finished before this point.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Glide.with(activity).load(bitmap).into(viewHolder.iv_preview);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return stickerLists.size();
    }

    /**
     * Only ViewHolders created after this call receive the new listener.
     */
    public void setItemClickListener(MyItemClickListener clickListeners) {
        clickListener = clickListeners;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView iv_preview;
        private MyItemClickListener clickListeners;

        public ViewHolder(View itemView, MyItemClickListener clickListeners) {
            super(itemView);
            iv_preview = itemView.findViewById(R.id.iv_preview);
            this.clickListeners = clickListeners;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap is ignored when the holder was created with no listener.
            if (clickListeners != null) {
                // getPosition gives the holder's current layout position, which is the group's
                // index in stickerLists.
                clickListeners.onStickerClick(v, getPosition());
            }

        }
    }
}
