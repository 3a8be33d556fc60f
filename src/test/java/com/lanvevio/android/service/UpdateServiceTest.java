package com.lanvevio.android.service;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.lanvevio.android.entity.UpdateInfo;
import com.lanvevio.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    private ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = ShopServer.startSeeded();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The intent BaseActivity.downLoadApk builds from the update info the server sent. */
    private Intent downloadIntent(String url) {
        UpdateService.updateInfo = UpdateInfo.getUpdateInfoFromJsonObj(new org.json.JSONObject());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateService.class);
        intent.putExtra("intent_extra_app_update_url", url);
        return intent;
    }

    @Test
    public void downloadsTheApkTheServerServes() throws Exception {
        UpdateService service = Robolectric.buildService(UpdateService.class).create().get();
        new File(service.downloadDir).mkdirs();

        service.onHandleIntent(downloadIntent("http://" + server.hostAndPort() + "/download/app.apk"));

        File apk = new File(service.downloadDir + service.apkFileName);
        assertTrue(apk.exists());
        assertTrue(apk.length() > 0);
    }
}
