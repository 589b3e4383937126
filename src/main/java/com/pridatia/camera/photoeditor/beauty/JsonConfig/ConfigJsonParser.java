/*
 * Loads a collage layout from a folder. It reads MainJson.json and turns its moveLines and rects
 * point sets into lists of PointF arrays. Each two-corner rect is expanded into a four-point
 * polygon. These are packed, with the preview path and the folder name, into a CollageViewDataSet.
 * readConfig drives this flow and calls the other static methods in turn.
 */
package com.pridatia.camera.photoeditor.beauty.JsonConfig;

import android.graphics.PointF;

import com.pridatia.camera.photoeditor.beauty.Model.CollageViewDataSet;
import com.pridatia.camera.photoeditor.beauty.utils.CommonUtil;
import com.pridatia.camera.photoeditor.beauty.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Info: 拼图的配置文件解析器
 */

public class ConfigJsonParser {

    private static final String MAIN_CONFIG_NAME = "MainJson.json"; //总体配置json的名字

    /**
     * 根据文件夹获取到配置文件并且进行解析
     *
     * @param configPath 文件夹路径  格式为xxx/xxx/(这里是名字)
     */
    public static CollageViewDataSet readConfig(String configPath) {
        // The name is the text after the last slash, so a path ending in a slash yields an empty
        // name, and a path with no slash is used whole, since lastIndexOf returns -1.
        String collageName = configPath.substring(configPath.lastIndexOf("/") + 1);
        String mainJsonPath = CommonUtil.pathContant(configPath, MAIN_CONFIG_NAME);
        MainJsonObject mainJsonObject = getMainJsonObject(mainJsonPath);
        //移动线位置
        List<PointF[]> linePoint = transfer2PointList(mainJsonObject.moveLines);
        //图片的位置
        List<PointF[]> rects = transfer2PointList(mainJsonObject.rects);
        // The two-point rects are replaced by four-point polygons, and any entry whose point count
        // is not 2 is left out, so the border list can be shorter than the JSON rects.
        rects = rects2PointArr(rects);
        //预览图的路径
        String previewPath = CommonUtil.pathContant(configPath, mainJsonObject.preview);

        return new CollageViewDataSet().setMoveLinePoints(linePoint)
                .setBorderPoints(rects)
                .setPreviewPhotoPath(previewPath)
                .setCollageName(collageName);

    }

    /**
     * 根据文件路径得到布局的Json对象
     */
    public static MainJsonObject getMainJsonObject(String jsonFilePath) {
        String jsonContent = FileUtil.readTextFile(jsonFilePath);
        return (MainJsonObject) CommonUtil.jsonToBean(jsonContent, MainJsonObject.class);
    }

    /**
     * 将Json中的点集数组的组合转换为采用PointF[]表示的多边形数组
     *
     * @param set 由点集组合成的对象
     */
    public static List<PointF[]> transfer2PointList(CollagePointSet[] set) {
        List<PointF[]> linePointList = new ArrayList<>();
        for (CollagePointSet linePoint : set) {
            // Adds each parsed array itself, not a copy, keeping JSON order.
            linePointList.add(linePoint.pointArr);
        }
        return linePointList;
    }

    /**
     * 这里的多边形描述为Rectangle 所以需要转换为采用Polygon表示的多边形
     */
    public static List<PointF[]> rects2PointArr(List<PointF[]> set) {
        List<PointF[]> polygons = new ArrayList<>();
        for (PointF[] point : set) {
            // For example, corners (0,0) and (1520,1800) become (0,0), (1520,0), (1520,1800) and
            // (0,1800), which runs clockwise from top-left in screen coordinates.
            if (point.length == 2) {
                polygons.add(new PointF[]{new PointF(point[0].x, point[0].y),
                        new PointF(point[1].x, point[0].y),
                        new PointF(point[1].x, point[1].y),
                        new PointF(point[0].x, point[1].y)});
            }
        }
        return polygons;
    }

}
