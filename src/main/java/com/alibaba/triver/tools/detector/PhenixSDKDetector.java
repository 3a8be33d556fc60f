/*
 * Reports whether the Phenix entry class is on the classpath, keeping the code in one reused
 * Result that getResult labels as a core SDK check.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

public class PhenixSDKDetector implements Detector {

    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            // Loading by name means a missing library shows up as a caught Throwable.
            Class.forName("com.taobao.phenix.intf.Phenix");
        } catch (Throwable t) {
            result.code = "FAIL_EMPTY";
            result.message = "phenix未接入";
            return;
        }
        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "phenixSDK";
        result.type = Type.CORESDK;
        return result;
    }
}
