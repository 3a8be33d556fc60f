/*
 * Probes for the GCanvas class and records SUCCESS when it loads or FAIL_EMPTY with a message when
 * it does not; getResult tags the outcome as an optional SDK.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

public class CanvasDetector implements Detector {

    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            Class.forName("com.taobao.gcanvas.GCanvas");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "gcanvas未依赖";
            return;
        }
        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "canvas组件能力";
        result.type = Type.OPTIONSDK;
        return result;
    }
}
