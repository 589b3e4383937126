/*
 * Lets the user pick a place name, either from a saved history or from a live search, and turns it
 * into a location sticker for the grid editor. On each non-empty change of the search text,
 * getPlace queries the place service in the background and fills searchList. Clearing the text
 * brings back searchList_show, the history that initView builds from the comma-joined string kept
 * by MyApplication. Tapping a name writes it into Sticker_Activity's static location card, and
 * after a short delay createSticker captures that card twice as bitmaps and hands them to
 * Grid_Edit_Activity's static sticker lists. Picking a search result also moves it to the newest
 * end of the saved history.
 */
package com.pridatia.camera.photoeditor.beauty.Fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.view.MenuItemCompat;

import com.pridatia.camera.photoeditor.beauty.Activity.All_Combination_Images;
import com.pridatia.camera.photoeditor.beauty.Activity.Grid_Edit_Activity;
import com.pridatia.camera.photoeditor.beauty.Activity.Sticker_Activity;
import com.pridatia.camera.photoeditor.beauty.Adapter.SearchAdapter;
import com.pridatia.camera.photoeditor.beauty.Live_Sticker.Live_DrawableSticker;
import com.pridatia.camera.photoeditor.beauty.Model.Livesticker_maintain;
import com.pridatia.camera.photoeditor.beauty.Model.PlaceDatum;
import com.pridatia.camera.photoeditor.beauty.R;
import com.pridatia.camera.photoeditor.beauty.Rest.ApiClient;
import com.pridatia.camera.photoeditor.beauty.Rest.ApiInterface;
import com.pridatia.camera.photoeditor.beauty.utils.MyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocationFragment extends Fragment {

    private Bitmap bitmap;
    private ListView searchList, searchList_show;
    private ApiInterface apiInterface;
    private SearchView searchView;
    private TextView search_demo;
    /**
     * Place history shown in searchList_show; after initView it is ordered newest first, and the
     * search click handler reverses it back to oldest first before saving.
     */
    private ArrayList<String> search_place = new ArrayList<>();
    /**
     * Names from the latest accepted search response, indexed in step with searchList's rows so a
     * tapped position maps to its name.
     */
    private ArrayList<String> place = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location, container, false);
        searchList = view.findViewById(R.id.searchList);
        searchList_show = view.findViewById(R.id.searchList_show);
        search_demo = view.findViewById(R.id.search_demo);
        initView();

        return view;

    }

    /**
     * Chooses between the hint text and the history list, and when history exists it rebuilds
     * search_place from the saved string.
     */
    private void initView() {
        if (MyApplication.getPlaces().equals("")) {
            searchList_show.setVisibility(View.GONE);
            search_demo.setVisibility(View.VISIBLE);
        } else {
            searchList_show.setVisibility(View.VISIBLE);
            search_demo.setVisibility(View.GONE);
            search_place.clear();
            // String.split drops trailing empty strings, so the comma that the save step puts
            // after every name adds no blank entry; "Paris,Rome," gives two names.
            String[] places = MyApplication.getPlaces().split(",");
            for (int k = 0; k < places.length; k++) {
                search_place.add(places[k]);
            }
            // drop the oldest entries so only the most recent places remain
            if(search_place.size()>10){
                // With 12 entries, the passes at k 0 and 1 each remove index 0 and leave 10, and
                // the later passes remove nothing, so the two oldest names go.
                for (int k = 0;k<search_place.size();k++){
                    if(search_place.size()>10) {
                        search_place.remove(0);
                    }
                }
            }
            // Saved names run oldest to newest, because the save step appends the newest at the
            // end; reversing puts the latest pick at the top of the list.
            Collections.reverse(search_place);
            SearchAdapter searchAdapter = new SearchAdapter(getActivity(), search_place);
            searchList_show.setAdapter(searchAdapter);
            searchList_show.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Sets the card's text and gives it wrap-content size so it fits the chosen
                    // name; the delayed createSticker call leaves time for the requested layout to
                    // run, because the capture reads the card's current width and height.
                    Sticker_Activity.location.setText(search_place.get(position));
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    Sticker_Activity.sticker_location.setLayoutParams(lp);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            createSticker();
                        }
                    }, 100);
                }
            });

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without this call onCreateOptionsMenu is never invoked for this fragment, and the search
        // box would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        // Removes items already placed by the activity or other fragments, so the bar holds only
        // the dashboard menu.
        menu.clear();
        inflater.inflate(R.menu.dashboard, menu);

        MenuItem searchItem = menu.findItem(R.id.menu_search);

        // The cast requires the menu item's action view to be the appcompat SearchView.
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setQueryHint("Search Place");

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Submit is consumed with no extra work, because results already follow each text
                // change.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every non-empty keystroke starts a new request, so several can be in flight;
                // onResponse keeps only the one matching the current query.
                if (!newText.isEmpty()) {
                    getPlace(newText);
                    searchList_show.setVisibility(View.GONE);
                    searchList.setVisibility(View.VISIBLE);
                    search_demo.setVisibility(View.GONE);
                } else {
                    searchList_show.setVisibility(View.VISIBLE);
                    searchList.setVisibility(View.GONE);
                    // An empty query returns to the history, and the hint reappears only when
                    // there is no history to show.
                    if(search_place.size()==0) {
                        search_demo.setVisibility(View.VISIBLE);
                    }
                }

                return true;
            }


        });
    }

    /**
     * Captures the location card twice. The first capture is taken as the card is, stored in
     * orignal and placed on live_sticker. The second is taken after recolouring to a transparent
     * background with white icon and text, and is stored in copy. Both stickers are tagged "loc".
     */
    private void createSticker() {


        bitmap = loadView(Sticker_Activity.sticker_location);

        BitmapDrawable locationDrawable = new BitmapDrawable(getResources(), bitmap);

        Livesticker_maintain locationSticker = new Livesticker_maintain();
        // Two separate Live_DrawableSticker objects share one drawable: one is kept in the orignal
        // list, the other is added to the live sticker view.
        locationSticker.setLive_drawableSticker(new Live_DrawableSticker(locationDrawable, 2));
        locationSticker.setStickertype("loc");

        Grid_Edit_Activity.orignal.add(locationSticker);

        Grid_Edit_Activity.live_sticker.addSticker(new Live_DrawableSticker(locationDrawable, 2));

        // finish() only starts the activity's teardown, so the recolouring and second capture
        // below still run on its views.
        getActivity().finish();
        Sticker_Activity.sticker_location.setCardBackgroundColor(Color.TRANSPARENT);
        Sticker_Activity.loc_back.setBackgroundResource(R.drawable.trans_border_sticker);
        Sticker_Activity.loc_icon.setColorFilter(Color.WHITE);
        Sticker_Activity.location.setTextColor(Color.WHITE);

        bitmap = loadView(Sticker_Activity.sticker_location);

        BitmapDrawable locationCopyDrawable = new BitmapDrawable(getResources(), bitmap);

        Livesticker_maintain locationCopySticker = new Livesticker_maintain();
        locationCopySticker.setLive_drawableSticker(new Live_DrawableSticker(locationCopyDrawable, 2));
        locationCopySticker.setStickertype("loc");

        Grid_Edit_Activity.copy.add(locationCopySticker);

    }

    /**
     * The drawing cache is turned on only for the duration of the capture.
     */
    public Bitmap loadView(CardView view) {
        view.setDrawingCacheEnabled(true);
        Bitmap viewBitmap = loadBitmapFromView(view);
        view.setDrawingCacheEnabled(false);
        return viewBitmap;
    }

    /**
     * Re-measures and lays out the view at its current size with exact specs, then draws it into a
     * new ARGB_8888 bitmap. A view that has not been laid out has zero width or height, and
     * Bitmap.createBitmap rejects that with an IllegalArgumentException.
     */
    public Bitmap loadBitmapFromView(View v) {
        int width = v.getWidth();
        int height = v.getHeight();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        v.measure(widthSpec, heightSpec);
        v.layout(0, 0, width, height);
        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(newBitmap);
        v.draw(c);
        return newBitmap;
    }

    private void getPlace(String newText) {

        // A new service is created on every call; the request passes the API key, the language
        // code "en-us" and the typed text.
        apiInterface = ApiClient.getPlaceList().create(ApiInterface.class);
        Call<List<PlaceDatum>> place_call = apiInterface.getPlace(All_Combination_Images.X_API_KEY,"en-us",newText);
        // Retrofit runs the request in the background and delivers both callbacks on Android's
        // main thread, so they can update the views directly.
        place_call.enqueue(new Callback<List<PlaceDatum>>() {
            @Override
            public void onResponse(Call<List<PlaceDatum>> call, Response<List<PlaceDatum>> response) {
                // An answer for an earlier keystroke that arrives late must not replace the
                // results of the text now typed.
                if (!newText.equals(searchView.getQuery().toString())) {
                    return;
                }
                // The list object is reused, so it is cleared before refilling to keep old names
                // out of the new adapter.
                place.clear();
                // An error response has no body; the list is then left empty.
                if (response.body() != null) {
                    for(int k = 0;k<response.body().size();k++){
                        place.add(response.body().get(k).getLocalizedName());
                    }
                }
                SearchAdapter searchAdapter = new SearchAdapter(getActivity(), place);
                searchList.setAdapter(searchAdapter);
                searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Sticker_Activity.location.setText(place.get(position));
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        Sticker_Activity.sticker_location.setLayoutParams(lp);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                createSticker();
                            }
                        }, 200);
                        // After initView, search_place is newest first; reversing restores the
                        // stored oldest-first order so the pick can be appended as the newest. An
                        // existing copy is removed first, so a repeated pick moves to the end
                        // instead of appearing twice: for newest-first history Paris, Rome and a
                        // pick of Rome, the saved string becomes "Paris,Rome," with Rome now
                        // newest.
                        Collections.reverse(search_place);
                        if(search_place.contains(place.get(position))){
                            int index_pos = search_place.indexOf(place.get(position));
                            search_place.remove(index_pos);
                            search_place.add(place.get(position));
                        } else {
                            search_place.add(place.get(position));
                        }
                        // Every name, the last included, is followed by a comma, and the split in
                        // initView ignores the trailing one. The saved list is trimmed to ten only
                        // when initView next loads it.
                        StringBuilder result = new StringBuilder();
                        for (String string : search_place) {
                            result.append(string);
                            result.append(",");
                        }
                        MyApplication.putPlaces(result.toString());
                    }
                });
            }

            // A failed request leaves searchList showing its previous results.
            @Override
            public void onFailure(Call<List<PlaceDatum>> call, Throwable t) {

            }
        });
    }
}
