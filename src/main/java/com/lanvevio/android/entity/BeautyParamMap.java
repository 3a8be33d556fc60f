/*
 * Turns a paramMap object into a new instance without reading any of its keys. The only case it
 * tells apart is null input, which gives null.
 */
package com.lanvevio.android.entity;

import org.json.JSONObject;

/**
 * 美容院参数实体
 * @ClassName: BeautyParamMap
 */

public class BeautyParamMap extends BaseBeautyModel {

    public static BeautyParamMap getbeautyParamMapFromJsonObj(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        BeautyParamMap model = new BeautyParamMap();
        return model;
    }

}
