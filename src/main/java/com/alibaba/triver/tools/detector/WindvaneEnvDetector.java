/*
 * Checks WindVane's runtime state in two stages: the SDK must report itself initialized, and then
 * the UC web view must report UC kernel support. Each stage has its own failure code, and any
 * thrown error, including a missing class, becomes Exception.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.extra.uc.WVUCWebView;

public class WindvaneEnvDetector implements Detector {

    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            if (WindVaneSDK.isInitialized()) {
                // UC support is queried only once WindVane is initialized.
                if (WVUCWebView.getUCSDKSupport()) {
                    result.code = "SUCCESS";
                } else {
                    result.code = "FAIL_UNSUPPORT";
                    result.message = "UC内核未加载完成，建议内置";
                }
            } else {
                result.code = "FAIL_UNINIT";
                result.message = "windvane未正常初始化";
            }
        } catch (Throwable t) {
            result.code = "Exception";
            result.message = t.getMessage();
        }
    }

    @Override
    public Result getResult() {
        result.tag = "windvane";
        result.type = Type.CORESDK;
        return result;
    }
}
