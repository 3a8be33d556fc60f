/*
 * Detects and strips characters that isValidXmlChar rejects, returning the input unchanged when
 * nothing is rejected.
 */
package com.lanvevio.android.tools;

import android.text.TextUtils;

public class TextSanitizer {

    /**
     * check if text has invalid XML character
     *
     * @param text String to check
     * @return true if there's invalid XML character
     */
    public static boolean hasInvalidXmlChar(String text) {
        if (!TextUtils.isEmpty(text)) {
            int len = text.length();
            for (int i = 0; i < len; i++) {
                if (!isValidXmlChar(text.charAt(i)))
                    return true;
            }
        }
        return false;
    }

    private static boolean isValidXmlChar(char c) {
        // The accepted ranges join into one run from 0x20 to 0xFFFD. The only chars rejected are
        // controls below 0x20 other than 0x00, tab, line feed and carriage return, plus 0xFFFE and
        // 0xFFFF. Surrogate halves pass one char at a time.
        return c == 0x00 || /* Tab */
                c == 0x09  || /* New line */
                c == 0x0A  || /* Carriage return */
                c == 0x0D  || /* #x20 to #xD7FF */
                (c >= 0x20 && c <= 0xD7FF) || /* #xE000 to #xFFFD */
                (c >= 0xE000 && c <= 0xFFFD) || /* surrogates encoding #x10000 to #x10FFFF */
                (c >= 0xD800 && c <= 0xDFFF);
    }

    /**
     * Remove invalid XML characters in given text strings
     * @param text given text
     * @return cleaned text
     */
    public static String removeInvalidXmlChars(String text) {
        if (hasInvalidXmlChar(text)) {
            int length = text.length();
            StringBuilder builder = null;
            for (int i = 0; i < length; i++) {
                char c = text.charAt(i);
                if (isValidXmlChar(c)) {
                    if (builder == null) {
                        builder = new StringBuilder(text.length());
                    }
                    builder.append(c);
                }
            }
            if (builder != null && builder.length() != length) {
                text = builder.toString();
            }
        }
        return text;
    }

}
