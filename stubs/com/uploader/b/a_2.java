// Stand-in for the Alibaba file-uploader SDK's uploader instance (obfuscated `com.uploader.b.a`),
// made from a context and its environment settings.
package com.uploader.b;

import android.content.Context;

public class a_2 {
    private final Context context;
    private final c settings;

    public a_2(Context context, c settings) {
        this.context = context;
        this.settings = settings;
    }
}
