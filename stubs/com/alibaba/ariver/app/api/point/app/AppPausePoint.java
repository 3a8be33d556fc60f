// Stand-in for the Ariver app API's AppPausePoint: told when a mini app goes to the background.
package com.alibaba.ariver.app.api.point.app;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface AppPausePoint extends Extension {
    void onAppPause(App app);
}
