package com.pridatia.camera.photoeditor.beauty.Rest;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Lazily builds one Retrofit instance per base URL, all using Gson conversion. The null checks are
 * not synchronized, so concurrent first calls may each build an instance.
 */
public class ApiClient {
    private static Retrofit retrofit, retrofit1, retrofit2_2;
    /**
     * Retrofit base URLs must end with a slash so relative endpoint paths append to them.
     */
    public static final String KEY_GENRAT = at("https://api.accuweather.com/locations/v1/cities/geoposition/");
    public static final String PLACE_SEARCH = at("https://api.accuweather.com/locations/v1/cities/");
    public static final String FIREBASE_URL = at("https://layout-data.example/");

    /**
     * The system property weather.host (e.g. "http://127.0.0.1:8765") puts its scheme and host in
     * place of the url's; unset, the url stays as it is.
     */
    public static String at(String url) {
        String host = System.getProperty("weather.host");
        return host == null ? url : url.replaceFirst("^https://[^/]+", host);
    }

    public static Retrofit getApikey() {
        if ( retrofit1 == null ) {
            retrofit1 = new Retrofit.Builder()
                    .baseUrl(FIREBASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit1;
    }

    public static Retrofit getWeatherKey() {
        if ( retrofit == null ) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(KEY_GENRAT)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static Retrofit getPlaceList() {
        if ( retrofit2_2 == null ) {
            retrofit2_2 = new Retrofit.Builder()
                    .baseUrl(PLACE_SEARCH)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit2_2;
    }
}
