/*
 * Mirrors the four ZXing QR Modes used here, giving each a fixed id from 0 to 3 and converting
 * between id, this enum and Mode. Unrecognised input at either entry point falls back to BYTE.
 */
package com.alipay.android.phone.wallet.mixedencoder;

import com.google.zxing.qrcode.decoder.Mode;

public enum EncodeMode {
    NUMERIC(0),
    ALPHANUMERIC(1),
    BYTE(2),
    KANJI(3);

    private final int id;

    EncodeMode(int id) {
        this.id = id;
    }

    /**
     * Overloads the implicit valueOf(String). Any id outside 0 to 3, e.g. 7 or -1, yields BYTE.
     */
    public static EncodeMode valueOf(int id) {
        EncodeMode mode;
        switch (id) {
            case 0:
                mode = NUMERIC;
                break;
            case 1:
                mode = ALPHANUMERIC;
                break;
            case 2:
                mode = BYTE;
                break;
            case 3:
                mode = KANJI;
                break;
            default:
                mode = BYTE;
                break;
        }
        return mode;
    }


    public int getId() {
        return id;
    }

    /**
     * Because every constant carries an id from 0 to 3, each one maps to its matching Mode.
     */
    public Mode toRealMode() {
        Mode mode;
        switch (id) {
            case 0:
                mode = Mode.NUMERIC;
                break;
            case 1:
                mode = Mode.ALPHANUMERIC;
                break;
            case 2:
                mode = Mode.BYTE;
                break;
            case 3:
                mode = Mode.KANJI;
                break;
            default:
                mode = Mode.BYTE;
                break;
        }
        return mode;
    }

    /**
     * Any other Mode value, or null, yields BYTE, since the chain compares by reference.
     */
    public static EncodeMode fromRealMode(Mode realmode) {
        return realmode == Mode.NUMERIC ? NUMERIC :
                realmode == Mode.ALPHANUMERIC ? ALPHANUMERIC :
                        realmode == Mode.BYTE ? BYTE :
                                realmode == Mode.KANJI ? KANJI :
                                        BYTE;
    }
}
