/*
 * Shows a horizontal list of filters and reports the chosen one to the host activity through
 * FilterListListener. The list is built from a fixed set of filter ids. Each id is turned into a
 * "filter_<id>" name that is looked up as both a drawable and a string resource. Tapping an item
 * highlights it and sends an apply event. Dismiss sends a cancel event and clears the highlight.
 * Save snapshots CollageLayout.mFilterBitmaps into the static save list. mContext and mListener
 * come from onAttach, which the framework calls before onCreateView builds the list.
 */
package com.pridatia.camera.photoeditor.beauty.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridatia.camera.photoeditor.beauty.Adapter.FilterAdapter;
import com.pridatia.camera.photoeditor.beauty.Custom.CollageLayout;
import com.pridatia.camera.photoeditor.beauty.Filter.TattooFilter;
import com.pridatia.camera.photoeditor.beauty.R;
import com.pridatia.camera.photoeditor.beauty.interfaces.MyItemClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class FilterFragment extends Fragment implements View.OnClickListener, MyItemClickListener {

    private final static String FILTER_RES_NAME = "filter_";
    int filterPos = 0;
    protected Activity mContext;
    private int mPosition, mFilterPosition;
    private FilterAdapter filterAdapter;
    private FilterAdapter mFilterAdapter;
    private FilterListListener mListener;
    private AppCompatImageView iv_filter_demo;
    /**
     * This static list is shared across instances and holds the filtered bitmaps captured by the
     * last save.
     */
    public static List<Bitmap> save=new ArrayList<>();

    RecyclerView mFilterListView;
    private TattooFilter[] mFilters;
    private Bitmap largeIcon, iBitmap;
    private Bitmap bgImage;

    @Override
    public void OnItemClick(View view, int position) {
        // mPosition is kept so onResume can restore the highlight. The same index selects the
        // entry in mFilters passed to the listener.
        mPosition = position;
        filterAdapter.setSelectedPosition(position);
        filterAdapter.notifyDataSetChanged();
        if (mListener != null) {
            mListener.onFilterClick(true, mFilters[position], position);
        }
    }

    @Override
    public void onStickerClick(View view, int position) {

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }


    @Override
    public void onResume() {
        super.onResume();
        NavigationFragmentManager.getInstance().addFragment(this);
        // Restores the highlight of the filter picked before the panel was left.
        if (mPosition != 0 && filterAdapter != null) {
            filterAdapter.setSelectedPosition(mPosition);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        NavigationFragmentManager.getInstance().removeFragment(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_dissmiss) {
            getActivity().getFragmentManager().popBackStack();
            getActivity().getFragmentManager().beginTransaction().remove(this).commit();
            if (mListener != null) {
                mListener.onFilterClick(false, null, 0);
            }
            // -2 matches no index in the list, so after dismiss no item is highlighted. Because it
            // is not 0, onResume also passes -2 on to the adapter.
            mPosition = -2;
            filterAdapter.setSelectedPosition(mPosition);
            filterAdapter.notifyDataSetChanged();


            getActivity().findViewById(R.id.fl_navigation_container_fragment).setVisibility(View.GONE);
        }
        if(v.getId()==R.id.iv_grid_save){
            getActivity().getFragmentManager().popBackStack();
            getActivity().getFragmentManager().beginTransaction().remove(this).commit();
            getActivity().findViewById(R.id.fl_navigation_container_fragment).setVisibility(View.GONE);
            // The list is cleared first so it holds only the latest snapshot and not the bitmaps
            // of earlier saves.
            save.clear();
            save.addAll(CollageLayout.mFilterBitmaps);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter_list, container, false);
        mFilterListView = view.findViewById(R.id.filterListView);
        view.findViewById(R.id.bt_dissmiss).setOnClickListener(this);
        view.findViewById(R.id.iv_grid_save).setOnClickListener(this);
        iv_filter_demo = view.findViewById(R.id.iv_filter);
        // This must run after mFilterListView is found, because setFilterData attaches the adapter
        // to it.
        setFilterData();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void setFilterData() {

        try {
            mFilters = getFilters();
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            mFilterListView.setLayoutManager(layoutManager);
            filterAdapter = new FilterAdapter(getActivity(), mFilters);
            mFilterListView.setAdapter(filterAdapter);


            filterAdapter.setItemClickListener(this);
            filterAdapter.isSingleFilter(false);
            // mFilterPosition is never assigned in this class, so the first item starts
            // highlighted.
            filterAdapter.setSelectedPosition(mFilterPosition);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The activity is kept for buildFilters, which needs its package name for resource
        // lookups.
        this.mContext = context;
        // mListener stays null when the host does not implement FilterListListener, and every
        // callback is then skipped.
        if (context instanceof FilterListListener) {
            mListener = (FilterListListener) context;
        }
    }

    private TattooFilter[] getFilters() throws IOException, JSONException {
        // Each id names one list entry. For example, 23 becomes "filter_23", and the order here is
        // the order shown.
        final int[] filterIds = new int[]{
                0,
                23,
                24,
                28,
                50,
                56,
                58,
                59,
                75,
                76,
                79,
                86,
                93,
                129,
        };
        // buildFilters receives a fresh copy rather than the local array itself.
        int[] filterCopy = new int[filterIds.length];
        for (int f = 0; f < filterCopy.length; f++) {
            filterCopy[f] = filterIds[f];
        }
        return buildFilters(filterCopy);
    }


    private TattooFilter[] buildFilters(final int[] filterIds) {
        TattooFilter[] finalFilters = new TattooFilter[filterIds.length];
        final String applicationPackage = mContext.getPackageName();
        String resName;
        for (int i = 0; i < finalFilters.length; i++) {
            resName = FILTER_RES_NAME + filterIds[i];
            // getIdentifier returns 0 when no resource has that name and type, which the checks
            // below replace with a default.
            int drawableRes = getResources().getIdentifier(resName, "drawable", applicationPackage);
            int nameRes = getResources().getIdentifier(resName, "string", applicationPackage);
            if (drawableRes == 0) {
                // A missing icon falls back to the launcher icon, and a missing name falls back to
                // the app name, so every entry still renders.
                drawableRes = R.mipmap.ic_launcher;
            }
            if (nameRes == 0) {
                nameRes = R.string.app_name;
            }
            finalFilters[i] = new TattooFilter(filterIds[i], drawableRes, nameRes);
        }
        return finalFilters;
    }

    public interface FilterListListener {
        void onFilterClick(boolean apply, TattooFilter tattooFilter, int position);
    }

}
