/*
 * Supported languages with their lowercase codes, mappable back from a code.
 */
package com.taobao.message.kit.provider;

import android.text.TextUtils;

/**
 * 支持的语言
 */
public enum  Language {

    TH("th"),
    EN("en"),
    ID("id"),
    VI("vi");

    private String code;

    Language(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Case-sensitive search; an unknown or null code returns null, so EN gives null.
     */
    public static Language valueOfCode(String code) {
        for (Language language : values()) {
            if (TextUtils.equals(language.getCode(), code)) {
                return language;
            }
        }
        return null;
    }
}
