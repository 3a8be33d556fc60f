// Stand-in for the UT A/B test SDK's Variation: one named value of an experiment.
package com.alibaba.ut.abtest;

public class Variation {
    private final Object value;

    public Variation(Object value) {
        this.value = value;
    }

    public String getValueAsString(String defaultValue) {
        return value == null ? defaultValue : String.valueOf(value);
    }
}
