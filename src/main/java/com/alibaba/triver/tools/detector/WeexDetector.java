/*
 * Checks that the Weex SDK and then AliWeex can be loaded by name. It reports the first one
 * missing, and SUCCESS only when both load. getResult marks the result as an optional same-layer
 * rendering capability.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

public class WeexDetector implements Detector {

    private Result result = new Result();

    @Override
    public void detect(Context context) {

        // detect weex
        try {
            Class.forName("com.taobao.weex.WXSDKInstance");
        } catch (Throwable t) {
            result.code = "FAIL_EMPTY";
            result.message = "weex未依赖";
            return;
        }

        // detect aliweex
        try {
            // AliWeex is checked only after Weex itself has loaded.
            Class.forName("com.alibaba.aliweex.AliWeex");
        } catch (Throwable t) {
            result.code = "FAIL_EMPTY";
            result.message = "aliweex未依赖";
            return;
        }

        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "weex同层渲染能力";
        result.type = Type.OPTIONSDK;
        return result;
    }
}
