// Stand-in for the TLog SDK's TLogInitializer: keeps the RSA key the remote log would use. No log
// is uploaded here.
package com.taobao.tao.log;

public class TLogInitializer {
    private static final TLogInitializer INSTANCE = new TLogInitializer();
    private String rsaPublishKey;

    public static TLogInitializer getInstance() {
        return INSTANCE;
    }

    public void changeRsaPublishKey(String key) {
        rsaPublishKey = key;
    }
}
