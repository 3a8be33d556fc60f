/*
 * Copies a String-keyed map into a Bundle, choosing a typed put for each value.
 */
package com.alibaba.aliflutter.utils;

import android.os.Bundle;
import android.util.Log;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

public class ConvertUtils {

    public static Bundle mapToBundle(Map<String, Object> map) {
        Bundle bundle = null;
        // Null or empty input yields null, not an empty Bundle.
        if (map != null && !map.isEmpty()) {
            bundle = new Bundle();
            Iterator iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String key = (String) entry.getKey();
                Object value = entry.getValue();
                if (value == null) {
                    // A null value is still stored, so the key exists in the Bundle with a null
                    // value.
                    bundle.putSerializable(key, null);
                } else if (value instanceof int[]) {
                    bundle.putIntArray(key, (int[]) value);
                } else if (value instanceof Short) {
                    bundle.putShort(key, (Short) value);
                } else if (value instanceof Serializable) {
                    // Other serializable values such as String, Integer or Boolean all go through
                    // putSerializable.
                    bundle.putSerializable(key, (Serializable) value);
                } else {
                    // Values that are not serializable are logged and left out of the Bundle.
                    Log.w("ALiFlutter", "ConvertUtils -> unSupport Serializable for key" + key);
                }
            }
        }
        return bundle;
    }
}
