// Stand-in for the Ariver page node: one page of an AppNode (no render behind it).
package com.alibaba.ariver.app;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.engine.api.Render;

import java.util.HashMap;
import java.util.Map;

public class PageNode implements Page {
    private final App app;
    private final String uri;
    private final Bundle startParams;
    private final Bundle sceneParams = new Bundle();
    private final Map<Class<?>, Object> data = new HashMap<>();
    /** Node ids, shared by apps and pages. */
    static final java.util.concurrent.atomic.AtomicLong NEXT_NODE_ID = new java.util.concurrent.atomic.AtomicLong(1);
    private final long nodeId = NEXT_NODE_ID.getAndIncrement();
    private static final java.util.concurrent.atomic.AtomicInteger NEXT_PAGE_ID = new java.util.concurrent.atomic.AtomicInteger(1);
    private final int pageId = NEXT_PAGE_ID.getAndIncrement();

    public PageNode(App app, String uri, Bundle startParams) {
        this.app = app;
        this.uri = uri;
        this.startParams = startParams;
    }

    @Override
    public long getNodeId() {
        return nodeId;
    }

    @Override
    public int getPageId() {
        return pageId;
    }

    @Override
    public App getApp() {
        return app;
    }

    @Override
    public String getPageURI() {
        return uri;
    }

    @Override
    public String getOriginalURI() {
        return uri;
    }

    @Override
    public Bundle getStartParams() {
        return startParams;
    }

    @Override
    public Bundle getSceneParams() {
        return sceneParams;
    }

    @Override
    public PageContext getPageContext() {
        return null;
    }

    @Override
    public Render getRender() {
        return null;
    }

    @Override
    public <T> T getData(Class<T> clazz) {
        return clazz.cast(data.get(clazz));
    }

    @Override
    public <T> void setData(Class<T> clazz, T value) {
        data.put(clazz, value);
    }

    @Override
    public void show(Bundle params) {
    }

    @Override
    public void exit(boolean withAnimation) {
        app.removeChild(this);
    }

    @Override
    public void destroy() {
    }

    /** No render loads anything here. */
    @Override
    public boolean isPageLoaded() {
        return false;
    }
}
