// Stand-in for the UT A/B test SDK's VariationSet: the variations of one activated experiment.
package com.alibaba.ut.abtest;

import java.util.HashMap;
import java.util.Map;

public class VariationSet {
    private final Map<String, Variation> variations = new HashMap<>();

    public Variation getVariation(String name) {
        return variations.get(name);
    }
}
