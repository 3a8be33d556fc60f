/*
 * Encrypts and decrypts strings through the Security Guard static data encryption component, using
 * one fixed key name. Neither method throws when the input is empty or the SDK pieces are
 * unavailable. The two differ on a null result: encryption returns the input, decryption returns
 * "".
 */
package com.taobao.message.kit.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;

public class SecUtils {

    private static String SECURITY_GUARD_ENCRYPT_KEY = "tbwangwang_security1";

    /**
     * Returns the input unchanged when it is null or empty, when no manager or component is
     * available, or when encryption yields null. A returned value may therefore still be the
     * plaintext.
     */
    public static String encryptBySecurityGuard(Context context, String sourceInfo) {
        String cipherText = sourceInfo;

        if (TextUtils.isEmpty(sourceInfo)) {
            return cipherText;
        }

        SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(context);
        if (null == securityGuardManager) {
            return cipherText;
        }

        IStaticDataEncryptComponent staticDataEncryptComp = securityGuardManager.getStaticDataEncryptComp();
        if (staticDataEncryptComp == null) {
            return cipherText;
        }

        cipherText = staticDataEncryptComp.staticSafeEncrypt(16, SECURITY_GUARD_ENCRYPT_KEY, sourceInfo);
        if (cipherText == null) {
            Log.e("encryptBySecurityGuard", "encryptBySecurityGuard error, result is null");
            return sourceInfo;
        }

        return cipherText;
    }


    /**
     * Returns the input unchanged for empty input or a missing manager or component, but "" when
     * decryption yields null.
     */
    public static String decryptBySecurityGuard(Context context, String encryptData) {
        String sourceText = encryptData;

        if (TextUtils.isEmpty(encryptData)) {
            return sourceText;
        }

        SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(context);
        if (null == securityGuardManager) {
            return sourceText;
        }

        IStaticDataEncryptComponent staticDataEncryptComp = securityGuardManager.getStaticDataEncryptComp();
        if (staticDataEncryptComp == null) {
            return sourceText;
        }

        sourceText = staticDataEncryptComp.staticSafeDecrypt(16, SECURITY_GUARD_ENCRYPT_KEY, encryptData);
        if (sourceText == null) {
            Log.e("encryptBySecurityGuard", "decryptBySecurityGuard error, result is null, will return '' ");
            return "";
        }

        return sourceText;
    }

}
