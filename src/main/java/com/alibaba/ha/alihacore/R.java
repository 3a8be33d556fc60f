package com.alibaba.ha.alihacore;

public final class R {

    public static final class bool {

        /**
         * Is build for test?
         */

        public static final int alihacore_test = 0x7f0d0004;
        /**
         * Is build for test?
         */
        public static final int alihaprotocol_test = 0x7f0d0005;
    }

}
