/*
 * Reads and writes one private preferences file through the application obtained from Env.
 */
package com.taobao.message.kit.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 消息 SDK 的 SharedPreferences 读写
 */
public class SharedPreferencesUtil {
    private static final String NAME = "message_kit_preferences";

    private static SharedPreferences preferences() {
        return Env.getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void addIntSharedPreference(String key, int value) {
        // apply writes to disk in the background, but reads see the new value at once.
        preferences().edit().putInt(key, value).apply();
    }

    public static void addStringSharedPreference(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static String getStringSharedPreference(String key) {
        // Returns null when the key is absent.
        return preferences().getString(key, null);
    }
}
