// Stand-in for the Ariver app API's Page: one page of a mini app.
package com.alibaba.ariver.app.api;

import android.os.Bundle;

import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.kernel.api.node.DataNode;

public interface Page extends DataNode {
    /** The page's id, unique among the nodes of the process. */
    long getNodeId();

    /** The page's number, given in the order pages are made. */
    int getPageId();

    App getApp();

    String getPageURI();

    String getOriginalURI();

    Bundle getStartParams();

    Bundle getSceneParams();

    PageContext getPageContext();

    Render getRender();

    <T> T getData(Class<T> clazz);

    <T> void setData(Class<T> clazz, T data);

    void show(Bundle params);

    void exit(boolean withAnimation);

    void destroy();

    boolean isPageLoaded();
}
