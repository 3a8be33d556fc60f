// Stand-in for WindVane's WVCoreEventFilter: told when the UC kernel is ready (never, in the stand-in).
package android.taobao.windvane.service;

public class WVCoreEventFilter {
    protected void onUCCorePrepared() {
    }
}
