// Stand-in for the UT analytics core's log line builder: a log's fields joined by "||" in LogField order.
package com.alibaba.analytics.core.logbuilder;

import com.alibaba.analytics.core.model.LogField;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class LogAssemble {
    private static final String SEPARATOR = "||";

    public static String assemble(Map<String, String> fields) {
        StringBuilder line = new StringBuilder();
        LogField[] names = LogField.values();
        for (int i = 0; i < names.length; i++) {
            if (i > 0) {
                line.append(SEPARATOR);
            }
            String value = fields == null ? null : fields.get(names[i].toString());
            line.append(value == null ? "" : value);
        }
        return line.toString();
    }

    public static Map<String, String> disassemble(String line) {
        Map<String, String> fields = new HashMap<>();
        if (line == null) {
            return fields;
        }
        String[] values = line.split(Pattern.quote(SEPARATOR), -1);
        LogField[] names = LogField.values();
        for (int i = 0; i < names.length && i < values.length; i++) {
            fields.put(names[i].toString(), values[i]);
        }
        return fields;
    }
}
