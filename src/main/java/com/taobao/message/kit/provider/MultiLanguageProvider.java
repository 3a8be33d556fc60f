/*
 * Looks up localized text by key with a default, and reports the current Language.
 */
package com.taobao.message.kit.provider;

/**
 * 多语言文案
 */
public interface MultiLanguageProvider {
    String getString(String key, String defaultVal);

    Language getCurrentLanguage();
}
