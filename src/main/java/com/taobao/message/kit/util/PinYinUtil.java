/*
 * Converts Chinese text into pinyin strings for display and sorting. A shared PinyinTable maps
 * each ideograph's uppercase hex code to a comma-separated list of readings. The table is loaded
 * when the class initialises and reloaded if found empty, and only the first reading is ever used.
 * convert builds either full pinyin or initials, and getFirstChar and pinyinCompare build on it to
 * give an index letter and a sort order.
 */
package com.taobao.message.kit.util;

import android.text.TextUtils;

public class PinYinUtil {

    private static PinyinTable pinyinTable = new PinyinTable();
    static {
        pinyinTable.init();
    }

    /**
     * True only for ASCII letters; accented and non-Latin letters give false.
     */
    public static boolean isLetter(char c) {
        return String.valueOf(c).matches("[a-zA-Z]");
    }

    /**
     * The key is the char's code in uppercase hex, e.g. U+4E2D gives "4E2D". The method returns
     * null when the table has no entry, else every reading split on commas.
     */
    private static String[] getHanyuPinyins(char c) {
        if(pinyinTable.isEmpty()){
            pinyinTable.init();
        }
        String key = Integer.toHexString((int) c).toUpperCase();
        String value = (String) pinyinTable.get(key);
        return value == null ? null : value.split(",");
    }

    private static String convert(String s, boolean isShort) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        StringBuilder pyBuilder = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // && binds tighter than ||, so only U+3007 and the range U+4E00 to U+9FA5 are looked
            // up. Any other char, such as 'a' or '7', is copied unchanged.
            if ('\u3007' != c && '\u4e00' > c || c > '\u9fa5') {
                pyBuilder.append(c);
            } else {
                String[] pys = getHanyuPinyins(c);
                // An ideograph missing from the table is kept as the original character.
                if (pys == null || pys.length == 0) {
                    pyBuilder.append(c);
                } else {
                    if (pys.length > 0) {
                        // The short form keeps only the first letter of the first reading and adds
                        // nothing when that reading is empty.
                        if (isShort) {
                            if (!"".equals(pys[0])) {
                                pyBuilder.append(pys[0].charAt(0));
                            }
                        } else {
                            pyBuilder.append(pys[0]);
                        }
                    }
                }

            }
        }
        return pyBuilder.toString();
    }

    public static String getSimplePinyin(String s) {
        return convert(s, true);
    }

    public static String getFullPinyin(String s) {
        return convert(s, false);
    }


    /**
     * Gives the uppercase first letter of the simple pinyin, or '#' for null or empty input or a
     * non A–Z result. For example, "abc" gives 'A' and "1a" gives '#'.
     */
    public static char getFirstChar(String s) {
        char index = '#';
        if (!TextUtils.isEmpty(s)) {
            char key = getSimplePinyin(s).charAt(0);
            key = Character.toUpperCase(key);
            if (key >= 'A' && key <= 'Z') {
                index = key;
            }
        }
        return index;
    }

    /**
     * Returns true when o1 sorts at or after o2. An empty o1 gives true and an empty o2 gives
     * false. At first only the first character of each string is converted.
     */
    public static boolean pinyinCompare(String o1, String o2) {
        if (o1 == null || o1.length() == 0) {
            return true;
        }
        if (o2 == null || o2.length() == 0) {
            return false;
        }
        String py1 = getFullPinyin(o1.substring(0, 1)).toUpperCase();
        String py2 = getFullPinyin(o2.substring(0, 1)).toUpperCase();
        char ch1 = py1.charAt(0);
        char ch2 = py2.charAt(0);
        //other > [A~Z]
        if (ch1 >= 'A' && ch1 <= 'Z' || ch2 < 'A' || ch2 > 'Z') {
            if (ch2 >= 'A' && ch2 <= 'Z' || ch1 < 'A' || ch1 > 'Z') {
                if (ch1 != ch2) {
                    return ch1 > ch2;
                }
                // When the first characters' pinyins differ, a pinyin that extends the other sorts
                // after it, e.g. ZHANG after ZHA. Equal pinyins fall back to the raw char codes,
                // so different ideographs with one reading still get a fixed order.
                if (!py1.equals(py2)) {
                    if (py1.startsWith(py2)) {
                        return true;
                    }
                    if (py2.startsWith(py1)) {
                        return false;
                    }
                } else {
                    int f = o1.charAt(0) - o2.charAt(0);
                    if (f != 0) {
                        return f > 0;
                    }
                }
                // Remaining ties go to the first-character pinyin, then the full pinyin of the
                // whole strings, then plain String order. Equal strings therefore return true.
                int c = py1.compareTo(py2);
                if (c != 0) {
                    return c > 0;
                }
                c = getFullPinyin(o1).toUpperCase().compareTo(getFullPinyin(o2).toUpperCase());
                if (c != 0) {
                    return c > 0;
                }
                return o1.compareTo(o2) >= 0;
            }
            return false;
        }
        return true;
    }

}
