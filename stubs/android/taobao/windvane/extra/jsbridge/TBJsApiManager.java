// Stand-in for WindVane's TBJsApiManager: registers the Taobao JS APIs; the stand-in has none.
package android.taobao.windvane.extra.jsbridge;

public class TBJsApiManager {
    public static void initJsApi() {
    }
}
