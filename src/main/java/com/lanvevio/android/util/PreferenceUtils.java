/*
 * Reads and writes values in two SharedPreferences stores taken from AppDelegate: the app store
 * when isAppPreference is true, the user store otherwise. Overloads without that flag use the user
 * store. Strings and ints are encrypted with SecurityCenter before storing and decrypted after
 * reading, booleans are stored as plain values, and objects are Java-serialized and Base64-encoded
 * without encryption. Because ints are stored as encrypted strings, they can only be read back
 * through getInt here.
 */
package com.lanvevio.android.util;

import android.content.SharedPreferences;
import android.util.Base64;

import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.log.Logger;
import com.lanvevio.android.security.SecurityCenter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 用来操作SharedPreference中的键结点
 */
public class PreferenceUtils {

    public static final String TAG = PreferenceUtils.class.getSimpleName();

    /**
     * 获取当前的用户id
     */
    public static String getUserId() {
        // The user id lives in the app store, while credentials (below) live in the user store.
        return getString("user_id", "", true);
    }

    /**
     * 获取当前的用户凭证
     */
    public static String getUserCredentials() {
        return getString("user_credentials", "", false);
    }

    /**
     * 移除userId
     */
    public static void removeUserId() {
        // Removal writes an encrypted empty string instead of deleting the key.
        putString("user_id", "", true);
    }

    /**
     * 移除userCredentials
     */
    public static void removeUserCredentials() {
        putString("user_credentials", "", false);
    }

    /**
     * 保存用户凭证
     */
    public static void setUserCredentials(String uc) {
        putString("user_credentials", uc, false);
    }

    public static void putInt(String key, int value, boolean isAppPreference) {
        // The int becomes its decimal text before encryption, e.g. 42 is stored as the encrypted
        // form of "42". apply writes to disk asynchronously.
        String content = SecurityCenter.encrypt(AppDelegate.app, String.valueOf(value));
        if (isAppPreference) {
            AppDelegate.getAppPreferences().edit().putString(key, content).apply();
        } else {
            AppDelegate.getUserPreferences().edit().putString(key, content).apply();
        }
    }

    public static void putString(String key, String value, boolean isAppPreference) {
        // Nothing is saved when there is no application object.
        if (AppDelegate.app == null) {
            return;
        }
        String content = SecurityCenter.encrypt(AppDelegate.app.getApplicationContext(), value);
        if (isAppPreference) {
            AppDelegate.getAppPreferences().edit().putString(key, content).apply();
        } else {
            AppDelegate.getUserPreferences().edit().putString(key, content).apply();
        }
    }

    public static void putBoolean(String key, boolean value, boolean isAppPreference) {
        if (isAppPreference) {
            AppDelegate.getAppPreferences().edit().putBoolean(key, value).apply();
        } else {
            AppDelegate.getUserPreferences().edit().putBoolean(key, value).apply();
        }
    }

    public static void putInt(String key, int value) {
        putInt(key, value, false);
    }

    public static void putString(String key, String value) {
        putString(key, value, false);
    }

    public static void putBoolean(String key, boolean value) {
        putBoolean(key, value, false);
    }

    public static int getInt(String key, int defValue, boolean isAppPreference) {
        // If the decrypted text does not parse, a warning is logged and defValue is returned. For
        // example, stored text "abc" yields defValue.
        String content = getString(key, "", isAppPreference);
        try {
            defValue = Integer.valueOf(content);
        } catch (Exception e) {
            Logger.getInstance().warn(TAG, "parse int error");
        }

        return defValue;
    }

    public static String getString(String key, String defValue, boolean isAppPreference) {
        String content = isAppPreference ? AppDelegate.getAppPreferences().getString(key, defValue) : AppDelegate.getUserPreferences().getString(key, defValue);
        // When the key is missing, defValue itself is passed through decrypt, so the result is
        // whatever decrypt makes of the default.
        return SecurityCenter.decrypt(AppDelegate.app, content.replaceAll("\\n", ""));
    }

    public static boolean getBoolean(String key, boolean defValue, boolean isAppPreference) {
        return isAppPreference ? AppDelegate.getAppPreferences().getBoolean(key, defValue)
                : AppDelegate.getUserPreferences().getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return getInt(key, defValue, false);
    }

    public static String getString(String key, String defValue) {
        return getString(key, defValue, false);
    }

    public static String getString(String key) {
        return getString(key, "", false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getBoolean(key, defValue, false);
    }

    public static void putObject(String key, Object object, boolean isAppPreference) {

        SharedPreferences preferences;
        if (isAppPreference) {
            preferences = AppDelegate.getAppPreferences();
        } else {
            preferences = AppDelegate.getUserPreferences();
        }
        String object_base64;
        if (object == null) {
            // A null object deletes the key. commit writes synchronously.
            preferences.edit().remove(key).commit();
        } else {
            ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = null;
            try {
                objectOutputStream = new ObjectOutputStream(arrayOutputStream);
                // The object and everything it references must be Serializable. An IOException
                // prints its trace and returns, leaving the stored value unchanged.
                objectOutputStream.writeObject(object);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            // Base64.DEFAULT inserts line breaks, and decode on read accepts them.
            object_base64 = new String(Base64.encode(arrayOutputStream.toByteArray(),
                    Base64.DEFAULT));

            try {
                arrayOutputStream.close();
                objectOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, object_base64);
            editor.commit();
        }
    }

    public static Object getObject(String key, boolean isAppPreference) {

        SharedPreferences preferences;
        if (isAppPreference) {
            preferences = AppDelegate.getAppPreferences();
        } else {
            preferences = AppDelegate.getUserPreferences();
        }
        Object object = null;
        try {
            String object_base64 = preferences.getString(key, "");
            // A missing or empty entry yields null.
            if ((object_base64 != null) && (!object_base64.equals(""))) {
                byte[] base64Bytes = Base64.decode(object_base64.getBytes(),
                        Base64.DEFAULT);
                ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(
                        base64Bytes);
                ObjectInputStream objectInputStream = new ObjectInputStream(
                        arrayInputStream);

                // Any failure here, such as bad Base64 or an unknown class, is caught and null is
                // returned. Callers must cast the result to the type they stored.
                Object readObject = objectInputStream.readObject();
                arrayInputStream.close();
                objectInputStream.close();
                object = readObject;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

}
