package com.pridatia.camera.photoeditor.beauty.JsonConfig;

/**
 * Info: 拼图布局总体json  布局为
 * "rects": [
 * "moveLines": [
 * "preview": "",  预览图的位置
 * "preview2": "",
 * "configType": 0, 配置类型
 */
public class MainJsonObject {
    public CollagePointSet[] rects; //布局的边框
    /**
     * readConfig loops over both rects and moveLines, so both must be present in the JSON.
     */
    public CollagePointSet[] moveLines; //移动边框
    public String preview; //预览图
    public String preview2; //预览图2
    public int configType; //配置类型
}
