/*
 * Checks the map component by loading three classes in order: the map wrapper, the 3D map and the
 * nearby search service. It records FAIL_EMPTY with the message for the first one that fails, and
 * SUCCESS only when all three load.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

public class MapDetector implements Detector {
    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            Class.forName("com.alibaba.triver.map.wrap.EmbedMapViewWrap");
        } catch (Throwable throwable) {
            result.code = "FAIL_EMPTY";
            result.message = "triver_map未接入";
            return;
        }

        try {
            Class.forName("com.amap.api.maps.AMap");
        } catch (Throwable throwable){
            result.code = "FAIL_EMPTY";
            result.message = "3dmap未接入";
            return;
        }

        try {
            Class.forName("com.amap.api.services.nearby.NearbySearch");
        } catch (Throwable throwable) {
            result.code = "FAIL_EMPTY";
            result.message = "search未接入";
            return;
        }

        result.code = "SUCCESS";

    }

    @Override
    public Result getResult() {
        result.tag = "map组件能力";
        result.type = Type.OPTIONSDK;
        return result;
    }
}
