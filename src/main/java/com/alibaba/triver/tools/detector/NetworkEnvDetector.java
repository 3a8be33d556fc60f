/*
 * Treats the network SDK as initialized when the boolean mInit field, read by reflection from the
 * anet.channel.k class, is true, and reports SUCCESS or FAIL_INIT accordingly.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import java.lang.reflect.Field;

public class NetworkEnvDetector implements Detector {

    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            Class<?> aClass = Class.forName("anet.channel.k");
            Field mInit = aClass.getDeclaredField("mInit");
            mInit.setAccessible(true);
            boolean isInit = mInit.getBoolean(aClass);
            if (isInit) {
                result.code = "SUCCESS";
            } else {
                result.code = "FAIL_INIT";
                result.message = "networksdk未正常初始化";
            }
        } catch (Throwable throwable) {
            result.code = "FAIL_EMPTY";
            result.message = "networksdk未接入";
        }
    }


    @Override
    public Result getResult() {
        result.type = Type.COREENV;
        result.tag = "networkSDK";
        return result;
    }
}
