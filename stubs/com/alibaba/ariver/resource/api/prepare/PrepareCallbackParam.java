// Stand-in for the Ariver prepare API's PrepareCallbackParam: a prepared app, ready to start.
package com.alibaba.ariver.resource.api.prepare;

import android.os.Bundle;

import com.alibaba.ariver.resource.api.models.AppModel;

public class PrepareCallbackParam {
    public final String appId;
    public final AppModel appModel;
    public final Bundle startParams;
    public final Bundle sceneParams;

    public PrepareCallbackParam(PrepareContext context) {
        appId = context.getAppId();
        appModel = context.getAppModel();
        startParams = context.getStartParams();
        sceneParams = context.getSceneParams();
    }
}
