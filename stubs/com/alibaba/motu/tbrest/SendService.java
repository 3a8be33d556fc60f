// Stand-in for the Motu REST send service: it uploads to the Motu server, which is not here;
// init keeps the app's details.
package com.alibaba.motu.tbrest;

import android.content.Context;

public class SendService {
    private static final SendService INSTANCE = new SendService();
    private String appId;
    private String appKey;
    private String appVersion;
    private String channel;
    private String userNick;

    public static SendService getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appKey, String appVersion,
                     String channel, String userNick) {
        this.appId = appId;
        this.appKey = appKey;
        this.appVersion = appVersion;
        this.channel = channel;
        this.userNick = userNick;
    }
}
