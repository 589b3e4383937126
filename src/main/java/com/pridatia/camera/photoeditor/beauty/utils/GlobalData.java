/*
 * Eager singleton holding the collage template, the chosen collage images and one untyped
 * parameter, so separate screens can hand state to each other through getInstance.
 */
package com.pridatia.camera.photoeditor.beauty.utils;

import com.pridatia.camera.photoeditor.beauty.Model.CollageImage;
import com.pridatia.camera.photoeditor.beauty.Model.CollageViewDataSet;

import java.util.ArrayList;
import java.util.List;

public class GlobalData {
    private CollageViewDataSet showTemplate;
    /**
     * Starts empty, but setCollageImageList stores whatever reference it is given, including null.
     */
    private List<CollageImage> collageImageList = new ArrayList<>();
    /**
     * Untyped; the reader must know what the writer stored and cast to it.
     */
    private Object paramObject;
    private static GlobalData globalData = new GlobalData();

    private GlobalData() {
    }

    public static GlobalData getInstance() {
        return globalData;
    }

    public CollageViewDataSet getShowTemplate() {
        return showTemplate;
    }

    public void setShowTemplate(CollageViewDataSet showTemplate) {
        this.showTemplate = showTemplate;
    }

    public List<CollageImage> getCollageImageList() {
        return collageImageList;
    }

    public void setCollageImageList(List<CollageImage> collageImageList) {
        this.collageImageList = collageImageList;
    }

    public Object getParamObject() {
        return paramObject;
    }

    public void setParamObject(Object paramObject) {
        this.paramObject = paramObject;
    }
}
