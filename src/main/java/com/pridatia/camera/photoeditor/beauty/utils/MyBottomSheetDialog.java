/*
 * Shows a bottom sheet with a grid of ten feeling emojis and their labels, and turns the tapped
 * one into a sticker for the grid editor. A tap fills the feeling card held in Sticker_Activity's
 * static views and snapshots that card into a bitmap through loadView and loadBitmapFromView. It
 * then adds the resulting drawable to Grid_Edit_Activity's static lists and sticker view. The
 * fragment must be built through newInstance, because onCreate reads the argument bundle that
 * newInstance sets.
 */
package com.pridatia.camera.photoeditor.beauty.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pridatia.camera.photoeditor.beauty.Activity.Grid_Edit_Activity;
import com.pridatia.camera.photoeditor.beauty.Activity.Sticker_Activity;
import com.pridatia.camera.photoeditor.beauty.Adapter.Grid_Adapter;
import com.pridatia.camera.photoeditor.beauty.Live_Sticker.Live_DrawableSticker;
import com.pridatia.camera.photoeditor.beauty.Model.Livesticker_maintain;
import com.pridatia.camera.photoeditor.beauty.R;

public class MyBottomSheetDialog extends BottomSheetDialogFragment {

    private GridView feel_grid;
    /**
     * Text passed to newInstance and read back from the arguments in onCreate.
     */
    String argString;

    /**
     * Emoji drawables shown in the grid, parallel to feel_name: a clicked position indexes both
     * arrays, so they must keep the same length and order.
     */
    int[] feel = new int[]
            {
                    R.drawable.emotion_01, R.drawable.emotion_03, R.drawable.emotion_04, R.drawable.emotion_10, R.drawable.emotion_11,

                    R.drawable.emotion_12, R.drawable.emotion_13, R.drawable.emotion_14, R.drawable.emotion_17, R.drawable.emotion_25

            };

    String[] feel_name = new String[]
            {
                    "Happy", "Thankful", "Crazy", "Sad", "Loved",
                    "Exhausted", "Rich", "Broken", "Angry", "Cool"
            };

    /**
     * Stores someString under the "string" key that onCreate reads; a fragment created without
     * this factory has null arguments and onCreate fails.
     */
    public static MyBottomSheetDialog newInstance(String someString) {
        MyBottomSheetDialog myBottomSheetDialog = new MyBottomSheetDialog();
        Bundle args = new Bundle();
        args.putString("string", someString);
        myBottomSheetDialog.setArguments(args);
        return myBottomSheetDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        argString = getArguments().getString("string");
        // setStyle takes effect only before the dialog is created, which is why the theme is
        // applied here rather than in onCreateView.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_modal, container, false);
        feel_grid = view.findViewById(R.id.feel_grid);
        final Grid_Adapter adapter = new Grid_Adapter(getActivity(), feel, feel_name);
        feel_grid.setAdapter(adapter);
        // These padding values are raw pixels, not dp.
        feel_grid.setPadding(0, 8, 0, 8);
        feel_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            Bitmap bitmap;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Sticker_Activity.feel_icon.setImageResource(feel[position]);
                Sticker_Activity.feeling_name.setText(feel_name[position]);
                // The first snapshot captures the card in its current styling; its drawable goes
                // into orignal and, as a separate sticker instance, onto the live sticker view.
                bitmap = loadView(Sticker_Activity.feeling_sticker);
                BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                Livesticker_maintain feelingSticker = new Livesticker_maintain();
                feelingSticker.setLive_drawableSticker(new Live_DrawableSticker(drawable, 2));
                feelingSticker.setStickertype("feel");
                Grid_Edit_Activity.orignal.add(feelingSticker);
                Grid_Edit_Activity.live_sticker.addSticker(new Live_DrawableSticker(drawable, 2));
                // The host activity is finished here, yet the steps below still run because they
                // only touch static views and this fragment's resources.
                getActivity().finish();
                // The card is restyled with a transparent background, white text and a border,
                // then snapshotted again, so the copy list gets a differently styled image of the
                // same feeling.
                Sticker_Activity.feeling_sticker.setCardBackgroundColor(Color.TRANSPARENT);
                Sticker_Activity.feeling_name.setTextColor(Color.WHITE);
                Sticker_Activity.feel_default.setTextColor(Color.WHITE);
                Sticker_Activity.feel_back.setBackgroundResource(R.drawable.trans_border_sticker);
                bitmap = loadView(Sticker_Activity.feeling_sticker);
                BitmapDrawable drawable_copy = new BitmapDrawable(getResources(), bitmap);
                Livesticker_maintain feelingCopySticker = new Livesticker_maintain();
                feelingCopySticker.setLive_drawableSticker(new Live_DrawableSticker(drawable_copy, 2));
                feelingCopySticker.setStickertype("feel");
                Grid_Edit_Activity.copy.add(feelingCopySticker);
            }
        });
        // Lets a tap outside the sheet dismiss it.
        getDialog().setCanceledOnTouchOutside(true);
        return view;
    }

    /**
     * Enables the drawing cache only for the duration of the snapshot and disables it again
     * afterwards.
     */
    public Bitmap loadView(CardView view) {
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = loadBitmapFromView(view);
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Renders the view at its current laid-out size: it remeasures with EXACTLY specs equal to
     * that size, lays it out at the origin and draws it onto a new ARGB_8888 bitmap. A view with
     * width or height 0 makes Bitmap.createBitmap throw IllegalArgumentException.
     */
    public Bitmap loadBitmapFromView(View view) {
        final int width = view.getWidth();
        final int height = view.getHeight();

        final int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);

        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, width, height);

        Bitmap viewBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(viewBitmap);
        view.draw(c);

        return viewBitmap;
    }
}
