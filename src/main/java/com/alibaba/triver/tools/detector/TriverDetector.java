/*
 * Verifies that the host has registered its own share, feedback and router proxies instead of the
 * bundled default implementations. Each proxy is fetched from RVProxy in that order. The first one
 * still backed by its default ends detection with FAIL_INIT and a message naming that interface.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.proxy.IFeedbackProxy;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.alibaba.triver.kit.api.proxy.IShareProxy;
import com.alibaba.triver.kit.api.proxy.impl.DefaultFeedbackProxyImpl;
import com.alibaba.triver.kit.api.proxy.impl.DefaultRouterProxyImpl;
import com.alibaba.triver.kit.api.proxy.impl.DefaultShareProxyImpl;

public class TriverDetector implements Detector {

    private Result result = new Result();

    @Override
    public void detect(Context context) {
        try {

            // If RVProxy.get returns null, instanceof is false, so the check passes.
            if (RVProxy.get(IShareProxy.class) instanceof DefaultShareProxyImpl) {
                result.code = "FAIL_INIT";
                result.message = "请实现IShareProxy";
                return;
            }

            if (RVProxy.get(IFeedbackProxy.class) instanceof DefaultFeedbackProxyImpl) {
                result.code = "FAIL_INIT";
                result.message = "请实现IFeedbackProxy";
                return;
            }

            if (RVProxy.get(IRouterProxy.class) instanceof DefaultRouterProxyImpl) {
                result.code = "FAIL_INIT";
                result.message = "请实现IRouterProxy";
                return;
            }

        } catch (Throwable t) {
            // Any error while fetching a proxy is reported as Exception rather than SUCCESS, and
            // the remaining checks are skipped.
            result.code = "Exception";
            result.message = t.getMessage();
            return;
        }
        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "小程序环境";
        result.type = Type.CORESDK;
        return result;
    }
}
