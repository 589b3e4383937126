/*
 * Builds three Retrofit clients, one per base URL, each with a Gson converter. Each client is
 * created on its first request and reused afterwards. Every base URL first passes through at, so a
 * weather.host system property can send all three to another host.
 */
package com.pridatia.camera.photoeditor.beauty.Rest;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static Retrofit weatherKeyRetrofit, apiKeyRetrofit, placeListRetrofit;
    /**
     * Computed once when the class loads, so weather.host must be set before the first use of
     * ApiClient for it to take effect.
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
        // Built on the first call and cached in the static field. Retrofit requires a base URL
        // ending in a slash, which all three constants have.
        if ( apiKeyRetrofit == null ) {
            apiKeyRetrofit = new Retrofit.Builder()
                    .baseUrl(FIREBASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return apiKeyRetrofit;
    }

    public static Retrofit getWeatherKey() {
        if ( weatherKeyRetrofit == null ) {
            weatherKeyRetrofit = new Retrofit.Builder()
                    .baseUrl(KEY_GENRAT)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return weatherKeyRetrofit;
    }

    public static Retrofit getPlaceList() {
        if ( placeListRetrofit == null ) {
            placeListRetrofit = new Retrofit.Builder()
                    .baseUrl(PLACE_SEARCH)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return placeListRetrofit;
    }
}
