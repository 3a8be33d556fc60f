// Stand-in for the Ariver app node that the host makes when a mini app opens: its start params, data
// and a stack of page nodes (no engine, render or worker behind them).
package com.alibaba.ariver.app;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.bridge.NativeBridge;
import com.alibaba.ariver.engine.common.bridge.DefaultNativeBridge;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVExtensionService;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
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

    public AppNode(String appId, String startUrl, Bundle startParams, Activity activity) {
        this.appId = appId;
        this.startUrl = startUrl;
        this.startParams = startParams == null ? new Bundle() : startParams;
        this.activity = new WeakReference<>(activity);
        pages.add(new PageNode(this, startUrl, this.startParams));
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
        return null;
    }

    @Override
    public RVEngine getEngineProxy() {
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
        pages.remove(page);
    }

    @Override
    public void popPage(JSONObject renderParams) {
        if (pages.size() > 1) {
            pages.remove(pages.size() - 1);
        }
    }

    /** index is relative to the top page (-1 pops one page). */
    @Override
    public void popTo(int index, boolean withAnimation, JSONObject renderParams) {
        for (int i = 0; i < -index && pages.size() > 1; i++) {
            pages.remove(pages.size() - 1);
        }
    }

    @Override
    public boolean backPressed() {
        if (pages.size() > 1) {
            pages.remove(pages.size() - 1);
            return true;
        }
        return false;
    }

    @Override
    public void restartFromServer(Bundle startParams) {
        while (pages.size() > 1) {
            pages.remove(pages.size() - 1);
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

    @Override
    public int getIndexOfChild(Page page) {
        return pages.indexOf(page);
    }

    /** A new page on top of the stack (the host's push; no render loads it). */
    public Page pushPage(String url, Bundle params) {
        Page page = new PageNode(this, url, params == null ? new Bundle() : params);
        pages.add(page);
        return page;
    }
}
