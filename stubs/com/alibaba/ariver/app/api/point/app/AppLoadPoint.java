// Stand-in for the Ariver app API's AppLoadPoint: told when a mini app is loaded, with its start parameters.
package com.alibaba.ariver.app.api.point.app;

import android.os.Bundle;

import com.alibaba.ariver.kernel.api.extension.Extension;

public interface AppLoadPoint extends Extension {
    void loadApp(String appId, Bundle startParams, Bundle extraInfo, LoadResultCallback callback);

    /** Told how the load ended. */
    interface LoadResultCallback {
    }
}
