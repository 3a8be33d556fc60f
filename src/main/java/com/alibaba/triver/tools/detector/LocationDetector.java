/*
 * Reports whether the location library is available by loading its location class, records SUCCESS
 * or FAIL_EMPTY, and labels the result as a core SDK for the location API.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

public class LocationDetector implements Detector {

    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            Class.forName("com.amap.api.location.AMapLocation");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "amap location未接入";
            return;
        }
        result.code = "SUCCESS";
    }
    


    @Override
    public Result getResult() {
        result.tag = "getLocation API";
        result.type = Type.CORESDK;
        return result;
    }
}
