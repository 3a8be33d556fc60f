/*
 * Treats WindVane as integrated only if its performance2 class loads. A WindVane that is present
 * but lacks that class is reported the same as an absent one.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

public class WindvaneDetector implements Detector {

    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            Class.forName("android.taobao.windvane.extra.performance2.WVPerformance");
            result.code = "SUCCESS";
        } catch (Throwable t) {
            result.code = "FAIL_EMPTY";
            result.message = "windvane未接入或windvane版本过旧";
        }
    }

    @Override
    public Result getResult() {
        result.tag = "windvane";
        result.type = Type.CORESDK;
        return result;
    }
}
