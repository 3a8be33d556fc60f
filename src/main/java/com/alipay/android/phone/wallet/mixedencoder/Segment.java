/*
 * A run of input characters, from start for length characters, encoded in one QR mode.
 */
package com.alipay.android.phone.wallet.mixedencoder;

import com.google.zxing.qrcode.decoder.Mode;

public class Segment {
    public int start;
    public int length;
    public Mode mode;

    Segment(int start, int length, Mode mode) {
        this.start = start;
        this.length = length;
        this.mode = mode;
    }
}
