/*
 * Reports whether the Orange config class can be loaded by name, keeping the outcome in one reused
 * Result that getResult labels as a core SDK check.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

public class OrangeSDKDetector implements Detector {

    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            // Any Throwable, not only a missing class, counts as not integrated.
            Class.forName("com.taobao.orange.OrangeConfig");
        } catch (Throwable t) {
            result.code = "FAIL_EMPTY";
            result.message = "orange未接入";
            return;
        }
        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "orangeSDK";
        result.type = Type.CORESDK;
        return result;
    }
}
