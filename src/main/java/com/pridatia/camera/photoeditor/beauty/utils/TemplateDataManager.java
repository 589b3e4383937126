/*
 * Loads collage templates from the assets configs folder into a static list of categories, each
 * holding parsed templates, and lets screens pick a category by a 1-based index. initData must run
 * before any getter can return data. It lists the category folders in sorted name order and parses
 * each file inside through ConfigJsonParser. A lazily created single instance keeps two
 * independent selection indexes, plus a list of copies of one category that callers can edit
 * without touching allTemplates.
 */
package com.pridatia.camera.photoeditor.beauty.utils;

import android.content.Context;

import com.pridatia.camera.photoeditor.beauty.JsonConfig.ConfigJsonParser;
import com.pridatia.camera.photoeditor.beauty.Model.CollageViewDataSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class TemplateDataManager {


    /**
     * Static and shared by all callers: the outer index is the category in sorted folder order,
     * and each inner list follows the asset listing order of its folder.
     */
    public static List<List<CollageViewDataSet>> allTemplates = new ArrayList<>();
    private static TemplateDataManager templateDataManager;
    private final String AssetConfigPath = "configs";
    /**
     * -1 means no selection, so the matching getter returns a new empty list.
     */
    private int collageselectedIndex = -1;
    private int selectedIndex = -1;
    private List<CollageViewDataSet> specifiedTemplates;

    private TemplateDataManager() {
        specifiedTemplates = new ArrayList<>();
    }

    public static TemplateDataManager getInstance() {
        // Created on first call only.
        if (templateDataManager == null)
            templateDataManager = new TemplateDataManager();
        return templateDataManager;
    }

    public List<CollageViewDataSet> getSpecifiedTemplatesCopy() {
        // Returns the live list itself, whose contents change on the next
        // setSpecifiedTemplatesCopy.
        return specifiedTemplates;
    }

    /**
     * The index is 1-based: 3 clears the list and refills it with copies of allTemplates.get(2).
     * Outside 1 to 10 the list is only cleared, and inside that range the category must already be
     * loaded, or get throws IndexOutOfBoundsException.
     */
    public void setSpecifiedTemplatesCopy(int index) {
        specifiedTemplates.clear();
        if (index >= 1 && index <= 10) {
            for (CollageViewDataSet collageViewDataSet : allTemplates.get(index - 1)) {
                specifiedTemplates.add(collageViewDataSet.copy());
            }
        }
    }

    public List<CollageViewDataSet> getSpecifiedTemplatesReference() {

        // The check covers both the -1 default and an index past the loaded categories; the list
        // returned is the shared one, so edits to it reach allTemplates.
        if (allTemplates.size() > selectedIndex && selectedIndex >= 0) {
            return allTemplates.get(selectedIndex);
        }
        return new ArrayList<>();
    }

    public void setSpecifiedTemplatesReference(int index) {
        // Stored 0-based, so passing 1 selects the first category; nothing is checked here, and a
        // bad index shows up only as an empty list from the getter.
        selectedIndex = index - 1;
    }

    public List<CollageViewDataSet> getSelectSpecifiedTemplatesReference() {

        if (allTemplates.size() > collageselectedIndex && collageselectedIndex >= 0) {
            return allTemplates.get(collageselectedIndex);
        }
        return new ArrayList<>();
    }

    public void setSelectSpecifiedTemplatesReference(int index) {
        // Same 1-based to 0-based shift, kept apart from selectedIndex so the two selections do
        // not overwrite each other.
        collageselectedIndex = index - 1;
    }

    public boolean hasTemplatesData() {
        return allTemplates.size() > 0;
    }

    public void initData(Context context) {
        try {
            // Cleared first, so a repeated call replaces the categories instead of appending them.
            allTemplates.clear();
            String[] category = context.getAssets().list(AssetConfigPath);
            // Ordered by String.compareTo, which compares character by character and is
            // case-sensitive.
            Arrays.sort(category, new Comparator<String>() {
                @Override
                public int compare(String first, String second) {
                    return first.compareTo(second);
                }
            });
            for (String categoryName : category) {
                String configPath = "assets://" + AssetConfigPath + "/" + categoryName;
                String[] templateList = context.getAssets().list(AssetConfigPath + "/" + categoryName);
                allTemplates.add(getTemplate(configPath, templateList));
            }
        } catch (IOException e) {
            // An IOException ends the loop and leaves the categories loaded so far in place.
            e.printStackTrace();
        }
    }

    private List<CollageViewDataSet> getTemplate(String configPath, String[] templateList) {
        List<CollageViewDataSet> templateListData = new ArrayList<>();
        for (String templateName : templateList) {
            // Each file name is joined to the category path by CommonUtil.pathContant, and the
            // parser's result is added as returned.
            CollageViewDataSet collageViewDataSet = ConfigJsonParser.readConfig(CommonUtil.pathContant(configPath, templateName));
            templateListData.add(collageViewDataSet);
        }
        return templateListData;
    }

    public List<CollageViewDataSet> getSpecifiedTemplatesInfo() {
        // Parses one template per path, keeping the order of the path array.
        String[] templatesPath = getSpecifiedTemplatesPath();
        List<CollageViewDataSet> templates = new ArrayList<>();
        for (String templatePath : templatesPath) {
            templates.add(ConfigJsonParser.readConfig(templatePath));
        }
        return templates;
    }

    public String[] getSpecifiedTemplatesPath() {
        return new String[0];
    }
}
