/*
 * Computes MD5 digests as 32-character lowercase hex text in two ways: Md5 hashes the UTF-8 bytes
 * and returns an empty string if MD5 is unavailable, while get32MD5 hashes the platform default
 * charset bytes and returns null on any exception, including a null input.
 */
package com.lanvevio.android.entity;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GetMD5 {

    public static String Md5(String sourceString){
        String result = "";
        try{
            MessageDigest mdDigest = MessageDigest.getInstance("MD5");// 获取实例
            try{
                mdDigest.update(sourceString.getBytes("UTF-8"));//指定UTF-8编码
            }catch(UnsupportedEncodingException e){
                e.printStackTrace();
            }
            byte[] output = mdDigest.digest();
            StringBuffer sbresult = new StringBuffer("");
            for(int i=0;i<output.length;i++){
                int j = output[i];
                // Maps the signed byte into 0 to 255 and pads values below 16, so byte -1 becomes
                // "ff" and byte 10 becomes "0a".
                if(j<0){
                    j+=256;
                }
                if(j<16){
                    sbresult.append("0");//小于16补0
                }
                sbresult.append(Integer.toHexString(j));
            }
            result = sbresult.toString();
        }catch(NoSuchAlgorithmException e){
            e.printStackTrace();
        }
        return result;
    }

    // 生成Md5
    public static String get32MD5(String s) {
        char hexDigits[]={'0','1','2','3','4','5','6','7','8','9',
                'a','b','c','d','e','f'};
        try {
            byte[] strTemp = s.getBytes();
            // 使用MD5摘要
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest(); // 计算摘要。
            int j = md.length;
            // 哈希值
            char str[] = new char[j * 2];
            int k=0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i]; // 取第i个字节
                // The byte widens with its sign, but the mask keeps only bits 4 to 7: byte -2
                // (0xFE) gives index 15, 'f', then the low nibble 14 gives 'e'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf]; // 取高4位
                str[k++] = hexDigits[byte0 & 0xf]; // 再取底4位。
            }
            // 换后的结果转换为字符串
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }
}
