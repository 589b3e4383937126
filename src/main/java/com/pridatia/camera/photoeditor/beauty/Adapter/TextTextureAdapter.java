/*
 * Shows text textures as swatches from an array of drawable resource ids and passes a tapped index
 * to Textsticker_Activity.setTextTexture. Position 0 always shows the not_back drawable instead of
 * data[0], while every other position shows its own resource.
 */
package com.pridatia.camera.photoeditor.beauty.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pridatia.camera.photoeditor.beauty.Activity.Textsticker_Activity;
import com.pridatia.camera.photoeditor.beauty.R;

public class TextTextureAdapter extends RecyclerView.Adapter<TextTextureAdapter.ViewHolder> {
    LayoutInflater inflater;
    Activity ctx;
    boolean isPatternview = false;
    /**
     * Drawable resource ids; data.length sets the item count, and that count includes slot 0,
     * whose id is never drawn.
     */
    int[] data;

    /**
     * ctx must be a Textsticker_Activity, because a tap casts it to that type.
     */
    public TextTextureAdapter(Activity ctx, int[] data,boolean isPatternview) {
        this.inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.ctx=ctx;
        this.isPatternview=isPatternview;
        this.data = data;
    }

    @Override
    public TextTextureAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_signature_color, parent, false);
        return new TextTextureAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TextTextureAdapter.ViewHolder viewHolder, final int position) {
        // The try covers only binding; an exception here, such as one from an invalid resource id,
        // is printed and the row is left without its background or listener.
        try {
             if (position==0) {
                    viewHolder.ivimg.setBackgroundResource(R.drawable.not_back);
                } else {
                    viewHolder.ivimg.setBackgroundResource(data[position]);
                }

                // The listener keeps the bound position, so setTextTexture receives the index into
                // data; tapping the third swatch passes 2.
                viewHolder.lout_main.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                            ((Textsticker_Activity) ctx).setTextTexture(position);

                    }
                });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return data.length;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lout_main;
        ImageView ivimg;

        public ViewHolder(View itemView) {
            super(itemView);
            lout_main = itemView.findViewById(R.id.lout_main);
            ivimg = itemView.findViewById(R.id.ivimg);

        }
    }
}
