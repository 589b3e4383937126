/*
 * Lists filter previews from a TattooFilter array, each row showing that filter's preview
 * resource. Clicks go through the ViewHolder, which passes the clicked view and its position to a
 * MyItemClickListener. The listener is copied into each holder when the holder is created. So
 * setItemClickListener must be called before the list creates its views, or those holders keep the
 * old or null listener.
 */
package com.pridatia.camera.photoeditor.beauty.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.pridatia.camera.photoeditor.beauty.Filter.TattooFilter;
import com.pridatia.camera.photoeditor.beauty.R;
import com.pridatia.camera.photoeditor.beauty.interfaces.MyItemClickListener;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {

    TattooFilter[] thumbs;
    Context context;
    /**
     * Starts at -1, which is below any valid index. Only setSelectedPosition changes it.
     */
    private int selectedPosition = -1;
    private boolean isSingle;
    private MyItemClickListener clickListener;

    public FilterAdapter(Context context, TattooFilter[] thumbs) {
        this.context = context;
        this.thumbs = thumbs;
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes the adapter's clickListener as it is at this moment, not a live reference to the
        // field.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_filter, null), clickListener);
    }

    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Only the image is set on bind; click handling was fixed when the holder was created.
        holder.ivFilter.setImageResource(thumbs[position].getPreviewResId());

    }

    public int getItemCount() {
        return thumbs.length;
    }

    public void isSingleFilter(boolean isSingle) {
        this.isSingle = isSingle;
    }


    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids follow the index and not the filter itself.
        return position;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public void setItemClickListener(MyItemClickListener myItemClickListener) {
        this.clickListener = myItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatImageView ivFilter;
        LinearLayout row;
        private MyItemClickListener clickListeners;

        public ViewHolder(View view, MyItemClickListener myItemClickListener) {
            super(view);
            this.ivFilter = view.findViewById(R.id.iv_filter);
            row = view.findViewById(R.id.row);
            this.clickListeners = myItemClickListener;
            view.setOnClickListener(this);
        }

        public void onClick(View view) {
            // The null check covers holders created before any listener was set.
            if (this.clickListeners != null) {
                // getPosition gives the item's position at click time, not at bind time.
                clickListeners.OnItemClick(view, getPosition());
            }
        }
    }
}
