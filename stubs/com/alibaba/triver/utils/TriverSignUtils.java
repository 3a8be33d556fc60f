// Stand-in for the Triver container's request signing. The signature is made with the Security Guard's secret,
// which can't be had here, so no signature is made (callers then fall back to the MTOP channel).
package com.alibaba.triver.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class TriverSignUtils {
    public static List<String> sortString(Collection<String> strings) {
        List<String> sorted = new ArrayList<>(strings);
        Collections.sort(sorted);
        return sorted;
    }

    public static String generateSignStr(List<String> signContents) {
        return null;
    }
}
