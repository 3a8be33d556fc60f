/*
 * Checks the e-commerce component in two stages: its manifest class must load, and then an
 * IEBizProxy must be obtainable through the extension point. Each stage returns as soon as it
 * records a failure.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.triver.kit.api.proxy.IEBizProxy;

public class EbizDetector implements Detector{

    private Result result = new Result();

    @Override
    public void detect(Context context) {

        try {
            Class.forName("com.alibaba.triver.ebiz.EbizManifest");
        } catch (Throwable e){
            result.code = "FAIL_EMPTY";
            result.message = "triver_ebiz未依赖";
            return;
        }

        try {
            // A null proxy from this lookup is reported as FAIL_UNIMPL, while anything the lookup
            // throws becomes EXCEPTION with the thrown message.
            IEBizProxy iebizProxy = ExtensionPoint.as(IEBizProxy.class).nullable().create();
            if (iebizProxy == null) {
                result.code = "FAIL_UNIMPL";
                result.message = "IEBizProxy未实现";
            } else {
                result.code = "SUCCESS";
            }
        } catch (Throwable throwable) {
            result.code = "EXCEPTION";
            result.message = throwable.getMessage();
        }
    }

    @Override
    public Result getResult() {
        result.tag = "电商组件";
        result.type = Type.OPTIONSDK;
        return result;
    }
}
