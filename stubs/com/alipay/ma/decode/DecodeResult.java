// Stand-in for the Alipay MA scan engine's DecodeResult: one decoded code.
package com.alipay.ma.decode;

public class DecodeResult {
    public DecodeType type;
    public String strCode;
    public String encodeCharset;
}
