// Stand-in for WindVane's WVPackageAppService: holds the offline-package configuration.
package android.taobao.windvane.packageapp;

public class WVPackageAppService {
    private static WVPackageAppConfig config;

    public static void registerWvPackageAppConfig(WVPackageAppConfig value) {
        config = value;
    }
}
