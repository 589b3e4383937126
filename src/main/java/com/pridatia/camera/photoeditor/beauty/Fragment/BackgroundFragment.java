/*
 * Shows a panel with a horizontal list of pattern images taken from Constants.textPatternImages
 * and displayed through BackgroundAdapter. The panel registers with NavigationFragmentManager
 * while resumed. Both buttons pop the back stack, remove this fragment and hide the navigation
 * container. Only dismiss also touches the collage: it sets the shared collageCombineView in
 * Grid_Edit_Activity back to black, while save leaves the collage's background as it is.
 */
package com.pridatia.camera.photoeditor.beauty.Fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridatia.camera.photoeditor.beauty.Activity.Grid_Edit_Activity;
import com.pridatia.camera.photoeditor.beauty.Adapter.BackgroundAdapter;
import com.pridatia.camera.photoeditor.beauty.R;
import com.pridatia.camera.photoeditor.beauty.utils.Constants;

public class BackgroundFragment extends Fragment implements View.OnClickListener {
    public static int pos = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_background, container, false);
        RecyclerView rc_back = view.findViewById(R.id.rc_back);
        ImageView bt_back_dissmiss = view.findViewById(R.id.bt_back_dissmiss);
        ImageView iv_back_save = view.findViewById(R.id.iv_back_save);

        // The list scrolls horizontally and is not reversed.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        rc_back.setLayoutManager(linearLayoutManager);

        BackgroundAdapter backgroundAdapter = new BackgroundAdapter(getActivity(), Constants.textPatternImages);
        rc_back.setAdapter(backgroundAdapter);

        bt_back_dissmiss.setOnClickListener(this);
        iv_back_save.setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment is added here and removed in onPause, so the manager holds it only while it
        // is resumed.
        NavigationFragmentManager.getInstance().addFragment(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("onBackPressed", "onPause");
        NavigationFragmentManager.getInstance().removeFragment(this);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bt_back_dissmiss) {
            getActivity().getFragmentManager().popBackStack();
            getActivity().getFragmentManager().beginTransaction().remove(this).commit();
            getActivity().findViewById(R.id.fl_navigation_container_fragment).setVisibility(View.GONE);
            // The background is reset through a static field, so Grid_Edit_Activity must have set
            // collageCombineView before this button is pressed.
            Grid_Edit_Activity.collageCombineView.setBackgroundColor(Color.BLACK);


        } else if (id == R.id.iv_back_save) {
            // Save closes the panel without changing the collage view.
            getActivity().getFragmentManager().popBackStack();
            getActivity().getFragmentManager().beginTransaction().remove(this).commit();
            getActivity().findViewById(R.id.fl_navigation_container_fragment).setVisibility(View.GONE);
        }
    }
}
