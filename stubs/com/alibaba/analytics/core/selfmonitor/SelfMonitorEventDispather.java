// Stand-in for the UT analytics core's self-monitor dispatcher: it adds up each kind of event's counts.
package com.alibaba.analytics.core.selfmonitor;

import com.alibaba.analytics.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class SelfMonitorEventDispather {
    private final Map<Integer, Double> totals = new HashMap<>();

    public synchronized void onEvent(SelfMonitorEvent event) {
        if (event == null) {
            return;
        }
        Double total = totals.get(event.type);
        totals.put(event.type, (total == null ? 0 : total) + event.value);
        Logger.d("SelfMonitor", "type", event.type, "value", event.value, "arg", event.arg);
    }
}
