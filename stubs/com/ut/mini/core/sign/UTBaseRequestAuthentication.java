// Stand-in for the UT analytics SDK's app-key/secret signer: the sign is the MD5 (hex) of the
// text followed by the app secret.
package com.ut.mini.core.sign;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UTBaseRequestAuthentication implements IUTRequestAuthentication {
    private final String appKey;
    private final String appSecret;

    public UTBaseRequestAuthentication(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    @Override
    public String getAppkey() {
        return appKey;
    }

    @Override
    public String getSign(String toBeSigned) {
        if (toBeSigned == null || appSecret == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((toBeSigned + appSecret).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
