/*
 * Starts the SDK on the test application and registers a ZCacheProxy subclass that answers a file
 * path for every package name. It then asks the registered RVResourceManager to install an app
 * whose extendInfos carry a cacheInfo entry. The test passes when installApp returns without
 * throwing. restore puts back the IZCacheProxy that was registered before init's test setup.
 */
package com.alibaba.triver.kit.zcache.resource;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.triver.TRiverSDK;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.kit.zcache.ipc.ZCacheProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Mini-app packages served from ZCache through the resource manager that ZcacheManifest registers. */
@RunWith(RobolectricTestRunner.class)
public class ZCacheResourceManagerTest {
    private IZCacheProxy previous;

    @Before
    public void startSdkWithAPackageInZCache() {
        TRiverSDK.init(RuntimeEnvironment.getApplication());
        previous = RVProxy.get(IZCacheProxy.class);
        // The ZCache SDK stand-in holds no package; this one holds every package asked for.
        RVProxy.set(IZCacheProxy.class, new ZCacheProxy() {
            @Override
            public String getMiniAppFilePathRemote(String packName, String filePath) {
                // Any package name gives a path, e.g. "tb-miniapp-3000000088" gives
                // "/data/zcache/tb-miniapp-3000000088".
                return "/data/zcache/" + packName;
            }
        });
    }

    @After
    public void restore() {
        RVProxy.set(IZCacheProxy.class, previous);
    }

    @Test
    public void installWithoutCallbackTakesThePackageZCacheHolds() {
        // SupportNonPublicField lets fastjson fill AppModel fields that lack public setters; the
        // cacheInfo entry names package "tb-miniapp-3000000088" at version "1.2.0".
        AppModel model = JSON.parseObject("{\"appId\":\"3000000088\",\"appInfoModel\":{\"appId\":\"3000000088\"},"
                + "\"extendInfos\":{\"cacheInfo\":{\"tb-miniapp-3000000088\":{\"v\":\"1.2.0\"}}}}", AppModel.class, Feature.SupportNonPublicField);

        // The manager is the one the SDK registered during init; passing a null callback is the
        // case under test.
        RVProxy.get(RVResourceManager.class).installApp(model, null);
    }
}
