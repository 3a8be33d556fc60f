/*
 * Converts a config string to the type of its default value; that type picks the branch.
 */
package com.taobao.message.kit.util;

/**
 * 把配置的文本值转成默认值的类型，转换失败返回默认值
 */
public class ValueUtil {
    @SuppressWarnings("unchecked")
    public static <T> T getValue(String value, T defaultVal) {
        // A null default returns null, since its type cannot be known.
        if (value == null || defaultVal == null) {
            return defaultVal;
        }
        try {
            Object result;
            if (defaultVal instanceof String) {
                // Strings are returned untrimmed.
                result = value;
            } else if (defaultVal instanceof Integer) {
                // Numbers are trimmed first, so " 42 " with default 0 gives 42, while "abc" throws
                // and returns the default.
                result = Integer.valueOf(value.trim());
            } else if (defaultVal instanceof Long) {
                result = Long.valueOf(value.trim());
            } else if (defaultVal instanceof Double) {
                result = Double.valueOf(value.trim());
            } else if (defaultVal instanceof Float) {
                result = Float.valueOf(value.trim());
            } else if (defaultVal instanceof Boolean) {
                // Never throws: anything other than "true" in any letter case, such as "yes",
                // gives false.
                result = Boolean.valueOf(value.trim());
            } else {
                return defaultVal;
            }
            return (T) result;
        } catch (NumberFormatException e) {
            return defaultVal;
        }
    }
}
