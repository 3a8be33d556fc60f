/*
 * Stores app-info rows through the database proxy that the SDK registers, then reads them back
 * with raw SQL. It checks that a second insert for the same appId replaces the first row, and that
 * text with a single quote survives the write. startSdk runs TRiverSDK.init before each test,
 * before the proxy is fetched.
 */
package com.alibaba.triver.kit.alibaba.proxy;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.TRiverSDK;
import com.alibaba.triver.appinfo.storage.AppInfoDao;
import com.alibaba.triver.appinfo.storage.TriverDBProxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app-info database proxy that the kit's AlibabaManifest registers, reached through RVProxy after the SDK's start. */
@RunWith(RobolectricTestRunner.class)
public class TBDBProxyImplTest {
    private TriverDBProxy db;

    @Before
    public void startSdk() {
        TRiverSDK.init(RuntimeEnvironment.getApplication());
        db = RVProxy.get(TriverDBProxy.class);
    }

    /**
     * Builds a MINI_APP row with fixed timestamps, so a read-back can be compared field by field.
     * Only appId, version and extra differ between calls.
     */
    private static AppInfoDao row(String appId, String version, String extra) {
        AppInfoDao dao = new AppInfoDao();
        dao.appId = appId;
        dao.version = version;
        dao.type = "MINI_APP";
        dao.extra = extra;
        dao.lastUsedTimeStamp = 1700000000000L;
        dao.lastRequestTimeStamp = 1700000005000L;
        return dao;
    }

    @Test
    public void savedAppInfoIsReadBackAndReplacedByAppId() {
        assertTrue(db.isReady());
        // Both inserts use appId 3000000012. The second differs only in version, so the single row
        // found below must carry 1.0.2.
        assertTrue(db.insertOrUpdate(row("3000000012", "1.0.1", "")));
        assertTrue(db.insertOrUpdate(row("3000000012", "1.0.2", "")));

        // querySQL returns rows keyed by appId, so the map is looked up by the same id.
        Map<String, AppInfoDao> rows = db.querySQL("SELECT * FROM cached_app_info2 WHERE appId='3000000012'");
        assertEquals(1, rows.size());
        AppInfoDao stored = rows.get("3000000012");
        assertEquals("1.0.2", stored.version);
        assertEquals("MINI_APP", stored.type);
        assertEquals(1700000005000L, stored.lastRequestTimeStamp);
    }

    @Test
    public void quotesInValuesAreStoredAsWritten() {
        // The apostrophe in "shop's page" would end a quoted SQL literal if it were pasted in as
        // is, so reading it back unchanged shows the write handles it.
        assertTrue(db.insertOrUpdate(row("3000000013", "1.0.0", "shop's page")));

        Map<String, AppInfoDao> rows = db.querySQL("SELECT * FROM cached_app_info2 WHERE appId='3000000013'");
        assertEquals("shop's page", rows.get("3000000013").extra);
    }
}
