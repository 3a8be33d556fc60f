/*
 * Compares two version strings through ReportUtils. It reports FAIL_UCC_ENVIROMENT with the second
 * version in the message when the comparison is positive, SUCCESS otherwise, and FAIL_EMPTY if the
 * comparison throws.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.alibaba.triver.tools.utils.ReportUtils;

public class LoginSDKDetector implements Detector {

    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            // The local int shadows the Result field, which is why the field is written through
            // this.result inside the try.
            int result = ReportUtils.compareVersion("4.5.6.28", "4.5.7.24");
            if(result > 0) {
                this.result.code = "FAIL_UCC_ENVIROMENT";
                this.result.message = "统一登录SDK版本过旧， 当前版本：" + "4.5.7.24";
            } else {
                this.result.code = "SUCCESS";
            }
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "统一登录SDK未接入";
        }
    }


    @Override
    public Result getResult() {
        result.tag = "统一登录SDK";
        result.type = Type.CORESDK;
        return result;
    }
}
