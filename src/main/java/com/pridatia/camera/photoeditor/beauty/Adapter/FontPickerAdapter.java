/*
 * Lists font file names kept under the assets folder "textfonts/". Each row shows its sample text
 * in white, in that font. Tapping a row casts the context to Textsticker_Activity and calls
 * setTextStyle with the row index. So the adapter must be built with that activity, or a tap
 * throws ClassCastException.
 */
package com.pridatia.camera.photoeditor.beauty.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pridatia.camera.photoeditor.beauty.Activity.Textsticker_Activity;
import com.pridatia.camera.photoeditor.beauty.R;

public class FontPickerAdapter extends RecyclerView.Adapter<FontPickerAdapter.ViewHolder> {
    Activity ctx;
    /**
     * Asset file names relative to "textfonts/"; the array order is the index passed to
     * setTextStyle.
     */
    String[] data;

    public FontPickerAdapter(Activity ctx, String[] data) {
        this.ctx = ctx;
        this.data = data;
    }

    @NonNull
    @Override
    public FontPickerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_item_font, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final FontPickerAdapter.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {

        // The typeface is read from assets on every bind. An entry such as "a.ttf" opens
        // "textfonts/a.ttf".
        Typeface tf = Typeface.createFromAsset(ctx.getAssets(), "textfonts/" + data[position]);

        // Every row gets the same white color; only the typeface differs between rows.
        viewHolder.tvFont.setTextColor(ctx.getResources().getColor(R.color.white));
        viewHolder.tvFont.setTypeface(tf);

        viewHolder.lout_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Textsticker_Activity) ctx).setTextStyle(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvFont;
        LinearLayout lout_main;

        public ViewHolder(View itemView) {
            super(itemView);

            tvFont = itemView.findViewById(R.id.tvFont);
            lout_main = itemView.findViewById(R.id.lout_main);
        }
    }
}
