/*
 * Reads UTAnalytics' mInit flag by reflection to report whether UT finished initializing.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import java.lang.reflect.Field;

public class UserTrackEnvDetector implements Detector {

    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            Class clazz = Class.forName("com.ut.mini.UTAnalytics");
            Field field = clazz.getDeclaredField("mInit");
            field.setAccessible(true);
            // The class object is passed as the target, which works for a static field. A missing
            // class, a missing field or a non-boolean field is caught and reported as Exception.
            boolean mInit = field.getBoolean(clazz);
            if (mInit) {
                result.code = "SUCCESS";
            } else {
                result.code = "FAIL_INIT";
                result.message = "UT未正常初始化";
            }
        } catch (Throwable t) {
            result.code = "Exception";
            result.message = t.getMessage();
        }
    }

    @Override
    public Result getResult() {
        result.tag = "ut-analytics";
        result.type = Type.COREENV;
        return result;
    }
}
