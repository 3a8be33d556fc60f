// Stand-in for the Weex engine's WXSDKInstance: one page instance of the Weex renderer. The stand-in renders
// nothing; it carries the page's id, context, container view and listeners, and runs module calls.
package com.taobao.weex;

import android.content.Context;
import android.view.View;

import com.taobao.weex.common.OnWXScrollListener;
import com.taobao.weex.common.WXModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKInstance {
    private static final AtomicInteger nextId = new AtomicInteger(1);

    private final String instanceId;
    protected Context mContext;
    private View containerView;
    private IWXRenderListener renderListener;
    private final List<OnWXScrollListener> scrollListeners = new ArrayList<>();
    private final Map<String, WXModule> modules = new HashMap<>();
    private boolean destroyed;

    public WXSDKInstance(Context context) {
        this.mContext = context;
        this.instanceId = String.valueOf(nextId.getAndIncrement());
        WXSDKEngine.instances.put(instanceId, this);
    }

    public String getInstanceId() {
        return instanceId;
    }

    public Context getContext() {
        return mContext;
    }

    public View getContainerView() {
        return containerView;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        this.renderListener = listener;
    }

    public void registerOnWXScrollListener(OnWXScrollListener listener) {
        scrollListeners.add(listener);
    }

    public boolean isDestroy() {
        return destroyed;
    }

    /** The module of this name for this page, made on first use. */
    WXModule moduleFor(String name) {
        WXModule module = modules.get(name);
        if (module == null) {
            Class<? extends WXModule> clazz = WXSDKEngine.moduleClass(name);
            if (clazz == null) {
                return null;
            }
            try {
                module = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(name, e);
            }
            module.mWXSDKInstance = this;
            modules.put(name, module);
        }
        return module;
    }

    private String renderedTemplate;
    private String renderedData;

    /** The page's template (source, or URL for renderByUrl) and its data, as last rendered or refreshed. */
    public String getRenderedTemplate() {
        return renderedTemplate;
    }

    public String getRenderedData() {
        return renderedData;
    }

    /**
     * Renders a page: with no renderer here, the page's view is an empty container that the render listener
     * is given (onViewCreated), then told of the render's success.
     */
    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData,
                       com.taobao.weex.common.WXRenderStrategy strategy) {
        renderedTemplate = template;
        renderedData = jsonInitData;
        containerView = new android.widget.FrameLayout(mContext);
        if (renderListener != null) {
            renderListener.onViewCreated(this, containerView);
            // Both listener calls happen inside render() before it returns, and width and height
            // are always 0, unlike Weex, which reports the view and the render's success later,
            // once the JS bundle has run and been laid out.
            renderListener.onRenderSuccess(this, 0, 0);
        }
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData,
                            com.taobao.weex.common.WXRenderStrategy strategy) {
        // The URL is kept as the template and is never fetched, unlike Weex, which downloads the
        // bundle from it before rendering.
        render(pageName, url, options, jsonInitData, strategy);
    }

    public void refreshInstance(String jsonData) {
        renderedData = jsonData;
        if (renderListener != null) {
            // Only the stored data changes, and the listener is told at once with sizes of 0,
            // unlike Weex, which passes the new data to the page's JS and reports its laid-out
            // size.
            renderListener.onRefreshSuccess(this, 0, 0);
        }
    }

    public void onActivityDestroy() {
        destroy();
    }

    public void destroy() {
        destroyed = true;
        renderListener = null;
        scrollListeners.clear();
        modules.clear();
        WXSDKEngine.instances.remove(instanceId);
    }
}
