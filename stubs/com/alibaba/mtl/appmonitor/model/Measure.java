// Stand-in for Alibaba's AppMonitor SDK Measure: a named measure with its default, min and max.
package com.alibaba.mtl.appmonitor.model;

public class Measure {
    private final String name;
    private final Double defaultValue;
    private final Double min;
    private final Double max;

    /** A measure with no default and no bounds. */
    public Measure(String name) {
        this(name, null, null, null);
    }

    public Measure(String name, Double defaultValue, Double min, Double max) {
        this.name = name;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
    }

    public String getName() {
        return name;
    }
}
