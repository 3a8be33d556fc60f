// Stand-in for the ACCS (Alibaba push channel) client: there is no ACCS server here; it keeps
// the environment and the config it was given.
package com.taobao.accs;

import android.content.Context;

public class ACCSClient {
    private static int environment;
    private static AccsClientConfig config;

    public static void setEnvironment(Context context, int env) {
        environment = env;
    }

    public static synchronized boolean init(Context context, AccsClientConfig clientConfig) {
        config = clientConfig;
        return true;
    }
}
