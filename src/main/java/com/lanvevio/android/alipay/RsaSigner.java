/*
 * Produces an RSA signature of a UTF-8 string with a PKCS#8 private key given as text, and returns
 * the signature as text from Base64Util2.encode. rsaSign always uses SHA1WithRSA, while
 * rsaSignWithAlgorithm picks SHA256WithRSA or SHA1WithRSA through getSignAlgorithm. Both catch
 * every exception, print the stack trace and return null, so callers must handle a null result.
 */
package com.lanvevio.android.alipay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 签名服务
 * RSASignature
 * <p>
 * 完成授权scope字串的签名
 */
public class RsaSigner {

    /**
     * 授权信息sign内容，默认RSA
     *
     * @param content
     * @param privateKey
     * @return
     */
    public static String rsaSign(String content, String privateKey) {
        String signedStr = null;
        try {
            // Base64Util2.decode must yield the bytes of a PKCS#8 RSA private key; a key in any
            // other form makes generatePrivate throw, and the method returns null.
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64Util2.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            java.security.Signature signature = java.security.Signature.getInstance("SHA1WithRSA");
            signature.initSign(priKey);
            // The content is signed as UTF-8 bytes, so a verifier must hash the same encoding.
            signature.update(content.getBytes("UTF-8"));
            byte[] signed = signature.sign();
            signedStr = Base64Util2.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signedStr;
    }

    /**
     * 授权信息sign内容, 带算法参数的
     *
     * @param content
     * @param privateKey
     * @param isrsa2
     * @return
     */
    public static String rsaSignWithAlgorithm(String content, String privateKey, boolean isrsa2) {
        String signedStr = null;

        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64Util2.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            // The steps are the same as in rsaSign, except that the algorithm name comes from the
            // flag; passing false gives the same result as rsaSign.
            Signature signature = Signature.getInstance(getSignAlgorithm(isrsa2));
            signature.initSign(priKey);
            signature.update(content.getBytes("UTF-8"));
            byte[] signed = signature.sign();
            signedStr = Base64Util2.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return signedStr;
    }

    /**
     * 获取签名算法名称
     *
     * @param isrsa2
     * @return
     */
    private static String getSignAlgorithm(boolean isrsa2) {
        // true maps to SHA256WithRSA, matching sign_type "RSA2" in
        // AlipayRequestSigner.buildAuthParams; false maps to SHA1WithRSA, matching "RSA".
        return isrsa2 ? "SHA256WithRSA" : "SHA1WithRSA";
    }
}
