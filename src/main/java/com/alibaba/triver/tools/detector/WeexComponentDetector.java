/*
 * Checks that the triver_weex module and then the Weex SDK can be loaded, so that embedded Weex
 * components are available. getResult classes this as an optional SDK.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

public class WeexComponentDetector implements Detector {

    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            Class.forName("com.alibaba.triver.triver_weex.WeexManifest");
        } catch (Throwable t) {
            result.code = "FAIL_EMPTY";
            result.message = "triver_weex未依赖";
            return;
        }

        // This step runs only after triver_weex has loaded, so the message tells which of the two
        // dependencies is missing.
        try {
            Class.forName("com.taobao.weex.WXSDKInstance");
        } catch (Throwable t) {
            result.code = "FAIL_EMPTY";
            result.message = "weex未依赖";
            return;
        }

        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "嵌入WXComponent能力";
        result.type = Type.OPTIONSDK;
        return result;
    }
}
