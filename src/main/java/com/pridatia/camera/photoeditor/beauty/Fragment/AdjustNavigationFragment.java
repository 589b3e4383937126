/*
 * Runs a two-slider panel that adjusts the collage's corner value and scale value, one slider for
 * each. On resume it reads the stored values from Grid_Edit_Activity and places both sliders to
 * match. Each slider move is converted by its ratio and sent to the activity as a live change
 * through UserMotionListener. The converted value is also kept in mCorner or mScale. Save writes
 * those fields back to the activity, while dismiss only signals the listener with false and zero.
 * Either button closes the panel and hides the navigation container.
 */
package com.pridatia.camera.photoeditor.beauty.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.pridatia.camera.photoeditor.beauty.Activity.Grid_Edit_Activity;
import com.pridatia.camera.photoeditor.beauty.R;
import com.pridatia.camera.photoeditor.beauty.interfaces.UserMotionListener;

public class AdjustNavigationFragment extends Fragment implements View.OnClickListener {
    private View rootView;

    public AdjustNavigationFragment() {
    }

    /**
     * These ratios map slider progress to the value sent to the activity. For example, progress 37
     * gives a corner of (int) 18.5 = 18 and a scale of Math.round(3.7) = 4.
     */
    private final float CornerRatio=0.5f;
    public float ScaleRatio=0.1f;

    /**
     * These hold the panel's working values. They are loaded on resume, overwritten by every
     * progress change, and written back to the activity only by the save button.
     */
    public int mCorner;
    public int mScale;
    /**
     * initSeekbarPos sets both flags to true, and the first corner or scale progress change after
     * it clears them.
     */
    public boolean isFist;
    public boolean isscaleFist;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_adjust_navigation, container, false);
        rootView.findViewById(R.id.bt_dissmiss).setOnClickListener(this);
        rootView.findViewById(R.id.iv_grid_save).setOnClickListener(this);
        Log.e("SimpleSeek","corneonCreateView");

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment is registered with NavigationFragmentManager while it is resumed and
        // unregistered in onPause.
        NavigationFragmentManager.getInstance().addFragment(this);
        // If the host is not a Grid_Edit_Activity, mCorner and mScale keep their previous values,
        // which are 0 on first creation.
        if (getActivity() instanceof Grid_Edit_Activity) {
            Grid_Edit_Activity grid_activity = (Grid_Edit_Activity) getActivity();
            mCorner = grid_activity.getOldCorner();
            mScale = grid_activity.getOldScale();

        }
        Log.e("SimpleSeek","onResume==");
        // This must come after the fields are loaded so the sliders show the stored values.
        initSeekbarPos();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_dissmiss) {
            getActivity().getFragmentManager().popBackStack();
            getActivity().getFragmentManager().beginTransaction().remove(this).commit();

            // Dismiss never writes mScale or mCorner back, so the values stored in the activity
            // remain the ones read on resume.
            if(getActivity() instanceof UserMotionListener){
                ((UserMotionListener)getActivity()).onScaleChange(false,0);
                ((UserMotionListener)getActivity()).onCornerChange(false,0);
            }


            getActivity().findViewById(R.id.fl_navigation_container_fragment).setVisibility(View.GONE);
        }

        if(v.getId()==R.id.iv_grid_save){
            getActivity().getFragmentManager().popBackStack();
            getActivity().getFragmentManager().beginTransaction().remove(this).commit();

            // The scale is saved through setOldScale but the corner through setCorner, not through
            // a setter matching getOldCorner.
            if (getActivity() instanceof Grid_Edit_Activity) {
                Grid_Edit_Activity grid_activity = (Grid_Edit_Activity) getActivity();
                grid_activity.setOldScale(mScale);
                grid_activity.setCorner(mCorner);
            }

            getActivity().findViewById(R.id.fl_navigation_container_fragment).setVisibility(View.GONE);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        NavigationFragmentManager.getInstance().removeFragment(this);
    }


    private void initSeekbarPos() {

        isFist=true;
        isscaleFist=true;

        // The listener is attached before setProgress. SeekBar reports a changed progress to it
        // with fromUser false, and neither listener checks fromUser, so restoring a position also
        // pushes that value to the activity. A stored scale of 3 becomes progress 30, which
        // converts back to 3.
        SeekBar scale_seekBar = rootView.findViewById(R.id.sb_scale);
        scale_seekBar.setOnSeekBarChangeListener(scaleChangeListener);
        getResources().getDimensionPixelSize(R.dimen.new_collage_frame_border_total_width);
        getResources().getDimensionPixelSize(R.dimen.new_collage_frame_borer_default_width);

            // progress values are the inverse of ScaleRatio and CornerRatio
            scale_seekBar.setProgress(mScale * 10);


        SeekBar corner_seekBar = rootView.findViewById(R.id.sb_size);
        corner_seekBar.setOnSeekBarChangeListener(cornerChangeListener);

            // A stored corner of 9 gives progress 18, and 18 * 0.5 converts back to 9.
            corner_seekBar.setProgress(mCorner*2);

        Log.e("SimpleSeek","initSeekbarPos=="+mCorner);
    }

    private SimpleSeekBarChangeListener cornerChangeListener = new SimpleSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (getActivity() instanceof UserMotionListener) {
                UserMotionListener userMotionListener = (UserMotionListener) getActivity();
                // The corner is truncated by the int cast, so odd progress loses its half:
                // progress 5 gives 2.
                userMotionListener.onCornerChange(true, (int) (progress * CornerRatio));
                mCorner = (int) (progress * CornerRatio);
                Log.e("SimpleSeek","cornerChangeListener=="+mCorner+"===="+progress);
                isFist=false;
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            super.onStopTrackingTouch(seekBar);
        }
    };

    public SimpleSeekBarChangeListener scaleChangeListener = new SimpleSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (getActivity() instanceof UserMotionListener) {
                UserMotionListener userMotionListener = (UserMotionListener) getActivity();
                // The scale is rounded rather than truncated, so progress 25 gives 3 and progress
                // 24 gives 2.
                userMotionListener.onScaleChange(true, Math.round(progress * ScaleRatio));
                mScale = Math.round(progress * ScaleRatio);
            }
            // Unlike the corner flag, this flag is cleared even when the host does not implement
            // UserMotionListener.
            isscaleFist=false;
        }

        @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            super.onStopTrackingTouch(seekBar);
        }

    };

    /**
     * This is a no-op base listener, so each anonymous listener above overrides only the callbacks
     * it needs.
     */
    public class SimpleSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }
}
