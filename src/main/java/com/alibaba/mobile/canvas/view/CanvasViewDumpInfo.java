/*
 * deserialize returns null for null, empty or malformed text. Absent keys give 0 through optInt,
 * so {"initEGLCost":12} yields initCanvasCoreCost 0 and initEGLCost 12.
 */
package com.alibaba.mobile.canvas.view;

import org.json.JSONObject;

/**
 * native 画布视图的启动耗时（native 侧以 JSON 文本给出）
 */
public class CanvasViewDumpInfo {
    public int initCanvasCoreCost;
    public int initEGLCost;

    public static CanvasViewDumpInfo deserialize(String json) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            CanvasViewDumpInfo info = new CanvasViewDumpInfo();
            info.initCanvasCoreCost = object.optInt("initCanvasCoreCost");
            info.initEGLCost = object.optInt("initEGLCost");
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
