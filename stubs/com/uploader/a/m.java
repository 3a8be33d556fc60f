// Stand-in for the Alibaba file-uploader SDK's entry (obfuscated `com.uploader.a.m`): holds the
// context, the app key of each environment and the uploader instance. No upload runs here.
package com.uploader.a;

import android.content.Context;

import com.uploader.b.a_2;

import java.util.HashMap;
import java.util.Map;

public class m {
    private static Context context;
    private static final Map<Integer, String> appKeys = new HashMap<>();
    private static a_2 instance;

    public static void a(Context ctx) {
        context = ctx;
    }

    public static void a(int env, String appKey) {
        appKeys.put(env, appKey);
    }

    public static void a(a_2 uploader) {
        instance = uploader;
    }
}
