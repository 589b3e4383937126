package com.pridatia.camera.photoeditor.beauty.Model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of ApiInterface.getWeatherKey, the location found for "lat,lon"; only its location key is
 * read.
 */
public class WeatherKey {

    /**
     * The JSON name has a capital K, which this annotation maps to the field.
     */
    @SerializedName("Key")
    private String key;

    public String getKey() {
        return key;
    }
}
