/*
 * Shows one sticker category in a grid. When a sticker is tapped, the fragment loads its image
 * from the app assets, records it in Grid_Edit_Activity's orignal and copy lists, adds it to that
 * activity's live_sticker view and finishes the hosting activity. The grid's contents come from a
 * StickerAdapter built with the type argument. The tapped image, however, is looked up in
 * CameraPreviewActivity.stickerLists using the current page of Sticker_Activity.sticker_view.
 */
package com.pridatia.camera.photoeditor.beauty.Fragment;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.pridatia.camera.photoeditor.beauty.Activity.CameraPreviewActivity;
import com.pridatia.camera.photoeditor.beauty.Activity.Grid_Edit_Activity;
import com.pridatia.camera.photoeditor.beauty.Activity.Sticker_Activity;
import com.pridatia.camera.photoeditor.beauty.Adapter.StickerAdapter;
import com.pridatia.camera.photoeditor.beauty.Live_Sticker.Live_DrawableSticker;
import com.pridatia.camera.photoeditor.beauty.Model.Livesticker_maintain;
import com.pridatia.camera.photoeditor.beauty.R;

import java.io.IOException;
import java.io.InputStream;

public class StickerFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Static, so it refers to the grid of whichever instance created its view last.
     */
    public static GridView gvStickers;

    int type;



    /**
     * The framework recreates the fragment with this constructor after rotation or process death.
     */
    public StickerFragment() {
    }

    /**
     * The type travels in the argument bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public StickerFragment(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_sticker, container, false);
        gvStickers = rootView.findViewById(R.id.gv_stickers);
        // Requires arguments: a fragment built with the empty constructor and never given
        // arguments has none to read here.
        type = getArguments().getInt("type");

        StickerAdapter adapter = new StickerAdapter(getActivity(),type);

        gvStickers.setAdapter(adapter);
        gvStickers.setOnItemClickListener(this);

        return rootView;
    }




    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        AssetManager asset = getActivity().getAssets() ;
        int currentItem = Sticker_Activity.sticker_view.getCurrentItem();

        InputStream stickerStream = null;
        try {
            // The path is sticker/, then the category's folder name, then the file at the tapped
            // position. A category named cat with a file x.png opens sticker/cat/x.png.
            stickerStream = asset.open("sticker/"+ CameraPreviewActivity.stickerLists.get(currentItem).getStickers_name()+"/"+ CameraPreviewActivity.stickerLists.get(currentItem).getStickerslist().get(position));

            Bitmap stickerBitmap = BitmapFactory.decodeStream(stickerStream);
            stickerStream.close();
            Drawable drawable = new BitmapDrawable(getResources(), stickerBitmap);

            Livesticker_maintain sticker = new Livesticker_maintain();
            // The recorded sticker and the one added to the view are separate objects sharing one
            // drawable.
            sticker.setLive_drawableSticker(new Live_DrawableSticker(drawable, 1));
            sticker.setStickertype("local");
            Grid_Edit_Activity.orignal.add(sticker );
            Grid_Edit_Activity.copy.add(sticker );

            Grid_Edit_Activity.live_sticker.addSticker(new Live_DrawableSticker(drawable, 1));
            // The activity finishes only after a successful load. On an IOException nothing is
            // added and the activity stays open.
            getActivity().finish();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
