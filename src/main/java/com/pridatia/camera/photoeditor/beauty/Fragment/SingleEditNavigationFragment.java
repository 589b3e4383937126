/*
 * Handles a three-button toolbar for editing one picture. Replace opens ReplaceNavigationFragment
 * over the main layout, while mirror and flip are forwarded to the host activity through
 * UserMotionListener. While resumed, the fragment is registered with MessageDeliverHelper and
 * NavigationFragmentManager. A back-pressed message is turned into a request to dismiss the
 * selection border.
 */
package com.pridatia.camera.photoeditor.beauty.Fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.pridatia.camera.photoeditor.beauty.R;
import com.pridatia.camera.photoeditor.beauty.ads.LoadAds;
import com.pridatia.camera.photoeditor.beauty.interfaces.UserMotionListener;
import com.pridatia.camera.photoeditor.beauty.utils.MessageDeliverHelper;

public class SingleEditNavigationFragment extends Fragment implements View.OnClickListener {

    public SingleEditNavigationFragment() {
        // Required empty public constructor
    }



    LoadAds loadAds;

    private FrameLayout adContainerView;
    private AdView adView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_single_edit_navigation, container, false);
        rootView.findViewById(R.id.tv_replace).setOnClickListener(this);
        rootView.findViewById(R.id.tv_mirror).setOnClickListener(this);
        rootView.findViewById(R.id.tv_flip).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_replace) {
            // Before the picker is added, the main area's background is cleared and the navigation
            // container is hidden. The picker is added to R.id.activity_main, not to that
            // container.
            getActivity().findViewById(R.id.fl_main_area).setBackgroundColor(Color.TRANSPARENT);
            getActivity().findViewById(R.id.fl_navigation_container_fragment).setVisibility(View.GONE);
            FragmentManager manager = getFragmentManager();
            FragmentTransaction tm = manager.beginTransaction();
            tm.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            tm.add(R.id.activity_main, new ReplaceNavigationFragment());
            // Because the transaction is on the back stack, system back pops it. The picker's own
            // buttons instead remove it with a new transaction.
            tm.addToBackStack(null);
            tm.commit();
        } else if (id == R.id.tv_mirror) {
            // The instanceof check makes mirror and flip do nothing when the host does not
            // implement UserMotionListener.
            if (getActivity() instanceof UserMotionListener) {
                ((UserMotionListener) getActivity()).onMirror();
            }
        } else if (id == R.id.tv_flip) {
            if (getActivity() instanceof UserMotionListener) {
                ((UserMotionListener) getActivity()).onFlip();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removals in onPause, so the listener receives messages only while this
        // fragment is resumed.
        MessageDeliverHelper.getInstance().addListener(onMessageListener);
        NavigationFragmentManager.getInstance().addFragment(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MessageDeliverHelper.getInstance().removeListener(onMessageListener);
        NavigationFragmentManager.getInstance().removeFragment(this);
    }

    MessageDeliverHelper.OnMessageListener onMessageListener = new MessageDeliverHelper.OnMessageListener() {
        @Override
        public boolean onMessage(MessageDeliverHelper.MessageTag tag) {
            if (tag == MessageDeliverHelper.MessageTag.BACK_PRESSED) {
                // Back is not handled here directly. It is rebroadcast as DISMISS_SELECT_BORDER
                // for other listeners, and false is returned either way.
                MessageDeliverHelper.getInstance().messageGo(MessageDeliverHelper.MessageTag.DISMISS_SELECT_BORDER);
            }
            return false;
        }
    };
}
