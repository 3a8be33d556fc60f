// Stand-in for the Ariver app node that the host makes when a mini app opens: its start params, data
// and a stack of page nodes. Made in an activity, it makes the app's engine (the container's
// TriverEngineImpl, by class name) and, for each page it opens, the engine's render, which it sets up
// and asks to load the page's url; the renders follow the activity's life cycle (no JS worker is made).
package com.alibaba.ariver.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.BaseEngineImpl;
import com.alibaba.ariver.engine.BaseRenderImpl;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.engine.api.bridge.NativeBridge;
import com.alibaba.ariver.engine.common.bridge.DefaultNativeBridge;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVExtensionService;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppNode implements App {
    private String appId;
    private String startUrl;
    private Bundle startParams;
    private final Bundle sceneParams = new Bundle();
    private final long startToken = System.currentTimeMillis();
    private WeakReference<Activity> activity;
    private final List<Page> pages = new ArrayList<>();
    private final Map<Class<?>, Object> data = new HashMap<>();
    private boolean exited;
    private final long nodeId = PageNode.NEXT_NODE_ID.getAndIncrement();

    /** The engine the host makes for an app; a class not in the build leaves the app without one. */
    static final String ENGINE_CLASS = "com.alibaba.triver.engine.TriverEngineImpl";
    private BaseEngineImpl engine;

    public AppNode(String appId, String startUrl, Bundle startParams, Activity activity) {
        this(appId, startUrl, startParams, activity, true);
    }

    /**
     * renderNow false: the host first gives the app its context (and the page its page context), then
     * calls startFirstPage().
     */
    public AppNode(String appId, String startUrl, Bundle startParams, Activity activity, boolean renderNow) {
        this.appId = appId;
        this.startUrl = startUrl;
        this.startParams = startParams == null ? new Bundle() : startParams;
        this.activity = new WeakReference<>(activity);
        PageNode first = new PageNode(this, startUrl, this.startParams);
        pages.add(first);
        if (activity != null) {
            engine = createEngine();
            if (engine != null) {
                activity.registerActivityLifecycleCallbacks(new RenderLifecycle());
                if (renderNow) {
                    startRender(first);
                }
            }
        }
    }

    /**
     * Makes the engine and starts it as a host does before the first render: init with the app's start
     * params (TriverEngineImpl answers at once here); an engine whose init fails is destroyed and the app
     * goes without one (no render).
     */
    private BaseEngineImpl createEngine() {
        try {
            BaseEngineImpl made = (BaseEngineImpl) Class.forName(ENGINE_CLASS).getConstructor(String.class, Node.class).newInstance(appId, this);
            com.alibaba.ariver.engine.api.bridge.model.InitParams initParams = new com.alibaba.ariver.engine.api.bridge.model.InitParams();
            initParams.startParams = startParams;
            final boolean[] started = new boolean[1];
            made.init(initParams, new com.alibaba.ariver.engine.api.bridge.model.EngineInitCallback() {
                @Override
                public void initResult(boolean success, String message) {
                    started[0] = success;
                    com.alibaba.ariver.kernel.common.utils.RVLogger.d("AppNode", "engine init " + success + ": " + message);
                }
            });
            if (!started[0]) {
                made.destroy();
                return null;
            }
            return made;
        } catch (ClassNotFoundException e) {
            return null;
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The engine's render for the page, set up and loading the page's url. */
    private void startRender(PageNode page) {
        Activity a = activity.get();
        if (engine == null || a == null || page.getPageURI() == null) {
            return;
        }
        CreateParams createParams = new CreateParams();
        createParams.startParams = page.getStartParams();
        if (page.getPageContext() instanceof com.alibaba.ariver.app.view.EmbedPageContext) {
            createParams.containerWidth = ((com.alibaba.ariver.app.view.EmbedPageContext) page.getPageContext()).getContentViewWidth();
            createParams.containerHeight = ((com.alibaba.ariver.app.view.EmbedPageContext) page.getPageContext()).getContentViewHeight();
        }
        Render render = engine.createRender(a, page, createParams);
        page.setRender(render);
        if (render instanceof BaseRenderImpl) {
            ((BaseRenderImpl) render).init();
            LoadParams loadParams = new LoadParams();
            loadParams.url = page.getPageURI();
            ((BaseRenderImpl) render).load(loadParams);
        }
    }

    /** Renders the first page (of an app made with renderNow false). */
    public void startFirstPage() {
        if (!pages.isEmpty() && pages.get(0) instanceof PageNode && pages.get(0).getRender() == null) {
            startRender((PageNode) pages.get(0));
        }
    }

    private AppContext appContext;

    public void setAppContext(AppContext appContext) {
        this.appContext = appContext;
    }

    /** The app's engine, if one was made. */
    public BaseEngineImpl getEngine() {
        return engine;
    }

    private Page dropPage(Page page) {
        page.destroy();
        return page;
    }

    /** Destroys the pages' renders and the engine (the activity is gone). */
    public void destroy() {
        for (Page page : pages) {
            page.destroy();
        }
        if (engine != null) {
            engine.destroy();
        }
    }

    /** Tells the top page's render when the activity shows and hides, and ends all when it is destroyed. */
    private class RenderLifecycle implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity a) {
            Page page = getActivePage();
            if (page != null && page.getRender() instanceof BaseRenderImpl) {
                ((BaseRenderImpl) page.getRender()).onResume();
            }
        }

        @Override
        public void onActivityPaused(Activity a) {
            Page page = getActivePage();
            if (page != null && page.getRender() instanceof BaseRenderImpl) {
                ((BaseRenderImpl) page.getRender()).onPause();
            }
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            a.unregisterActivityLifecycleCallbacks(this);
            destroy();
        }

        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }
    }

    /** A temporary node of the app manager, set up by init (no activity, no page until then). */
    public AppNode(com.alibaba.ariver.app.api.AppManager appManager) {
        this.startParams = new Bundle();
        this.activity = new WeakReference<>(null);
    }

    @Override
    public void init(String appId, Bundle startParams, Bundle sceneParams) {
        this.appId = appId;
        this.startParams = startParams == null ? new Bundle() : startParams;
        this.startUrl = this.startParams.getString("ori_url");
        if (sceneParams != null) {
            this.sceneParams.putAll(sceneParams);
        }
        if (pages.isEmpty()) {
            pages.add(new PageNode(this, startUrl, this.startParams));
        }
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getStartUrl() {
        return startUrl;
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
    public long getStartToken() {
        return startToken;
    }

    @Override
    public AppContext getAppContext() {
        return appContext;
    }

    @Override
    public RVEngine getEngineProxy() {
        if (engine != null) {
            return engine;
        }
        return new RVEngine() {
            @Override
            public NativeBridge getBridge() {
                return new DefaultNativeBridge(getExtensionManager());
            }
        };
    }

    @Override
    public ExtensionManager getExtensionManager() {
        return RVProxy.get(RVExtensionService.class).getExtensionManager();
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
    public Page getActivePage() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    @Override
    public Page getPageByIndex(int index) {
        return index >= 0 && index < pages.size() ? pages.get(index) : null;
    }

    @Override
    public int getChildCount() {
        return pages.size();
    }

    @Override
    public int getAlivePageCount() {
        return pages.size();
    }

    @Override
    public boolean isFirstPage() {
        return pages.size() <= 1;
    }

    @Override
    public void removeChild(Page page) {
        if (pages.remove(page)) {
            page.destroy();
        }
    }

    @Override
    public void popPage(JSONObject renderParams) {
        if (pages.size() > 1) {
            dropPage(pages.remove(pages.size() - 1));
        }
    }

    /** index is relative to the top page (-1 pops one page). */
    @Override
    public void popTo(int index, boolean withAnimation, JSONObject renderParams) {
        for (int i = 0; i < -index && pages.size() > 1; i++) {
            dropPage(pages.remove(pages.size() - 1));
        }
    }

    @Override
    public boolean backPressed() {
        if (pages.size() > 1) {
            dropPage(pages.remove(pages.size() - 1));
            return true;
        }
        return false;
    }

    @Override
    public void restartFromServer(Bundle startParams) {
        while (pages.size() > 1) {
            dropPage(pages.remove(pages.size() - 1));
        }
    }

    @Override
    public void exit() {
        exited = true;
        Activity a = activity.get();
        if (a != null) {
            a.finish();
        }
    }

    public boolean isExited() {
        return exited;
    }

    @Override
    public long getNodeId() {
        return nodeId;
    }

    @Override
    public boolean isDestroyed() {
        return exited;
    }

    @Override
    public boolean getBooleanValue(String key) {
        Object value = startParams.get(key);
        if (value == null) {
            value = sceneParams.get(key);
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value != null && ("true".equalsIgnoreCase(value.toString()) || "YES".equalsIgnoreCase(value.toString()));
    }

    public Activity getActivity() {
        return activity.get();
    }

    /**
     * The activity that shows the app, when it starts after the node was made (an app-process launch):
     * the app then gets its engine and its first page's render, as one made in an activity does.
     */
    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
        if (activity != null && engine == null) {
            engine = createEngine();
            if (engine != null) {
                activity.registerActivityLifecycleCallbacks(new RenderLifecycle());
                startFirstPage();
            }
        }
    }

    @Override
    public int getIndexOfChild(Page page) {
        return pages.indexOf(page);
    }

    /** A new page on top of the stack (the host's push), with its render loading the url. */
    public Page pushPage(String url, Bundle params) {
        PageNode page = new PageNode(this, url, params == null ? new Bundle() : params);
        pages.add(page);
        startRender(page);
        return page;
    }
}
