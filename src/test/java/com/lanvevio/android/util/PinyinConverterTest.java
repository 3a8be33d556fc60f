/*
 * Checks PinyinConverter.toPinyin on mixed, ü-containing, blank and empty input.
 */
package com.lanvevio.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PinyinConverterTest {

    /** Courier names are sorted by this key: toneless lower-case pinyin, ü written as v, other characters lower-cased. */
    @Test
    public void chineseBecomesTonelessPinyinWithV() {
        assertEquals("shunfeng express", PinyinConverter.toPinyin("顺丰 Express"));
        assertEquals("lvse", PinyinConverter.toPinyin("绿色"));
        // Blank input trims to an empty string, while empty input gives null, so callers using
        // this as a sort key see both.
        assertEquals("", PinyinConverter.toPinyin("   "));
        assertNull(PinyinConverter.toPinyin(""));
    }
}
