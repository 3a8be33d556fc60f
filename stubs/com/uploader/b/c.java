// Stand-in for the Alibaba file-uploader SDK's environment settings (obfuscated `com.uploader.b.c`).
package com.uploader.b;

import android.content.Context;

public class c {
    private final Context context;
    private int env;

    public c(Context context) {
        this.context = context;
    }

    /** environment: 0 online, 1 pre, 2 daily */
    public void a(int env) {
        this.env = env;
    }

    public int getEnv() {
        return env;
    }
}
