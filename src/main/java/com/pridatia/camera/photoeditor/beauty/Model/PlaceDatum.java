package com.pridatia.camera.photoeditor.beauty.Model;

import com.google.gson.annotations.SerializedName;

/**
 * One place of the ApiInterface.getPlace answer; only its name is read.
 */
public class PlaceDatum {

    /**
     * The JSON name differs from the field name, so this annotation binds the two.
     */
    @SerializedName("LocalizedName")
    private String localizedName;

    public String getLocalizedName() {
        return localizedName;
    }
}
