/*
 * Checks that Phenix is both present and initialized by asking its singleton for an application
 * context. The outcome is kept in one reused Result, which getResult labels as an environment
 * check.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.taobao.phenix.intf.Phenix;

public class PhenixEnvDetector implements Detector {

    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            if (Phenix.instance().applicationContext() != null) {
                result.code = "SUCCESS";
            } else {
                result.code = "FAIL_INIT";
                result.message = "phenix未初始化";
            }
        } catch (Throwable t) {
            result.code = "FAIL_EMPTY";
            result.message = "phenix未接入";
        }
    }

    @Override
    public Result getResult() {
        result.tag = "phenixSDK";
        result.type = Type.COREENV;
        return result;
    }
}
