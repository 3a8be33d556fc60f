// Stand-in for the Ariver engine's JsErrorInterceptPoint: told the script errors of a page's worker or JS engine.
package com.alibaba.ariver.engine.api.point;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface JsErrorInterceptPoint extends Extension {
    void onWorkerErrorIntercept(String page, String message);

    void onJsEngineErrorIntercept(String page, String message);
}
