// Stand-in for the Ariver app API's EngineInitSuccessPoint: told when an app's engine has started.
package com.alibaba.ariver.app.api.point.engine;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface EngineInitSuccessPoint extends Extension {
    void onInitSuccess();
}
