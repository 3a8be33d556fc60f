// Stand-in for the Alipay MA scan engine's DecodeType: the kinds of code to look for.
package com.alipay.ma.decode;

public enum DecodeType {
    PRODUCT, QRCODE, ALLBARCODE
}
