// Stand-in for Alibaba's AppMonitor SDK MeasureValueSet: measure name to value.
package com.alibaba.mtl.appmonitor.model;

import java.util.HashMap;
import java.util.Map;

public class MeasureValueSet {
    private final Map<String, Double> values = new HashMap<>();

    public static MeasureValueSet create() {
        return new MeasureValueSet();
    }

    public MeasureValueSet setValue(String name, double value) {
        values.put(name, value);
        return this;
    }
}
