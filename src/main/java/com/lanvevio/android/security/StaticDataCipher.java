/*
 * Encrypts and decrypts strings with the security SDK's static-data component. Each call looks the
 * component up again through SecurityGuardManager and throws SecurityException with code 301 if
 * the manager or component is missing. It then passes the fixed first argument 16, the key name
 * and the text.
 */
package com.lanvevio.android.security;

import android.content.Context;

import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;

/**
 * 该Cipher类使用安全组件的静态加密进行加密解密
 */
public class StaticDataCipher {
    private Context context;

    /**
     * 构造
     */
    public StaticDataCipher(Context context) {
        // Keeps the application context rather than the one passed in; a null context leaves the
        // field null, and getEncryptComponent passes that null to the manager.
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    /**
     * 获取StaticDataEncryptComponent
     */
    private IStaticDataEncryptComponent getEncryptComponent() throws SecurityException {
        SecurityGuardManager guardManager = SecurityGuardManager.getInstance(this.context);

        if (guardManager == null) {
            throw new SecurityException(301);
        }


        IStaticDataEncryptComponent encryptComponent = guardManager.getStaticDataEncryptComp();

        if (encryptComponent == null) {
            throw new SecurityException(301);
        }

        return encryptComponent;
    }

    /**
     * 加密
     */
    public String encrypt(String encStr, String fileName) throws SecurityException {
        IStaticDataEncryptComponent component = getEncryptComponent();

        return component.staticSafeEncrypt(16, fileName, encStr);
    }

    /**
     * 解密
     */
    public String decrypt(String deStr, String fileName) throws SecurityException {
        IStaticDataEncryptComponent component = getEncryptComponent();

        return component.staticSafeDecrypt(16, fileName, deStr);
    }
}
