// Stand-in for WindVane's WVCore: where the UC kernel's V8 library would be; the stand-in has none.
package android.taobao.windvane.extra.core;

public class WVCore {
    private static final WVCore instance = new WVCore();

    public static WVCore getInstance() {
        return instance;
    }

    public String getV8SoPath() {
        return "";
    }
}
