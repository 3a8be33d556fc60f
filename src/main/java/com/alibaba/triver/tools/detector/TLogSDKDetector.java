/*
 * Asks the TLog adapter whether it is valid and separates three outcomes: valid gives SUCCESS,
 * invalid gives FAIL_INVALID, and any Throwable, such as the adapter class being absent, gives
 * FAIL_EMPTY.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.taobao.tlog.adapter.AdapterForTLog;

public class TLogSDKDetector implements Detector {

    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            if (AdapterForTLog.isValid()) {
                result.code = "SUCCESS";
            } else {
                result.code = "FAIL_INVALID";
                result.message = "未接入tlog";
            }
        } catch (Throwable t) {
            result.code = "FAIL_EMPTY";
            result.message = "tlogadapter未接入:";
        }
    }

    @Override
    public Result getResult() {
        result.tag = "tlogSDK";
        result.type = Type.CORESDK;
        return result;
    }
}
