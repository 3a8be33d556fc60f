// Stand-in for WindVane's WVAppParams: the app's key, tag, version and UC keys.
package android.taobao.windvane.config;

public class WVAppParams {
    public String appKey;
    public String appTag;
    public String appVersion;
    public String[] ucsdkappkeySec;
}
