// Stand-in for Ariver's EmbedViewManager: the native views embedded in one page, by id.
package com.alibaba.ariver.engine.api.embedview;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EmbedViewManager {
    private final Map<String, IEmbedView> views = new LinkedHashMap<>();

    public synchronized void addEmbedView(String viewId, IEmbedView view) {
        views.put(viewId, view);
    }

    public synchronized IEmbedView findEmbedView(String viewId) {
        return views.get(viewId);
    }

    public synchronized void removeEmbedView(String viewId) {
        views.remove(viewId);
    }

    public synchronized List<IEmbedView> findAllEmbedView() {
        return new ArrayList<>(views.values());
    }
}
