/*
 * Checks that MTOP is present by loading its main class, and that it is recent enough by looking
 * up the public setOpenBiz(String) method on MtopBusiness; a missing method means FAIL_OLD.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.taobao.tao.remotebusiness.MtopBusiness;

public class MTOPSDKDetector implements Detector {

    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            Class.forName("mtopsdk.mtop.intf.Mtop");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "mtop未接入";
            return;
        }

        try {
            // getMethod throws when the method is absent, and catching Throwable also maps a
            // missing MtopBusiness class to FAIL_OLD.
            MtopBusiness.class.getMethod("setOpenBiz", String.class);
            result.code = "SUCCESS";
        } catch (Throwable e) {
            result.code = "FAIL_OLD";
            result.message = "mtop版本过旧，请升级到3.1.1.12以上";
            return;
        }
        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "mtopSDK";
        result.type = Type.CORESDK;
        return result;
    }
}
