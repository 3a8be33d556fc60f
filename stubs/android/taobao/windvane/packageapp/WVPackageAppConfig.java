// Stand-in for WindVane's WVPackageAppConfig: the offline-package configuration (none in the stand-in).
package android.taobao.windvane.packageapp;

public class WVPackageAppConfig {
}
