/*
 * Lets the user pick stickers for the grid editor and builds live time, weather, location and
 * feeling stickers from the cards on screen. onCreate looks up the views and wires the listeners
 * first. A background thread then attaches the sticker list and fetches the current temperature,
 * while a delayed post reveals the sticker pager. Taps on the time and weather cards capture the
 * card into a bitmap through loadView, push it into the static lists and sticker view held by
 * Grid_Edit_Activity, and close the activity. Before acting, the location and time cards scan
 * Grid_Edit_Activity.copy for an existing entry with their type tag.
 */
package com.pridatia.camera.photoeditor.beauty.Activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pridatia.camera.photoeditor.beauty.Adapter.StickerList_Adapter;
import com.pridatia.camera.photoeditor.beauty.Adapter.StickerViewPager;
import com.pridatia.camera.photoeditor.beauty.Fragment.LocationFragment;
import com.pridatia.camera.photoeditor.beauty.Live_Sticker.Live_DrawableSticker;
import com.pridatia.camera.photoeditor.beauty.Model.Livesticker_maintain;
import com.pridatia.camera.photoeditor.beauty.R;
import com.pridatia.camera.photoeditor.beauty.Rest.ApiClient;
import com.pridatia.camera.photoeditor.beauty.Rest.ApiInterface;
import com.pridatia.camera.photoeditor.beauty.ads.LoadAds;
import com.pridatia.camera.photoeditor.beauty.interfaces.MyItemClickListener;
import com.pridatia.camera.photoeditor.beauty.utils.MyApplication;
import com.pridatia.camera.photoeditor.beauty.utils.MyBottomSheetDialog;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.HttpStatus;
import cz.msebera.android.httpclient.StatusLine;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sticker_Activity extends AppCompatActivity implements MyItemClickListener, View.OnClickListener {
    private RecyclerView sticker_list;
    /**
     * These public static views are reassigned on every initView call, so they point to the views
     * of the most recently created instance and can be reached without a reference to it.
     */
    public static ViewPager sticker_view;
    private final int[] mTabsIcon = {R.drawable.emotion_01, R.drawable.love_01, R.drawable.comic_01, R.drawable.candy_02, R.drawable.a_glasses02};
    private StickerList_Adapter stickerList_adapter;
    private CardView sticker_time, sticker_weather, sticker_feeling;
    public static CardView sticker_location, feeling_sticker;
    private ImageView time_icon, weat_icon;
    public static ImageView loc_icon, feel_icon;
    private LinearLayout time_back, weat_back;
    private TextView time, weather;
    public static TextView location, feeling_name, feel_default;
    private FrameLayout content;
    /**
     * Set on the fetch thread in initTemp from the temperature value of the response; it keeps its
     * previous value when the request or the parsing fails.
     */
    public static String weather_data;
    private Bitmap bitmap;
    /**
     * Created once per initView and reused by every tap on the feeling card.
     */
    public static MyBottomSheetDialog bottomSheetDialogFragment;
    private Grid_Edit_Activity grid;
    private ProgressBar progress_temp;
    LoadAds loadAds;
    private AutoCompleteTextView autoCompleteTextView;
    private AutoCompleteTextView autocomplete_text;
    public static LinearLayout feel_back;
    public static LinearLayout loc_back;
    private ApiInterface apiInterface;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_);

        loadAds = LoadAds.getInstance(this);

        // nextInt(4) yields 0 to 3, so ad ranges from 1 to 4 and the full-screen ad shows on about
        // one launch in four.
        int ad = new Random().nextInt(4) + 1;
        if (ad == 2) {
            loadAds.showFullAd(1);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Stickers");
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        progress_temp = findViewById(R.id.progress_temp);
        // initView must run first, because initListener, initAdapter and the thread below all use
        // the views it looks up.
        initView();
        initListener();
        initAdapter();
        // The list adapter and the blocking weather request run off the main thread.
        // initListAdapter goes first, so the list is posted for attachment before the network call
        // starts.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initListAdapter();
                initTemp();
            }
        }).start();
        // After 2500 ms the pager is shown and the spinner hidden, whether or not the background
        // thread has finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sticker_view.setVisibility(View.VISIBLE);
                progress_temp.setVisibility(View.GONE);

            }
        }, 2500);
    }

    /**
     * The adapter and layout manager are built on the calling background thread. Attaching them to
     * the RecyclerView and registering this activity as the click listener is posted to the UI
     * thread, since views may only be changed there.
     */
    private void initListAdapter() {
        stickerList_adapter = new StickerList_Adapter(this, CameraPreviewActivity.stickerLists);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sticker_list.setLayoutManager(linearLayoutManager);
                sticker_list.setAdapter(stickerList_adapter);
                stickerList_adapter.setItemClickListener(Sticker_Activity.this);
            }
        });
    }

    private void initListener() {
        sticker_feeling.setOnClickListener(this);
        sticker_weather.setOnClickListener(this);
        sticker_time.setOnClickListener(this);
        sticker_location.setOnClickListener(this);
    }

    /**
     * The pager is built from the same CameraPreviewActivity.stickerLists as the list, so list
     * positions and pager pages share indices. Only one page on each side of the current one is
     * kept loaded.
     */
    private void initAdapter() {
        sticker_view.setAdapter(new StickerViewPager(getSupportFragmentManager(), this, CameraPreviewActivity.stickerLists));
        sticker_view.setOffscreenPageLimit(1);
    }

    private void initView() {
        sticker_view = findViewById(R.id.sticker_view);
        sticker_time = findViewById(R.id.sticker_time);
        sticker_weather = findViewById(R.id.sticker_weather);
        sticker_location = findViewById(R.id.sticker_location);
        sticker_feeling = findViewById(R.id.sticker_feeling);
        feeling_sticker = findViewById(R.id.feeling_sticker);
        weather = findViewById(R.id.weather);
        time = findViewById(R.id.time);
        location = findViewById(R.id.location);
        time_back = findViewById(R.id.time_back);
        loc_back = findViewById(R.id.loc_back);
        feel_back = findViewById(R.id.feel_back);
        feeling_name = findViewById(R.id.feeling_name);
        feel_default = findViewById(R.id.feel_default);
        weat_back = findViewById(R.id.weat_back);
        time_icon = findViewById(R.id.time_icon);
        loc_icon = findViewById(R.id.loc_icon);
        weat_icon = findViewById(R.id.weat_icon);
        feel_icon = findViewById(R.id.feel_icon);

        // Builds a 12-hour label with a two-digit hour: 15:05 becomes 03:05 PM, 22:30 becomes
        // 10:30 PM, 12:00 stays 12:00 PM, 0:07 becomes 12:07 AM and 9:41 becomes 09:41 AM.
        Calendar calendar = Calendar.getInstance();
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int m = calendar.get(Calendar.MINUTE);
        // minutes are always shown with two digits
        String min = m < 10 ? "0" + m : String.valueOf(m);

        if (h > 12) {
            h -= 12;
            if (h == 11 || h == 10) {
                time.setText(String.valueOf(h) + ":" + min + " " + "PM");
            } else {
                time.setText("0" + String.valueOf(h) + ":" + min + " " + "PM");
            }
        } else if (h == 12) {
            time.setText("12:" + min + " PM");
        } else if (h < 12) {
            if (h == 0) {
                time.setText("12:" + min + " AM");
            } else if (h == 11 || h == 10) {
                time.setText(String.valueOf(h) + ":" + min + " " + "AM");
            } else {
                time.setText("0" + String.valueOf(h) + ":" + min + " " + "AM");
            }
        }
        bottomSheetDialogFragment = MyBottomSheetDialog.newInstance("Bottom Sheet Dialog");
        content = findViewById(R.id.content);
        sticker_list = findViewById(R.id.sticker_list);
        grid = new Grid_Edit_Activity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes back like the system back button. false is returned for every item, including
        // home.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return false;
    }

    @Override
    public void OnItemClick(View view, int pos) {

    }

    @Override
    public void onItemLongClick(View view, int pos) {

    }

    /**
     * Moves the pager to the tapped index, which lines up because both adapters share
     * stickerLists, and passes the same index to MyApplication.PutPos.
     */
    @Override
    public void onStickerClick(View view, int pos) {
        sticker_view.setCurrentItem(pos);
        MyApplication.PutPos(pos);
    }

    /**
     * Runs on the background thread started in onCreate and blocks until the request completes.
     * The URL combines the value from ApiClient.at with the Weather_Key and X_API_KEY fields of
     * All_Combination_Images.
     */
    private void initTemp() {

        String PathUrl = ApiClient.at("https://api.accuweather.com/currentconditions/v1/") + All_Combination_Images.Weather_Key + ".json" + "?apikey=" + All_Combination_Images.X_API_KEY + "&language=en-us&details=true&getphotos=false";
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(PathUrl);
        try {
            HttpResponse httpResponse = httpClient.execute(httpGet);
            StatusLine statusLine = httpResponse.getStatusLine();
            int status = statusLine.getStatusCode();
            // On status 200 the body is parsed as a JSON array, and the Temperature.Metric.Value
            // of its first element is read as a string. For example, a first element whose Metric
            // Value is 21.5 ends up shown as 21.5℃.
            if (status == HttpStatus.SC_OK) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                httpResponse.getEntity().writeTo(byteArrayOutputStream);
                String data = byteArrayOutputStream.toString();
                JSONArray jsonArray = new JSONArray(data);
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                JSONObject Temperature = jsonObject.getJSONObject("Temperature");
                JSONObject Metric = Temperature.getJSONObject("Metric");
                weather_data = Metric.getString("Value");
                byteArrayOutputStream.close();
                // The TextView is only touched on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        weather.setText(weather_data + "℃ ");

                    }
                });
            } else {
                // Any other status closes the body stream and becomes an IOException carrying the
                // reason phrase. That exception lands in the catch below, so a failed request only
                // leaves the weather text unchanged.
                HttpEntity entity = httpResponse.getEntity();
                InputStream inputStream = entity.getContent();
                inputStream.close();
                throw new IOException(statusLine.getReasonPhrase());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure alike, releasing the client's connections.
            httpClient.getConnectionManager().shutdown();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sticker_location:
                boolean loc_status = false;
                // The location fragment opens only when no entry in Grid_Edit_Activity.copy has
                // the type loc; otherwise a toast is shown.
                for (int i = 0; i < Grid_Edit_Activity.copy.size(); i++) {
                    if (Grid_Edit_Activity.copy.get(i).getStickertype().equals("loc")) {
                        loc_status = true;
                        break;
                    }
                }
                if (loc_status == false) {
                    LocationFragment locationFragment = new LocationFragment();
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // The fragment is shown in fragment_container and added to the back stack, so
                    // back removes it instead of closing the activity.
                    fragmentTransaction.replace(R.id.fragment_container, locationFragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();

                } else {
                    Toast.makeText(this, "One Time to added Loaction Sticker...", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.sticker_feeling:
                bottomSheetDialogFragment.show(getSupportFragmentManager(), bottomSheetDialogFragment.getTag());
                break;
            case R.id.sticker_weather:
                // No type scan guards the weather card, so each tap adds another weather sticker.
                // The card is captured in its current styling for orignal and live_sticker, and
                // each of the two gets its own Live_DrawableSticker.
                bitmap = loadView(sticker_weather);
                BitmapDrawable weatherDrawable = new BitmapDrawable(getResources(), bitmap);
                Livesticker_maintain weatherSticker = new Livesticker_maintain();
                weatherSticker.setLive_drawableSticker(new Live_DrawableSticker(weatherDrawable, 2));
                weatherSticker.setStickertype("weth");
                Grid_Edit_Activity.orignal.add(weatherSticker);
                Grid_Edit_Activity.live_sticker.addSticker(new Live_DrawableSticker(weatherDrawable, 2));
                // finish only schedules the closing, so the statements below still run in this
                // call.
                finish();


                // The card is restyled with a transparent background and a white icon, border and
                // text, then captured again. That second bitmap is what goes into copy under the
                // type weth.
                sticker_weather.setCardBackgroundColor(Color.TRANSPARENT);
                weat_icon.setColorFilter(Color.WHITE);
                weat_back.setBackgroundResource(R.drawable.trans_border_sticker);
                weather.setTextColor(Color.WHITE);

                bitmap = loadView(sticker_weather);
                BitmapDrawable weatherCopyDrawable = new BitmapDrawable(getResources(), bitmap);
                Livesticker_maintain weatherCopySticker = new Livesticker_maintain();
                weatherCopySticker.setLive_drawableSticker(new Live_DrawableSticker(weatherCopyDrawable, 2));
                weatherCopySticker.setStickertype("weth");
                Grid_Edit_Activity.copy.add(weatherCopySticker);

                break;
            case R.id.sticker_time:
                boolean time_status = false;
                // Same one-per-type scan as for location, keyed on the type time in copy.
                for (int i = 0; i < Grid_Edit_Activity.copy.size(); i++) {
                    if (Grid_Edit_Activity.copy.get(i).getStickertype().equals("time")) {
                        time_status = true;
                        break;
                    }
                }
                if (time_status == false) {
                    bitmap = loadView(sticker_time);
                    BitmapDrawable timeDrawable = new BitmapDrawable(getResources(), bitmap);
                    Livesticker_maintain timeSticker = new Livesticker_maintain();
                    timeSticker.setLive_drawableSticker(new Live_DrawableSticker(timeDrawable, 2));
                    timeSticker.setStickertype("time");
                    Grid_Edit_Activity.orignal.add(timeSticker);
                    Grid_Edit_Activity.live_sticker.addSticker(new Live_DrawableSticker(timeDrawable, 2));
                    finish();

                    // As for weather, the restyled card is captured a second time for copy. That
                    // copy entry is what makes the scan above refuse a later time sticker.
                    sticker_time.setCardBackgroundColor(Color.TRANSPARENT);
                    time_back.setBackgroundResource(R.drawable.trans_border_sticker);
                    time_icon.setColorFilter(Color.WHITE);
                    time.setTextColor(Color.WHITE);
                    bitmap = loadView(sticker_time);
                    BitmapDrawable timeCopyDrawable = new BitmapDrawable(getResources(), bitmap);
                    Livesticker_maintain timeCopySticker = new Livesticker_maintain();
                    timeCopySticker.setLive_drawableSticker(new Live_DrawableSticker(timeCopyDrawable, 2));
                    timeCopySticker.setStickertype("time");
                    Grid_Edit_Activity.copy.add(timeCopySticker);
                } else {
                    Toast.makeText(this, "One Time to added Time Sticker...", Toast.LENGTH_SHORT).show();

                }
                break;


        }
    }

    /**
     * The drawing cache is switched on only for the capture and switched off again afterwards.
     */
    public Bitmap loadView(CardView v) {
        v.setDrawingCacheEnabled(true);
        Bitmap bitmap = loadBitmapFromView(v);
        v.setDrawingCacheEnabled(false);
        return bitmap;

    }

    /**
     * Needs a view that is already laid out: with a width or height of 0, Bitmap.createBitmap
     * throws IllegalArgumentException.
     */
    public Bitmap loadBitmapFromView(View v) {

        // Get the dimensions of the bitmap

        int width = v.getWidth();
        int height = v.getHeight();
        // AT_MOST with the current size keeps the view from measuring larger than it is now.
        // Layout then pins it at the origin, so drawing starts at the bitmap's top-left corner.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);

        //Cause the view to re-layout
        v.measure(widthSpec, heightSpec);
        v.layout(0, 0, width, height);

        //Create a bitmap backed Canvas to draw the view into
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);

        v.draw(c);

        return b;
    }
}
