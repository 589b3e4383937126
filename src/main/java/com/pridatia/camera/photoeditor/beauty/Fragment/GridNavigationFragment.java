/*
 * Shows a panel with a horizontal list of collage templates copied from TemplateDataManager.
 * GridAdapter receives the activity's current template index, and the fragment remembers that
 * index when the view is created. Dismiss tells the activity through UserMotionListener that the
 * template change is cancelled. It then restores Grid_Edit_Activity.pos to the remembered index,
 * while save keeps whatever index is current. Both buttons pop the back stack, remove the fragment
 * and hide the navigation container.
 */
package com.pridatia.camera.photoeditor.beauty.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridatia.camera.photoeditor.beauty.Activity.Grid_Edit_Activity;
import com.pridatia.camera.photoeditor.beauty.Adapter.GridAdapter;
import com.pridatia.camera.photoeditor.beauty.Model.CollageViewDataSet;
import com.pridatia.camera.photoeditor.beauty.R;
import com.pridatia.camera.photoeditor.beauty.interfaces.UserMotionListener;
import com.pridatia.camera.photoeditor.beauty.utils.TemplateDataManager;

import java.util.List;

public class GridNavigationFragment extends Fragment implements View.OnClickListener {


    public List<CollageViewDataSet> collageViewDataSetList;

    private int pos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grid_navigation, container, false);


        RecyclerView gridRecyclerView = view.findViewById(R.id.rc_grid);
        gridRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        // The adapter is given a copy of the templates from TemplateDataManager rather than the
        // manager's list.
        collageViewDataSetList=TemplateDataManager.getInstance().getSpecifiedTemplatesCopy();
        // This index is captured at view creation and used by dismiss to put the static index back
        // to its value when the panel opened.
        pos = Grid_Edit_Activity.pos;
        GridAdapter gridAdapter = new GridAdapter(getActivity(), collageViewDataSetList,pos);
        gridRecyclerView.setAdapter(gridAdapter);
        view.findViewById(R.id.bt_dissmiss).setOnClickListener(this);
        view.findViewById(R.id.iv_grid_save).setOnClickListener(this);


        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dismiss casts the host to UserMotionListener without a check, so the host activity must
        // implement it. The call passes false with a null template.
        if (id==R.id.bt_dissmiss) {
            getActivity().getFragmentManager().popBackStack();
            getActivity().getFragmentManager().beginTransaction().remove(this).commit();
            getActivity().findViewById(R.id.fl_navigation_container_fragment).setVisibility(View.GONE);

            ((UserMotionListener)getActivity()).onTemplateChange(false,null);
            Grid_Edit_Activity.pos = pos;
        } else if (id == R.id.iv_grid_save) {
            // Save leaves Grid_Edit_Activity.pos at its current value, so the template chosen
            // while the panel was open stays.
            getActivity().getFragmentManager().popBackStack();
            getActivity().getFragmentManager().beginTransaction().remove(this).commit();
            getActivity().findViewById(R.id.fl_navigation_container_fragment).setVisibility(View.GONE);

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The fragment is registered while resumed and unregistered in onPause.
        NavigationFragmentManager.getInstance().addFragment(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("onBackPressed", "onPause");
        NavigationFragmentManager.getInstance().removeFragment(this);
    }


}
