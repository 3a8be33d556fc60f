// Stand-in for the UT analytics SDK's UTTracker: keeps each page's properties (and the
// properties handed to the next page) in memory; there is no UT server to send them to.
package com.ut.mini;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class UTTracker {
    private final Map<Object, Map<String, String>> pageProperties = new WeakHashMap<>();
    private final Map<Object, String> pageNames = new WeakHashMap<>();
    private final Map<Object, String> pageUtparams = new WeakHashMap<>();
    private final Map<String, String> nextPageProperties = new HashMap<>();
    private final Map<Object, Boolean> skipped = new WeakHashMap<>();

    public synchronized void pageAppear(Object page, String pageName) {
        if (Boolean.TRUE.equals(skipped.get(page))) {
            return;
        }
        pageAppearDonotSkip(page, pageName);
    }

    public synchronized void pageAppearDonotSkip(Object page, String pageName) {
        pageNames.put(page, pageName);
        if (!nextPageProperties.isEmpty()) {
            properties(page).putAll(nextPageProperties);
            nextPageProperties.clear();
        }
    }

    /**
     * Sends no page event, unlike the real tracker. Only the name is dropped; the page's
     * properties stay.
     */
    public synchronized void pageDisAppear(Object page) {
        pageNames.remove(page);
    }

    public synchronized void skipPage(Object page) {
        skipped.put(page, true);
    }

    public synchronized Map<String, String> getPageProperties(Object page) {
        return pageProperties.get(page);
    }

    public synchronized void updatePageProperties(Object page, Map<String, String> properties) {
        if (page != null && properties != null) {
            properties(page).putAll(properties);
        }
    }

    public synchronized void updatePageUtparam(Object page, String utparam) {
        pageUtparams.put(page, utparam);
    }

    public synchronized void updateNextPageProperties(Map<String, String> properties) {
        if (properties != null) {
            nextPageProperties.putAll(properties);
        }
    }

    private Map<String, String> properties(Object page) {
        Map<String, String> map = pageProperties.get(page);
        if (map == null) {
            map = new HashMap<>();
            pageProperties.put(page, map);
        }
        return map;
    }
}
