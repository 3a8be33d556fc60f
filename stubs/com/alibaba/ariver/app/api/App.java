// Stand-in for the Ariver app API's App: one running mini app (a node a JSAPI call can come from).
package com.alibaba.ariver.app.api;

import android.os.Bundle;

import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.node.DataNode;
import com.alibaba.fastjson.JSONObject;

public interface App extends DataNode {
    /** Sets up an app node made without its app (a temporary one). */
    void init(String appId, Bundle startParams, Bundle sceneParams);

    long getNodeId();

    boolean isDestroyed();

    /** A start or scene parameter read as a boolean ("true"/"YES" or a boolean value). */
    boolean getBooleanValue(String key);

    String getAppId();

    /** Whether the app has been left; an app is left when it is destroyed. */
    default boolean isExited() {
        return isDestroyed();
    }

    /** The app's type, as its start parameters name it. */
    default String getAppType() {
        Bundle params = getStartParams();
        return params == null ? null : params.getString("appType");
    }

    /** The app's data of the class; when absent and create is true, a new one made and kept. */
    default <T> T getData(Class<T> clazz, boolean create) {
        T data = getData(clazz);
        if (data == null && create) {
            try {
                data = clazz.newInstance();
                setData(clazz, data);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return data;
    }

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
