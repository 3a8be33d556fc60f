// Stand-in for the ANet (Alibaba network SDK) session center (obfuscated `anet.channel.k`):
// init(context, appKey, env) records the settings; no long-lived sessions are opened here.
package anet.channel;

import android.content.Context;

import anet.channel.entity.ENV;

public class k_2 {
    private static Context context;
    private static String appKey;
    private static ENV env;

    public static synchronized void a(Context ctx, String key, ENV environment) {
        context = ctx;
        appKey = key;
        env = environment;
    }
}
