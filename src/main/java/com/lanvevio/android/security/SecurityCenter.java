/*
 * Encrypts and decrypts strings through the security SDK, keyed by appKey. initialize starts the
 * SDK's asynchronous setup and reads the key from its static data store, and a listener sets the
 * static initialized flag when setup reports back. Until that flag is true, encrypt and decrypt
 * only start initialization and return an empty string. After that they pass input to a new
 * StaticDataCipher, log any failure and return an empty string in that case.
 */
package com.lanvevio.android.security;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lanvevio.android.core.ResourceIds;
import com.lanvevio.android.log.Logger;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.initialize.IInitializeComponent;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

public class SecurityCenter {

    private static boolean initialized = false;
    private static String cachedValue = "";
    /**
     * Replaced by loadAppKey when the manager and static data store are available; otherwise this
     * default stays.
     */
    private static String appKey = "123e";

    public static void loadAppKey(Context context) {
        SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(context);
        if (securityGuardManager != null) {
            IStaticDataStoreComponent storeComponent = securityGuardManager.getStaticDataStoreComp();
            if (storeComponent != null) {
                appKey = storeComponent.getAppKeyByIndex(3);
            }
        }
    }


    public static void initialize(Context context) {
        if (!initialized) {
            SecurityInitializer.initSecurityGuard(context, new IInitializeComponent.IInitFinishListener() {
                @Override
                public void onSuccess() {
                    initialized = true;  //初始化成功后回调函数
                }

                @Override
                public void onError() {
                    initialized = false; //初始化失败后回调函数
                }
            });
            // The key is read right after setup is started, without waiting for the listener.
            loadAppKey(context);
        }
    }

    /**
     * 加密
     */
    public static String encrypt(Context context, String s) {
        String enstr = "";

        // Because setup is asynchronous, calls made before onSuccess only start initialization
        // again and return "", so an empty result can mean not ready as well as failed.
        if (!initialized) {
            initialize(context);
            return enstr;
        }

        // Null or empty input is logged and returns ""; so does a SecurityException from the
        // cipher, whose error code is logged.
        if (null != s && 0 != s.length()) {
            try {
                enstr = new StaticDataCipher(context).encrypt(s, appKey);
            } catch (SecurityException ex) {
                Logger.getInstance().error("SecurityCenter", "cipherEncrypt: " + context.getString(ResourceIds.StringIds.error_encrypt) + ", errorCode =" + ex.getErrorCode());
            }
        } else {
            Logger.getInstance().error("SecurityCenter", "cipherEncrypt: " + context.getString(ResourceIds.StringIds.error_input_invalid));
        }

        return enstr;
    }

    public static String decrypt(Context context, String s) {
        String destr = "";

        if (!initialized) {
            initialize(context);
            return destr;
        }


        if (null != s && 0 != s.length()) {
            try {
                destr = new StaticDataCipher(context).decrypt(s, appKey);
            } catch (SecurityException ex) {
                Logger.getInstance().error("SecurityCenter", "cipherDecrypt: " + context.getString(ResourceIds.StringIds.error_decrypt) + ", errorCode =" + ex.getErrorCode());
            }
        } else {
            Logger.getInstance().error("SecurityCenter", "cipherDecrypt: " + context.getString(ResourceIds.StringIds.error_input_invalid));
        }

        return destr;
    }

    /**
     * Made with the no-argument Handler constructor, so it uses the Looper of the thread that
     * loads this class; a message whose what is 2 replaces cachedValue with its String payload.
     */
    static final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 2:
                    cachedValue = (String)(msg.obj);
                    break;

                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };
}
