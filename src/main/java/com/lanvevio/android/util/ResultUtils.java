/*
 * Turns server JSON into typed objects with fastjson, and regroups product items into pairs, one
 * pair per row of a two-column list.
 */
package com.lanvevio.android.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lanvevio.android.entity.CNXH;
import com.lanvevio.android.entity.CNXH_1v2;
import com.lanvevio.android.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Title: 数据解析工具类.
 */
public class ResultUtils {

    public static <T> T parseResult(JSONObject response, String key, TypeReference<T> typeReference) {
        if (response != null) {
            try {
                // Reads resultValue.key as a string and parses it into the referenced type. A
                // missing key or bad JSON is caught and logged, then the null log below is also
                // written before null is returned.
                String json = response.getJSONObject("resultValue").getString(key);
                return JSON.parseObject(json, typeReference);
            } catch (Exception e) {
                Logger.getInstance().debug("111", "数据解析出错：" + JSON.toJSONString(e));
            }
        }
        Logger.getInstance().debug("111", "数据解析出错： null");
        return null;
    }

    /**
     * 创建两列数据.
     */
    public static List<CNXH_1v2> pairItems(List<CNXH_1v2> dataSet, List<CNXH> objects) {
        // Example: if dataSet ends in (A, null) and objects is [B, C, D], that last row is dropped
        // and A is prepended, giving rows (A, B) and (C, D). A is inserted into the caller's
        // objects list, while dataSet is copied and left unchanged. Null or empty objects return
        // null, not dataSet.
        if (objects == null || objects.isEmpty()) {
            return null;
        }
        List<CNXH_1v2> newList = new ArrayList<>(dataSet);
        if (!newList.isEmpty()) {
            CNXH_1v2 lastItem = newList.get(newList.size() - 1);
            if (lastItem.right == null && lastItem.left != null) {
                newList.remove(newList.size() - 1);
                objects.add(0, lastItem.left);
            }
        }
        for (int i = 0; i < objects.size(); i += 2) {
            CNXH second = i + 1 < objects.size() ? objects.get(i + 1) : null;
            CNXH_1v2 pair = new CNXH_1v2(objects.get(i), second);
            newList.add(pair);
        }
        return newList;
    }

}
