/*
 * Builds the collage chooser from TemplateDataManager's template folders and refreshes its adapter
 * on every resume, while a two-step key chain runs in the background. loadKeys gets X_API_KEY from
 * ApiClient. On success, loadWeatherKey sends the device's last known position with that key to
 * get Weather_Key. Both results live in static fields, so they outlive this screen. The chain
 * starts in onCreate and again after any permission answer that leaves fine location granted, and
 * each step stops quietly on failure, leaving its key as it was.
 */
package com.pridatia.camera.photoeditor.beauty.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridatia.camera.photoeditor.beauty.Adapter.AllCombination_image_Adapter;
import com.pridatia.camera.photoeditor.beauty.Model.CollageViewDataSet;
import com.pridatia.camera.photoeditor.beauty.Model.Key;
import com.pridatia.camera.photoeditor.beauty.Model.WeatherKey;
import com.pridatia.camera.photoeditor.beauty.R;
import com.pridatia.camera.photoeditor.beauty.Rest.ApiClient;
import com.pridatia.camera.photoeditor.beauty.Rest.ApiInterface;
import com.pridatia.camera.photoeditor.beauty.utils.TemplateDataManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Start screen: one row of collage layouts per photo count from 2 up. It also fetches the weather
 * API key and the location key that the weather and place stickers read.
 */
public class All_Combination_Images extends AppCompatActivity {

    private static final int PERMISSION_CODE = 100;
    /**
     * Static, and reassigned on each onCreate to the TemplateDataManager singleton, on which
     * initData is then called with this activity.
     */
    public static TemplateDataManager templateDataManager;
    /**
     * Null until the first successful key response. Once set, loadKeys skips the request for as
     * long as the process lives.
     */
    public static String X_API_KEY;
    /**
     * Null until the location key request succeeds. That request needs X_API_KEY and a last known
     * location first.
     */
    public static String Weather_Key;
    private RecyclerView all_combination_recycler;
    /**
     * Template folders from index 1 on, filled once in onCreate and handed to every adapter built
     * in setAdapter.
     */
    private List<List<CollageViewDataSet>> allTemplates_show = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_combination_images);

        templateDataManager = TemplateDataManager.getInstance();
        // Called before the loop below reads TemplateDataManager.allTemplates.
        templateDataManager.initData(this);
        // Folder 0 holds the 1-photo layouts; row p shows folder p + 1, the layouts for p + 2
        // photos, as CameraPreviewActivity's setSpecifiedTemplatesCopy(count) picks them later.
        for (int i = 1; i < TemplateDataManager.allTemplates.size(); i++) {
            allTemplates_show.add(TemplateDataManager.allTemplates.get(i));
        }

        all_combination_recycler = findViewById(R.id.all_combination_recycler);
        all_combination_recycler.setLayoutManager(new LinearLayoutManager(this));
        // Runs the key chain on every creation. Without location permission it ends after the
        // first key.
        loadKeys();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume rather than once in onCreate, so coming back from another screen
        // yields fresh row adapters.
        setAdapter();
    }

    /**
     * A new adapter builds new SubCombination_Adapters, which open the static tap gate again.
     */
    private void setAdapter() {
        all_combination_recycler.setAdapter(new AllCombination_image_Adapter(this, allTemplates_show));
    }

    public void initPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Permissions needed");
        builder.setMessage("The camera takes the photos of your collage, storage keeps the saved collages, and your location gives the weather and place stickers.");
        builder.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // One request for all three permissions. The answer arrives in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(All_Combination_Images.this, new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_CODE);
            }
        });
        // A null listener only dismisses the dialog. Nothing is requested, and the location key
        // waits for a later grant.
        builder.setNegativeButton("Not now", null);
        builder.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the current permission state rather than grantResults, so any answer that leaves
        // fine location granted restarts the chain.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            loadKeys();
        }
    }

    /**
     * Fetches X_API_KEY once, then the location key. A failure leaves the keys null.
     */
    private void loadKeys() {
        // Key already fetched in this process, for example before a location grant given later: go
        // straight to the location key.
        if (X_API_KEY != null) {
            loadWeatherKey();
            return;
        }
        ApiInterface apiInterface = ApiClient.getApikey().create(ApiInterface.class);
        apiInterface.getApiKey(1).enqueue(new Callback<Key>() {
            @Override
            public void onResponse(Call<Key> call, Response<Key> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Stored before loadWeatherKey runs, because that method returns at once while
                    // X_API_KEY is null.
                    X_API_KEY = response.body().getKey();
                    loadWeatherKey();
                }
            }

            @Override
            public void onFailure(Call<Key> call, Throwable t) {
            }
        });
    }

    @SuppressLint("MissingPermission")
    private void loadWeatherKey() {
        // Both guards make the method a no-op when it is called too early. The MissingPermission
        // suppression above rests on this check.
        if (X_API_KEY == null || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Uses cached fixes only and starts no new location request: GPS first, then the network
        // provider.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location == null) {
            // No cached fix on either provider: Weather_Key stays as it was, and nothing retries
            // until loadKeys runs again.
            return;
        }
        ApiInterface apiInterface = ApiClient.getWeatherKey().create(ApiInterface.class);
        // Position is sent as "latitude,longitude" in decimal degrees, for example 12.5,77.25,
        // with X_API_KEY as the second argument.
        apiInterface.getWeatherKey(location.getLatitude() + "," + location.getLongitude(), X_API_KEY).enqueue(new Callback<WeatherKey>() {
            @Override
            public void onResponse(Call<WeatherKey> call, Response<WeatherKey> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // A non-success response or an empty body leaves the previous Weather_Key
                    // untouched.
                    Weather_Key = response.body().getKey();
                }
            }

            @Override
            public void onFailure(Call<WeatherKey> call, Throwable t) {
            }
        });
    }
}
