// Stand-in for the Ariver app API's Page: one page of a mini app.
package com.alibaba.ariver.app.api;

import android.os.Bundle;

import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.kernel.api.node.Node;

public interface Page extends Node {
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
