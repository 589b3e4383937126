/*
 * Binds one FilterType per row: it decodes the type's thumbnail from app files, shows its display
 * name and tints the row whose position equals selectedPos. A tap records the new position and
 * redraws the whole list so the old highlight clears. It then tells the registered
 * OnFilterChangeListener which type and position were chosen. The camera screen can also move the
 * highlight itself through setIntPos followed by its own refresh.
 */
package com.pridatia.camera.photoeditor.beauty.Camera;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pridatia.camera.photoeditor.beauty.Camera.filter.helper.FilterType;
import com.pridatia.camera.photoeditor.beauty.R;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Filter strip of the camera screen. Thumbnails are the files thumb_<type>.png that the screen
 * unzips from assets/filter/thumbs/thumbs.zip into getFilesDir().
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {
    private final Context context;
    private final List<FilterType> filterTypes;
    /**
     * Starts at 0, so the first type's row is highlighted before any tap.
     */
    private int selectedPos = 0;
    private OnFilterChangeListener onFilterChangeListener;

    public FilterAdapter(Context context, List<FilterType> filterTypes) {
        this.context = context;
        this.filterTypes = filterTypes;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.camera_filter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        FilterType filterType = filterTypes.get(position);
        // Built from the enum constant's name, so INVERT gives thumb_invert.png. Locale.ROOT keeps
        // the name the same under locales with special casing rules for I.
        File thumb = new File(context.getFilesDir(), "thumb_" + filterType.name().toLowerCase(Locale.ROOT) + ".png");
        // A missing file makes decodeFile return null, which leaves the thumbnail empty instead of
        // throwing.
        holder.thumb.setImageBitmap(BitmapFactory.decodeFile(thumb.getAbsolutePath()));
        holder.name.setText(filterType.getFilterName());
        holder.itemView.setBackgroundColor(position == selectedPos
                ? ContextCompat.getColor(context, R.color.selected) : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position read at click time, since the position seen at bind time may be stale
                // after the list changes.
                int pos = holder.getAdapterPosition();
                // NO_POSITION means the holder is no longer tied to an item, so the tap is
                // ignored.
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                setIntPos(pos);
                // The whole list is refreshed because both the old and the new highlighted rows
                // change.
                notifyDataSetChanged();
                // The listener may be unset; the highlight still moves.
                if (onFilterChangeListener != null) {
                    onFilterChangeListener.onFilterChanged(filterTypes.get(pos), pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return filterTypes.size();
    }

    /** The highlighted position; the caller refreshes the list. */
    public void setIntPos(int pos) {
        selectedPos = pos;
    }

    public void setOnFilterChangeListener(OnFilterChangeListener onFilterChangeListener) {
        this.onFilterChangeListener = onFilterChangeListener;
    }

    public interface OnFilterChangeListener {
        void onFilterChanged(FilterType filterType, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumb;
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.filter_thumb);
            name = itemView.findViewById(R.id.filter_name);
        }
    }
}
