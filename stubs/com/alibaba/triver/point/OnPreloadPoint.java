// Stand-in for the Triver preload extension point: the container tells it when a process was created
// or died, when resources may be preloaded and when an app's info is known; its extension runs the
// preload jobs registered for that point (PreloadScheduler).
package com.alibaba.triver.point;

import android.os.Bundle;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.resource.api.models.AppModel;

public interface OnPreloadPoint extends Extension {
    void processCreatedPointPreload();

    void resourcePointPreload();

    void processDiedPreload();

    void appInfoPointPreload(String url, long startToken, AppModel appModel, Bundle startParams);
}
