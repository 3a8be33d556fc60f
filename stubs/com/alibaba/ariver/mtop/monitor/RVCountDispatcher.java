// Stand-in for Ariver's RVCountDispatcher: counts the render's resource events (1 = request, 2 = error) by subtype.
package com.alibaba.ariver.mtop.monitor;

import java.util.HashMap;
import java.util.Map;

public class RVCountDispatcher {
    private final Map<Integer, Integer> counts = new HashMap<>();

    public synchronized void dispatch(ResourceEvent event) {
        if (event == null) {
            return;
        }
        Integer n = counts.get(event.subtype);
        counts.put(event.subtype, n == null ? 1 : n + 1);
    }

    public synchronized int getCount(int subtype) {
        Integer n = counts.get(subtype);
        return n == null ? 0 : n;
    }

    public static class ResourceEvent {
        public int subtype;
    }
}
