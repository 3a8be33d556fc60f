/*
 * Checks whether the AR camera component can run. A class from the embedded camera package must
 * load first. Then two version strings are compared through ReportUtils, and the outcome is
 * recorded as SUCCESS, FAIL_OLD or FAIL_EMPTY in the one Result that getResult labels as an
 * optional SDK.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.alibaba.triver.tools.utils.ReportUtils;

public class ARCameraDetector implements Detector{

    private Result result = new Result();

    @Override
    public void detect(Context context) {

        try {
            Class.forName("com.alibaba.triver.embed.aicamera.AICameraInitPoint");
        } catch (Throwable e){
            result.code = "FAIL_EMPTY";
            result.message = "triver_aicamera未依赖";
            return;
        }

        try {
            // The local int shadows the Result field, so the field is written as this.result
            // inside this block, while the catch below refers to the field again because the local
            // is out of scope there.
            int result = ReportUtils.compareVersion("2.0.2.16-android", "2.0.2.23-android");
            if(result > 0) {
                this.result.code = "FAIL_OLD";
                this.result.message = "请升级alinn版本，当前版本: " + "2.0.2.23-android";
            } else {
                this.result.code = "SUCCESS";
            }
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "alinn未接入";
        }
    }

    @Override
    public Result getResult() {
        result.tag = "ar-camera组件";
        result.type = Type.OPTIONSDK;
        return result;
    }
}
