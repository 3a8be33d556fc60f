/*
 * Turns the hints collected by the installed RVProxy printer into a core environment result: no
 * hints means SUCCESS, otherwise FAIL_RV_INIT with the hints as the message.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.impl.InitializerPrinter;

import java.util.List;

public class AriverEnvDetector implements Detector {

    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            RVProxy.Printer printer = RVProxy.getPrinter();
            List<String> hints = null;
            // A printer of any other type leaves hints null, which is treated like an empty list
            // and reported as SUCCESS.
            if (printer instanceof InitializerPrinter) {
                hints = ((InitializerPrinter) printer).getHint();
            }

            if (hints == null || hints.isEmpty()) {
                result.code = "SUCCESS";
            } else {
                result.code = "FAIL_RV_INIT";
                // Hints are joined with a pipe, so the list ["a", "b"] becomes the message "a|b".
                result.message = TextUtils.join("|", hints);
            }

        }catch (Throwable throwable) {
            result.code = "Exception";
            result.message = throwable.getMessage();
        }
    }

    @Override
    public Result getResult() {
        result.tag = "小程序初始化";
        result.type = Type.COREENV;
        return result;
    }
}
