// Stand-in for the UT A/B test SDK: experiments come from the A/B server, which is not here, so
// no experiment is running and every activation gives an empty variation set.
package com.alibaba.ut.abtest;

import android.content.Context;

import java.util.Map;

public class UTABTest {
    private static UTABConfiguration configuration;

    public static UTABConfiguration.Builder newConfigurationBuilder() {
        return new UTABConfiguration.Builder();
    }

    public static void initialize(Context context, UTABConfiguration config) {
        configuration = config;
    }

    public static VariationSet activate(String component, String module, Map<String, Object> args, Object context) {
        return new VariationSet();
    }
}
