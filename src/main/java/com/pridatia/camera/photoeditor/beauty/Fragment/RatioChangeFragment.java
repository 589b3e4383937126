/*
 * Lets the user choose one of six aspect ratios for the collage area. A tap stores the chosen
 * index in Grid_Edit_Activity.ratioIndex, and ratioChange reads that index to size the area from
 * the screen width. It then tells the host activity the new size through UserMotionListener and
 * sets fl_main_area's layout parameters to match. Like the other panels, it registers with
 * NavigationFragmentManager while resumed.
 */
package com.pridatia.camera.photoeditor.beauty.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pridatia.camera.photoeditor.beauty.Activity.Grid_Edit_Activity;
import com.pridatia.camera.photoeditor.beauty.R;
import com.pridatia.camera.photoeditor.beauty.interfaces.UserMotionListener;
import com.pridatia.camera.photoeditor.beauty.utils.CollageUtil;

public class RatioChangeFragment extends Fragment implements View.OnClickListener {

    /**
     * Width-to-height ratios indexed by Grid_Edit_Activity.ratioIndex; the order must match the
     * indices assigned in onClick, from ratio_11 at 0 to ratio_32 at 5.
     */
    private final float[] ALLSIZERATIO = { 1.0f, 0.5f, 0.666667f, 0.75f, 1.3333334f, 1.5f };
    private ImageView ratio_11, ratio_12, ratio_23, ratio_34, ratio_43, ratio_32;
    private LinearLayout scroll_lin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ratio_change, container, false);

        ratio_11 = view.findViewById(R.id.ratio_11);
        ratio_34 = view.findViewById(R.id.ratio_34);
        ratio_43 = view.findViewById(R.id.ratio_43);
        ratio_12 = view.findViewById(R.id.ratio_12);
        ratio_23 = view.findViewById(R.id.ratio_23);
        ratio_32 = view.findViewById(R.id.ratio_32);


        ratio_11.setOnClickListener(this);
        ratio_12.setOnClickListener(this);
        ratio_34.setOnClickListener(this);
        ratio_43.setOnClickListener(this);
        ratio_23.setOnClickListener(this);
        ratio_32.setOnClickListener(this);

        scroll_lin = view.findViewById(R.id.scroll_lin);
        selected();

        return view;
    }

    @Override
    public void onClick(View v) {

        // The index is stored in a static field on Grid_Edit_Activity rather than in this
        // fragment, and ratioChange reads the chosen ratio from there.
        switch (v.getId()) {
            case R.id.ratio_11:
                Grid_Edit_Activity.ratioIndex = 0;
                selected();
                ratioChange();
                break;
            case R.id.ratio_12:
                Grid_Edit_Activity.ratioIndex = 1;
                selected();
                ratioChange();
                break;
            case R.id.ratio_23:
                Grid_Edit_Activity.ratioIndex = 2;
                selected();
                ratioChange();
                break;
            case R.id.ratio_34:
                Grid_Edit_Activity.ratioIndex = 3;
                selected();
                ratioChange();
                break;
            case R.id.ratio_43:
                Grid_Edit_Activity.ratioIndex = 4;
                selected();
                ratioChange();
                break;
            case R.id.ratio_32:
                Grid_Edit_Activity.ratioIndex = 5;
                selected();
                ratioChange();
                break;
        }

    }

    public void selected() {
    }

    public void ratioChange() {
        DisplayMetrics displayMetrics = CollageUtil.getDisplayMetrics(getActivity());
        int width = displayMetrics.widthPixels;
        // An index outside 0 to 5 would throw ArrayIndexOutOfBoundsException here.
        float ratio = ALLSIZERATIO[Grid_Edit_Activity.ratioIndex];

        // On a screen 1080 pixels wide, ratio 1.5 gives 1080 × 720, ratio 0.75 gives 810 × 1080,
        // and ratio 1.0 takes the else branch and stays 1080 × 1080.
        int viewWidth = width;
        int viewHeight = width;

        // the longer side keeps the screen width, the other side is scaled by the ratio
        if (ratio > 1) {
            viewHeight = Math.round(width / ratio);
        } else {
            viewWidth = Math.round(width * ratio);
        }

        // Nothing is resized when the host activity does not implement UserMotionListener. The
        // cast of fl_main_area's parameters requires that view to sit inside a FrameLayout, and
        // requestLayout applies the new width and height.
        if (getActivity() instanceof UserMotionListener) {
            ((UserMotionListener) getActivity()).onSizeChange(viewWidth, viewHeight);

            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) Grid_Edit_Activity.fl_main_area.getLayoutParams();
            frameLayoutParams.height = viewHeight;
            frameLayoutParams.width = viewWidth;
            Grid_Edit_Activity.fl_main_area.requestLayout();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // As in the navigation bar, the fragment is registered only while resumed, so it counts as
        // the top fragment only while visible.
        NavigationFragmentManager.getInstance().addFragment(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("onBackPressed", "onPause");
        NavigationFragmentManager.getInstance().removeFragment(this);
    }

    private void orignal_ratio() {

        ratio_11.setColorFilter(getResources().getColor(R.color.gray));
        ratio_12.setColorFilter(getResources().getColor(R.color.gray));
        ratio_23.setColorFilter(getResources().getColor(R.color.gray));
        ratio_34.setColorFilter(getResources().getColor(R.color.gray));
        ratio_43.setColorFilter(getResources().getColor(R.color.gray));
        ratio_32.setColorFilter(getResources().getColor(R.color.gray));
    }
}
