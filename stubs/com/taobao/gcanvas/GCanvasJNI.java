// Stand-in for GCanvas's native renderer loader (GCanvasJNI): the native canvas library is not shipped,
// so nothing is loaded and isLoaded() stays false.
package com.taobao.gcanvas;

public class GCanvasJNI {
    private static boolean loaded;

    public static boolean isLoaded() {
        return loaded;
    }

    public static void load() {
    }

    public static void loadRuntime() {
    }
}
