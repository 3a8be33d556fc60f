/*
 * One shared instance keeps a list for each page name. Each add sorts the list with the model's
 * comparator, and each read takes a copy under the same lock, so readers never see a list
 * mid-change.
 */
package com.alibaba.ariver.tools.core.jsapimonitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the performance of the JSAPI calls of each page, in the order they were made.
 */
public class RVToolsJsApiMonitor {
    private static final RVToolsJsApiMonitor INSTANCE = new RVToolsJsApiMonitor();

    private final Map<String, List<JsApiPerformanceModel>> mModelsByPage = new ConcurrentHashMap<>();

    public static RVToolsJsApiMonitor getInstance() {
        return INSTANCE;
    }

    public void monitorJsApiPerformance(String page, JsApiPerformanceModel model) {
        // A null page shares one key with an empty name.
        String key = page == null ? "" : page;
        List<JsApiPerformanceModel> models = mModelsByPage.get(key);
        if (models == null) {
            models = new ArrayList<>();
            mModelsByPage.put(key, models);
        }
        synchronized (models) {
            models.add(model);
            // Sorting on every add keeps the order right even when models arrive late; each add
            // sorts the whole list.
            Collections.sort(models, JsApiPerformanceModel.PERFORMANCE_MODEL_COMPARATOR);
        }
    }

    /** A copy of the page's calls, earliest first. */
    public List<JsApiPerformanceModel> getJsApiPerformance(String page) {
        List<JsApiPerformanceModel> models = mModelsByPage.get(page == null ? "" : page);
        if (models == null) {
            return new ArrayList<>();
        }
        synchronized (models) {
            // Callers may iterate the copy without the lock while new calls keep arriving.
            return new ArrayList<>(models);
        }
    }
}
