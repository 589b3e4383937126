/*
 * Base filter that keeps an index and a progress range loaded from a JSON config. getFilterByIndex
 * creates an OpenGLFreedomFilter and passes it the config text found by getConfig. getConfig finds
 * a raw resource by name prefix plus index, loads it, and caches the text in a static map shared
 * by all filters. setConfig reads the optional progressConfig block and then hands the whole JSON
 * object to the subclass through onConfig.
 */
package com.pridatia.camera.photoeditor.beauty.Filter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 滤镜抽象类<br>
 */

@SuppressWarnings("rawtypes")
public abstract class Filter implements Serializable {

	private static final long serialVersionUID = 1L;

	private int filterIndex;

	private int filterProgress = 100;

	private int realProgress = 100;

	private int progressStartValue = 0;

	private int progressEndValue = 100;

	private FilterOptions mOpts;

        /**滤镜配置缓存表 */
	private static SparseArray mCachedConfigs = new SparseArray();

	public Filter(int filterIndex, FilterOptions options) {
		this.filterIndex = filterIndex;
		this.mOpts = options;
	}

	public Filter(int filterIndex) {
		this(filterIndex, null);
	}

        /**
        * 将某种滤镜JSON配置文件转变成滤镜抽象对象形式  
        */
	public static Filter getFilterByIndex(Context context,int filterIndex,FilterOptions options) throws Resources.NotFoundException, Exception {
            return getFilter(context, filterIndex,options);
	}
        
        /**
        * 将json文件转变成filter类  
        */
	private static Filter getFilter(Context context ,int filterIndex,FilterOptions options) throws Resources.NotFoundException, Exception {
	        Log.e("FILTER", "START INIT FILTER "+ filterIndex);
		Filter filter = new OpenGLFreedomFilter(filterIndex, false,options);
		filter.setConfig(context, getConfig(context, filterIndex));
		Log.e("FILTER", "INIT FILTER OVER "+ filterIndex);
		return filter;
	}

	/**
	        * 获取JOSN配置
	        *<br> String
	        */
	public static final String getConfig(Context context, int filterIndex) throws Resources.NotFoundException, Exception {
            String json = (String) mCachedConfigs.get(filterIndex);
            // TextUtils.isEmpty treats both null and empty as a cache miss, so such entries are
            // looked up again.
            if (!TextUtils.isEmpty(json)) {
                    return json;
            }

            // getIdentifier returns 0 when no raw resource has that name. The method then returns
            // the cache-miss value without loading anything or caching it.
            int rawId = context.getResources().getIdentifier("com_st_filter_config_" + filterIndex, "raw", context.getPackageName()); // 从Raw文件夹里获取id

            if (rawId == 0) {
                    return json;
            }
            json = OpenGLUtils.loadRawSource(context, rawId);

            // Only text that was actually loaded is cached, so a missing resource is looked up
            // again on each call.
            mCachedConfigs.put(filterIndex, json);
	    return json;
	}
	
	public abstract Bitmap filterBitmap(Context context,Bitmap bitmap,float displayRatio,float currentRatio,RectF faceRect);

	public abstract Bitmap filterBitmap(Context context,Bitmap bitmap,boolean isSmall);

	public abstract boolean isFilterProgressAble();

	public abstract void onConfig(Context context, JSONObject config) throws JSONException;

	public int getFilterIndex() {
		return filterIndex;
	}

	public float getRealProgress() {
		return realProgress;
	}

	/**
	        * 设置原始参数
	        * @param config 滤镜详细信息 JSOM 配置文件
	        *<br> void
	        */
	public void setConfig(Context context, String config) throws JSONException {
		JSONObject jsonConfig = new JSONObject(config);

		if (jsonConfig.has("progressConfig")) {
			JSONObject progressConfig = jsonConfig.getJSONObject("progressConfig");
			if (progressConfig != null) {
				// Missing keys fall back to a range of 0 to 100 with a default of 100, the same as
				// the field initializers.
				progressStartValue = progressConfig.optInt("startProgress", 0);
				progressEndValue = progressConfig.optInt("endProgress", 100);
				realProgress = progressConfig.optInt("defaultProgress", 100);
				filterProgress = controlProgress(progressStartValue, progressEndValue, realProgress);
			}
		}
		// The subclass receives the full JSON object after the progress fields are set, so
		// onConfig can read them.
		onConfig(context, jsonConfig);

	}

	private int controlProgress(int startProgress, int endProgress, int realProgress) {
		// Maps the real value to a percentage of the range. For example, start 20, end 80 and real
		// 50 give (30 / 60) * 100 = 50. If start equals end the float division gives NaN or
		// infinity, and the int cast turns these into 0 or Integer.MAX_VALUE.
		return (int) (((float) (realProgress - startProgress) / (endProgress - startProgress)) * 100);
	}
        
}
