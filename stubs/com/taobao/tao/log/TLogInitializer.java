// Stand-in for the TLog SDK's TLogInitializer: keeps the RSA key the remote log would use. No log
// is uploaded here.
package com.taobao.tao.log;

public class TLogInitializer {
    private static final TLogInitializer INSTANCE = new TLogInitializer();
    private String rsaPublishKey;

    public static TLogInitializer getInstance() {
        return INSTANCE;
    }

    /** 0: not initialized (the stand-in is never initialized). */
    public int getInitState() {
        return 0;
    }

    public void changeRsaPublishKey(String key) {
        rsaPublishKey = key;
    }
}
