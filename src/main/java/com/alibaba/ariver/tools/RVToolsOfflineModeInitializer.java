/*
 * Builds a start parameter from three things only: the app's AppModel, the OFFLINE mode and the
 * given bundle. Every other builder setting stays at its default.
 */
package com.alibaba.ariver.tools;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.core.RVToolsStartParam;

/**
 * Start parameters of the tools when another tool started the app: offline, nothing connects.
 */
class RVToolsOfflineModeInitializer {
    /**
     * app must not be null, since getData is called on it directly.
     */
    static RVToolsStartParam parseStartParam(App app, StartClientBundle startClientBundle) {
        AppModel appModel = app.getData(AppModel.class, false);
        return new RVToolsStartParam.Builder()
                .appModel(appModel)
                .startMode(RVToolsStartMode.OFFLINE)
                .startClientBundle(startClientBundle)
                .build();
    }
}
