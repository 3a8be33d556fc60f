/*
 * Drives the offline-package proxy through setConfig and then asks whether each app key may use
 * the offline cache. A main switch and a comma-separated block list together decide the answer.
 * The proxy is fetched in startSdk after TRiverSDK.init, and each test sets its own config before
 * asking.
 */
package com.alibaba.triver.kit.zcache.ipc;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.TRiverSDK;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The offline-package proxy that ZcacheManifest registers, reached through RVProxy after the SDK's start. */
@RunWith(RobolectricTestRunner.class)
public class ZCacheProxyTest {
    private IZCacheProxy zCache;

    @Before
    public void startSdk() {
        TRiverSDK.init(RuntimeEnvironment.getApplication());
        zCache = RVProxy.get(IZCacheProxy.class);
    }

    @Test
    public void blackListedAppKeysDoNotUseZCache() {
        // The second argument is a comma-separated block list. 23456789 is on it, so it is closed;
        // 12345678 is not, so with the switch on it is open.
        zCache.setConfig(true, "23456789,34567890");

        assertFalse(zCache.isZCacheOpenByAppKey("23456789"));
        assertTrue(zCache.isZCacheOpenByAppKey("12345678"));
    }

    @Test
    public void mainSwitchOffClosesZCacheForEveryApp() {
        // With the main switch off, a key that is on no list is closed as well, and the list
        // argument can be null.
        zCache.setConfig(false, null);

        assertFalse(zCache.isZCacheOpenByAppKey("12345678"));
    }

    @Test
    public void packageFileIsAskedOfTheMainProcessExtension() {
        // ZcacheManifest registers ZCacheProxyImpl as the main-process point; the ZCache SDK holds no package here.
        assertNull(zCache.getMiniAppFilePathRemote("tb-miniapp-3000000012", "index.js"));
    }
}
