/*
 * Shows a four-column grid of the pictures held in ImageFolder_Activity.allpictures and lets the
 * user mark one. On the done button it hands the marked picture's path to the host activity
 * through UserMotionListener.onPhotoChange, then removes itself. The back button removes the
 * fragment without reporting anything. The marked position lives in the fragment's selectIndex,
 * which the inner adapter reads when binding cells and writes on taps. While resumed, the fragment
 * is registered with MessageDeliverHelper and NavigationFragmentManager, and it unregisters in
 * onPause.
 */
package com.pridatia.camera.photoeditor.beauty.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pridatia.camera.photoeditor.beauty.Activity.ImageFolder_Activity;
import com.pridatia.camera.photoeditor.beauty.Model.MediaData;
import com.pridatia.camera.photoeditor.beauty.Model.pictureFacer;
import com.pridatia.camera.photoeditor.beauty.R;
import com.pridatia.camera.photoeditor.beauty.interfaces.UserMotionListener;
import com.pridatia.camera.photoeditor.beauty.utils.CommonUtil;
import com.pridatia.camera.photoeditor.beauty.utils.ContentResolverUtils;
import com.pridatia.camera.photoeditor.beauty.utils.MessageDeliverHelper;

import java.util.ArrayList;
import java.util.List;

public class ReplaceNavigationFragment extends Fragment implements View.OnClickListener {


    int orgHeight;
    RecyclerView recyclerView;
    public List<MediaData> photoList = new ArrayList<>();
    /**
     * Adapter position of the marked picture. A value of -1 means none is marked, so no cell shows
     * the mark and the done button reports nothing.
     */
    public  int selectIndex = -1;
    float orgY = 0;
    String preTitle;

    private ImageView iv_back_frag, iv_done_frag;


    public ReplaceNavigationFragment() {
        // Required empty public constructor
    }




    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View rootView = inflater.inflate(R.layout.fragment_replace_navigation, container, false);

        recyclerView = rootView.findViewById(R.id.rc_edit_replace);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),4));
        // The adapter reads the static list directly, so the grid size is that list's size at each
        // getItemCount call.
        recyclerView.setAdapter(new ReplaceImageAdapter(getActivity(), ImageFolder_Activity.allpictures));

        iv_back_frag = rootView.findViewById(R.id.iv_back_frag);
        iv_done_frag = rootView.findViewById(R.id.iv_done_frag);
        photoList.addAll(ContentResolverUtils.getAllMediaDatas());

        // Only the back button gets this fragment as its listener. The adapter sets the done
        // button's listener in onBindViewHolder, so that button reacts only after at least one
        // cell has been bound.
        iv_back_frag.setOnClickListener(this);
        return rootView;
    }


    @Override
    public void onResume() {
        // Adding here and removing in onPause keeps the message listener and the navigation entry
        // present only while the fragment is resumed. The host is also told on every resume that
        // the replace picker is ready.
        MessageDeliverHelper.getInstance().addListener(onMessageListener);
        NavigationFragmentManager.getInstance().addFragment(this);
        if (getActivity() instanceof UserMotionListener) {
            ((UserMotionListener) getActivity()).onReadyPhotoReplace();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        MessageDeliverHelper.getInstance().removeListener(onMessageListener);
        NavigationFragmentManager.getInstance().removeFragment(this);
        super.onPause();
    }

    MessageDeliverHelper.OnMessageListener onMessageListener = new MessageDeliverHelper.OnMessageListener() {
        @Override
        public boolean onMessage(MessageDeliverHelper.MessageTag tag) {
            if (tag == MessageDeliverHelper.MessageTag.BACK_PRESSED ) {
                restoreLayout();
            }
            return false;
        }
    };


    public void restoreLayout() {
    }

    private int offsetTop = 0;




    private class ReplaceImageAdapter extends RecyclerView.Adapter<ReplaceImageAdapter.ViewHolder> {


        Activity activity;
        ArrayList<pictureFacer> allpictures;

        private final RelativeLayout.LayoutParams layoutParams;
        LayoutInflater inflater;


        public ReplaceImageAdapter(Activity activity, ArrayList<pictureFacer> allpictures) {
            this.activity = activity;
            this.allpictures = allpictures;
            // four square cells per row
            int widthHeight = (CommonUtil.getDisplayMetrics(getActivity()).widthPixels) / 4;
            // This single params object is shared by every cell's photo and selection mark.
            layoutParams = new RelativeLayout.LayoutParams(widthHeight, widthHeight);
            inflater = LayoutInflater.from(activity);
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView = inflater.inflate(R.layout.item_fragment_edit_replace_navigation, parent, false);
            return new ViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.photoWall.setLayoutParams(layoutParams);
            holder.selectMark.setLayoutParams(layoutParams);
            Glide.with(activity).load(allpictures.get(position).getPicturePath()).apply(new RequestOptions()).into(holder.photoWall);
            // Only the cell whose position equals selectIndex shows the mark, so rebinding after
            // notifyItemChanged is what moves it.
            holder.selectMark.setVisibility(position == selectIndex ? View.VISIBLE : View.INVISIBLE);

            holder.photoWall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Both the previous and the new position are refreshed, so the old mark is
                    // hidden and the new one drawn. Tapping cell 5 after cell 2 rebinds cells 2
                    // and 5.
                    int prev = selectIndex;
                    selectIndex = position;
                    notifyItemChanged(prev);
                    notifyItemChanged(selectIndex);
                }
            });

            // The listener is replaced on every bind. Each replacement behaves the same because it
            // reads the adapter's list and the current selectIndex when clicked.
            iv_done_frag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no marked picture, or with a host that is not a UserMotionListener, the
                    // fragment just closes.
                    if (selectIndex >= 0 && getActivity() instanceof UserMotionListener) {
                        ((UserMotionListener) getActivity()).onPhotoChange(allpictures.get(selectIndex).getPicturePath());
                    }
                    getFragmentManager().beginTransaction()
                            .remove(ReplaceNavigationFragment.this)
                            .commit();

                }
            });

        }

        @Override
        public int getItemCount() {
            return allpictures.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView photoWall;
            RelativeLayout rootView;
            RelativeLayout selectMark;

            public ViewHolder(View itemView) {
                super(itemView);
                photoWall = itemView.findViewById(R.id.iv_edit_photo);
                rootView = (RelativeLayout) itemView;
                selectMark = itemView.findViewById(R.id.fl_select_flag);
            }
        }

    }


    @Override
    public void onClick(View v) {
        // Only the back button is registered with this handler.
        switch (v.getId()) {
            case R.id.iv_back_frag:
                getFragmentManager().beginTransaction()
                        .remove(ReplaceNavigationFragment.this)
                        .commit();
                break;

        }
    }
}
