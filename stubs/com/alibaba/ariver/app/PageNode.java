// Stand-in for the Ariver page node: one page of an AppNode, with the render its app's engine made for it.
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
    private Render render;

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

    private PageContext pageContext;

    @Override
    public PageContext getPageContext() {
        return pageContext;
    }

    /** The views the page is shown in (an embedding host's). */
    public void setPageContext(PageContext pageContext) {
        this.pageContext = pageContext;
    }

    @Override
    public Render getRender() {
        return render;
    }

    public void setRender(Render render) {
        this.render = render;
    }

    @Override
    public com.alibaba.ariver.kernel.api.node.Node getParentNode() {
        return app;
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
        if (render instanceof com.alibaba.ariver.engine.BaseRenderImpl) {
            ((com.alibaba.ariver.engine.BaseRenderImpl) render).destroy();
        }
    }

    /** Whether the page's render finished loading it. */
    @Override
    public boolean isPageLoaded() {
        if (render instanceof com.alibaba.ariver.engine.BaseRenderImpl) {
            com.alibaba.ariver.engine.api.common.CommonBackPerform perform = ((com.alibaba.ariver.engine.BaseRenderImpl) render).getBackPerform();
            return perform != null && perform.getPageStatus() == com.alibaba.ariver.engine.api.common.CommonBackPerform.FINISHED;
        }
        return false;
    }
}
