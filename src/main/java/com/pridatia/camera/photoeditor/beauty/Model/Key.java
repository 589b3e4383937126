package com.pridatia.camera.photoeditor.beauty.Model;

/**
 * Body of ApiInterface.getApiKey: {"key": "<weather service api key>"}.
 */
public class Key {

    /**
     * This is only filled by deserialisation, since there is no setter.
     */
    private String key;

    public String getKey() {
        return key;
    }
}
