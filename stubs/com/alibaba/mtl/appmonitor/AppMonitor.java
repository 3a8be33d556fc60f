// Stand-in for Alibaba's AppMonitor (APM) SDK: measure sets registered per module/point and the values
// committed for them, kept in memory (the upload service is not part of the stand-in).
package com.alibaba.mtl.appmonitor;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppMonitor {
    private static final Map<String, MeasureSet> registered = new HashMap<>();
    private static final Map<String, DimensionSet> registeredDimensions = new HashMap<>();

    public static synchronized void register(String module, String monitorPoint, MeasureSet measures) {
        registered.put(module + "/" + monitorPoint, measures);
    }

    public static synchronized void register(String module, String monitorPoint, MeasureSet measures, DimensionSet dimensions) {
        registered.put(module + "/" + monitorPoint, measures);
        registeredDimensions.put(module + "/" + monitorPoint, dimensions);
    }

    public static class Stat {
        private static final List<Object[]> committed = new ArrayList<>();

        public static synchronized void commit(String module, String monitorPoint, DimensionValueSet dimensions, MeasureValueSet values) {
            committed.add(new Object[]{module, monitorPoint, dimensions, values});
        }
    }
}
