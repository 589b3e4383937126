/*
 * Drives a vertical list in which each row is one group of collage templates. For every row it
 * builds a SubCombination_Adapter from that row's list and the row index, and shows it in a
 * horizontal grid two items tall. It also gives the row a title numbered from its position.
 * getItemCount is the number of groups.
 */
package com.pridatia.camera.photoeditor.beauty.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridatia.camera.photoeditor.beauty.Activity.All_Combination_Images;
import com.pridatia.camera.photoeditor.beauty.Model.CollageViewDataSet;
import com.pridatia.camera.photoeditor.beauty.R;

import java.util.List;

public class AllCombination_image_Adapter extends RecyclerView.Adapter<AllCombination_image_Adapter.ViewHolder> {
    All_Combination_Images activity;
    LayoutInflater inflater;
    /**
     * Outer index is the row; each inner list holds the templates shown in that row's nested grid.
     */
    List<List<CollageViewDataSet>> allTemplates_show ;
    /**
     * Replaced on every bind, so it only refers to the sub-adapter of the most recently bound row.
     */
    private SubCombination_Adapter subCombination_adapter;

    public AllCombination_image_Adapter(All_Combination_Images activity, List<List<CollageViewDataSet>> allTemplates_show) {
        this.activity = activity;
        this.allTemplates_show = allTemplates_show;
        inflater = LayoutInflater.from(activity);

    }

    @Override
    public AllCombination_image_Adapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.allcombination_image_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AllCombination_image_Adapter.ViewHolder holder, final int position) {

        // A new sub-adapter is made on each bind, so a recycled holder never keeps showing the
        // previous row's templates.
        subCombination_adapter = new SubCombination_Adapter(activity,allTemplates_show.get(position),position);
        // With 2 spans and HORIZONTAL orientation, the items fill two rows and scroll sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity,2,GridLayoutManager.HORIZONTAL,false);
        holder.sub_recycler.setLayoutManager(gridLayoutManager);
        holder.sub_recycler.setAdapter(subCombination_adapter);


        // The label is offset by two: position 0 reads "2 Photo Collage" and position 3 reads "5
        // Photo Collage".
        holder.combination_title.setText((position+2) +" Photo Collage");


    }

    @Override
    public int getItemCount() {
        return allTemplates_show.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RecyclerView sub_recycler;
        TextView combination_title;

        public ViewHolder(View itemView) {
            super(itemView);

            sub_recycler = itemView.findViewById(R.id.sub_recycler);
            combination_title = itemView.findViewById(R.id.combination_title);

        }
    }
}
