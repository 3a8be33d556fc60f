// Stand-in for AliWeex's AliWXSDKEngine: starts the Weex engine; the stand-in engine needs no start.
package com.alibaba.aliweex;

public class AliWXSDKEngine {
    public static void initSDKEngine() {
    }
}
