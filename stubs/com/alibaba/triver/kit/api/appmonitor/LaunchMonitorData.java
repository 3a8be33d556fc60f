// Stand-in for the Triver kit API's LaunchMonitorData: the named points of a launch, each with the time it was reached.
package com.alibaba.triver.kit.api.appmonitor;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class LaunchMonitorData implements Serializable {
    private final Map<String, Long> points = new LinkedHashMap<>();

    public synchronized void addPoint(String name) {
        points.put(name, System.currentTimeMillis());
    }

    public synchronized void addPoint(String name, long time) {
        points.put(name, time);
    }

    public synchronized boolean containsKey(String name) {
        return points.containsKey(name);
    }

    public synchronized Long get(String name) {
        return points.get(name);
    }

    public synchronized Map<String, Long> getPoints() {
        return new LinkedHashMap<>(points);
    }
}
