/*
 * Loads a bundled properties resource when init is called and strips surrounding parentheses from
 * its values. If init is never called, or the resource is missing, no entries are added.
 */
package com.taobao.message.kit.util;

import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

/**
 * 汉字（Unicode 十六进制）到拼音的对照表，取自 pinyin4j 的 unicode_to_hanyu_pinyin 数据，
 * 值为逗号分隔的带声调拼音，如 "4E2D" -> "zhong1,zhong4"
 */
public class PinyinTable extends Properties {

    public synchronized void init() {
        InputStream in = PinyinTable.class.getResourceAsStream("/pinyindb/unicode_to_hanyu_pinyin.txt");
        if (in == null) {
            return;
        }
        try {
            load(in);
            in.close();
        } catch (java.io.IOException e) {
            MessageLog.e("PinyinTable", "load pinyin table failed: " + e);
            return;
        }
        for (Map.Entry<Object, Object> entry : entrySet()) {
            String value = String.valueOf(entry.getValue());
            // The value "(a,b)" becomes "a,b"; values without both brackets are kept as they are.
            if (value.startsWith("(") && value.endsWith(")")) {
                entry.setValue(value.substring(1, value.length() - 1));
            }
        }
    }
}
