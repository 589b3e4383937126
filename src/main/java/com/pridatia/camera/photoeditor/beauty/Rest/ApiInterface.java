package com.pridatia.camera.photoeditor.beauty.Rest;

import com.pridatia.camera.photoeditor.beauty.Model.Key;
import com.pridatia.camera.photoeditor.beauty.Model.PlaceDatum;
import com.pridatia.camera.photoeditor.beauty.Model.WeatherKey;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Endpoint paths are relative, so each method works only against the Retrofit instance built with
 * its matching base URL.
 */
public interface ApiInterface {

    /**
     * Sends latLon as the q query parameter and the key as apikey, both appended to the URL.
     */
    @POST("search.json")
    Call<WeatherKey> getWeatherKey(@Query("q") String latLon , @Query("apikey") String keyValue);


    @GET("autocomplete.json")
    Call<List<PlaceDatum>> getPlace( @Query("apikey") String keyValue ,@Query("language") String language,  @Query("q") String text);

    /**
     * Sends the integer as the dl query parameter.
     */
    @GET("weatherkey.json")
    Call<Key> getApiKey(@Query("dl") int dl );
}
