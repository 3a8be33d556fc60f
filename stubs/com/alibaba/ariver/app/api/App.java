// Stand-in for the Ariver app API's App: one running mini app (a node a JSAPI call can come from).
package com.alibaba.ariver.app.api;

import android.os.Bundle;

import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.fastjson.JSONObject;

public interface App extends Node {
    String getAppId();

    String getStartUrl();

    Bundle getStartParams();

    Bundle getSceneParams();

    long getStartToken();

    AppContext getAppContext();

    RVEngine getEngineProxy();

    ExtensionManager getExtensionManager();

    <T> T getData(Class<T> clazz);

    <T> void setData(Class<T> clazz, T data);

    Page getActivePage();

    Page getPageByIndex(int index);

    int getChildCount();

    int getAlivePageCount();

    boolean isFirstPage();

    void removeChild(Page page);

    void popPage(JSONObject renderParams);

    void popTo(int index, boolean withAnimation, JSONObject renderParams);

    boolean backPressed();

    void restartFromServer(Bundle startParams);

    void exit();

    int getIndexOfChild(Page page);
}
