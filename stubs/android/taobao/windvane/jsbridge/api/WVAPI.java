// Stand-in for WindVane's WVAPI: registers WindVane's own built-in plug-ins; the stand-in has none.
package android.taobao.windvane.jsbridge.api;

public class WVAPI {
    public static void setup() {
    }
}
