/*
 * Bottom tool bar of the grid editor: it gives every child of line_mian_view a width of 16% of the
 * screen and routes each tool tap either to a panel fragment or to a separate activity. Panel taps
 * show one of the host activity's two containers and hide the other. Only the ratio panel goes
 * into fl_edit_photo_container, while background, grid, adjust and filter share
 * fl_navigation_container_fragment. Sticker and text taps hide the edit container, reset the
 * position stored through MyApplication to 0 and start their own activities. While resumed, the
 * fragment is registered with NavigationFragmentManager so it can be found as the top fragment.
 */
package com.pridatia.camera.photoeditor.beauty.Fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pridatia.camera.photoeditor.beauty.Activity.Sticker_Activity;
import com.pridatia.camera.photoeditor.beauty.Activity.Textsticker_Activity;
import com.pridatia.camera.photoeditor.beauty.R;
import com.pridatia.camera.photoeditor.beauty.ads.LoadAds;
import com.pridatia.camera.photoeditor.beauty.utils.DensityUtil;
import com.pridatia.camera.photoeditor.beauty.utils.MyApplication;

public class MainNavigationFragment extends Fragment implements View.OnClickListener {

    /**
     * Each panel fragment is created once along with this fragment and then reused, which lets
     * changeFragment check isAdded on the same instance across taps.
     */
    private BackgroundFragment backgroundFragment = new BackgroundFragment();
    private GridNavigationFragment gridNavigationFragment = new GridNavigationFragment();
    private AdjustNavigationFragment adjustNavigationFragment = new AdjustNavigationFragment();
    private RatioChangeFragment ratioChangeFragment = new RatioChangeFragment();
    private FilterFragment filterFragment = new FilterFragment();
    private int ratioIndex = 1;
    private LinearLayout mLineViews;
    private Context mContext;

    LoadAds loadAds;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_navigation, container, false);
        this.mContext = getActivity();
        loadAds = LoadAds.getInstance(getActivity());
        view.findViewById(R.id.tv_grid2).setOnClickListener(this);
        view.findViewById(R.id.tv_scale2).setOnClickListener(this);
        view.findViewById(R.id.tv_adjust2).setOnClickListener(this);
        view.findViewById(R.id.tv_filter).setOnClickListener(this);
        view.findViewById(R.id.tv_sticker).setOnClickListener(this);
        view.findViewById(R.id.tv_text).setOnClickListener(this);
        view.findViewById(R.id.tv_background).setOnClickListener(this);

        mLineViews = view.findViewById(R.id.line_mian_view);
        int childCount = mLineViews.getChildCount();

        int screenWidth = DensityUtil.getScreenWidth(getActivity());
        // On a screen 1080 pixels wide, each child becomes ceil(1080 × 0.16) = ceil(172.8) = 173
        // pixels wide, with wrap-content height.
        for (int i = 0; i < childCount; i++) {
            View child = mLineViews.getChildAt(i);
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            layoutParams.width = (int) Math.ceil(screenWidth * 0.16f);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            child.setLayoutParams(layoutParams);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Each case sets the containers' visibility before the transaction, so the new panel is
        // added into the container that is showing.
        switch (v.getId()) {
            case R.id.tv_background:
                getActivity().findViewById(R.id.fl_edit_photo_container).setVisibility(View.GONE);
                getActivity().findViewById(R.id.fl_navigation_container_fragment).setVisibility(View.VISIBLE);
                changeFragment(R.id.fl_navigation_container_fragment, backgroundFragment);
                break;
            case R.id.tv_grid2:
                getActivity().findViewById(R.id.fl_edit_photo_container).setVisibility(View.GONE);
                getActivity().findViewById(R.id.fl_navigation_container_fragment).setVisibility(View.VISIBLE);
                changeFragment(R.id.fl_navigation_container_fragment, gridNavigationFragment);
                break;
            case R.id.tv_scale2:
                getActivity().findViewById(R.id.fl_navigation_container_fragment).setVisibility(View.GONE);
                getActivity().findViewById(R.id.fl_edit_photo_container).setVisibility(View.VISIBLE);
                changeFragment(R.id.fl_edit_photo_container, ratioChangeFragment);
                break;
            case R.id.tv_adjust2:
                getActivity().findViewById(R.id.fl_edit_photo_container).setVisibility(View.GONE);
                getActivity().findViewById(R.id.fl_navigation_container_fragment).setVisibility(View.VISIBLE);
                changeFragment(R.id.fl_navigation_container_fragment, adjustNavigationFragment);
                break;
            case R.id.tv_filter:
                getActivity().findViewById(R.id.fl_edit_photo_container).setVisibility(View.GONE);
                getActivity().findViewById(R.id.fl_navigation_container_fragment).setVisibility(View.VISIBLE);
                changeFragment(R.id.fl_navigation_container_fragment, filterFragment);
                break;
            case R.id.tv_sticker:
                getActivity().findViewById(R.id.fl_edit_photo_container).setVisibility(View.GONE);
                // Resets the position stored by MyApplication to 0 before the sticker or text
                // activity opens.
                MyApplication.PutPos(0);
                Intent stickerIntent = new Intent(getActivity(), Sticker_Activity.class);
                getActivity().startActivity(stickerIntent);
                break;
            case R.id.tv_text:
                getActivity().findViewById(R.id.fl_edit_photo_container).setVisibility(View.GONE);
                MyApplication.PutPos(0);
                Intent textIntent = new Intent(getActivity(), Textsticker_Activity.class);
                getActivity().startActivity(textIntent);
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers on resume and unregisters on pause, so the manager lists this fragment only
        // while it is in the foreground.
        NavigationFragmentManager.getInstance().addFragment(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        NavigationFragmentManager.getInstance().removeFragment(this);
    }

    private void changeFragment(int contentId, Fragment fragment) {
        // A panel that is already added is left alone, so repeated taps on the same tool neither
        // throw nor stack copies. The fade transaction is put on the back stack, so Back removes
        // the panel again.
        if (!fragment.isAdded()) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            fragmentTransaction.add(contentId, fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }
}
