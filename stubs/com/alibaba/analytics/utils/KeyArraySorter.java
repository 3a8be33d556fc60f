// Stand-in for the UT analytics SDK's key sorter (com.alibaba.analytics): a sorted copy of the keys.
package com.alibaba.analytics.utils;

import java.util.Arrays;
import java.util.Collections;

public class KeyArraySorter {
    private static final KeyArraySorter INSTANCE = new KeyArraySorter();

    public static KeyArraySorter getInstance() {
        return INSTANCE;
    }

    public String[] sortResourcesList(String[] keys, boolean ascending) {
        if (keys == null) {
            return null;
        }
        String[] sorted = keys.clone();
        if (ascending) {
            Arrays.sort(sorted);
        } else {
            Arrays.sort(sorted, Collections.reverseOrder());
        }
        return sorted;
    }
}
