/*
 * Treats Orange as initialized when the private mContext field of the object returned by
 * OrangeConfig.getInstance() is non-null. The field is read through OrangeConfigImpl by
 * reflection.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.taobao.orange.OrangeConfig;

import java.lang.reflect.Field;

public class OrangeEnvDetector implements Detector {

    private Result result = new Result();

    @Override
    public void detect(Context context) {

        try {
            Class<?> aClass = Class.forName("com.taobao.orange.OrangeConfigImpl");
            Field mContext = aClass.getDeclaredField("mContext");
            mContext.setAccessible(true);
            // If the class or field is missing, or the instance is not an OrangeConfigImpl, the
            // read throws and the catch reports FAIL_EMPTY.
            Context c = (Context) mContext.get(OrangeConfig.getInstance());
            if ( c != null) {
                result.code = "SUCCESS";
            } else {
                result.code = "FAIL_INIT";
                result.message = "orange未初始化";
            }
        } catch (Throwable throwable) {
            result.code = "FAIL_EMPTY";
            result.message = "orange未接入";
        }
    }


    @Override
    public Result getResult() {
        result.tag = "orangeSDK";
        result.type = Type.COREENV;
        return result;
    }
}
