/*
 * Checks the live-player component by loading the tblive init class and then the embedded live
 * view class. It stops at the first missing one with FAIL_EMPTY and its message, and records
 * SUCCESS only when both load.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

public class LiveDetector implements Detector {

    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            Class.forName("com.alibaba.triver.tblive.TBLiveInitPoint");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "triver_tblive未依赖";
            return;
        }

        try {
            Class.forName("com.taobao.media.TriverEmbedLiveView");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "taobaoavsdk未依赖";
            return;
        }

        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "live-playger组件";
        result.type = Type.OPTIONSDK;
        return result;
    }
}
