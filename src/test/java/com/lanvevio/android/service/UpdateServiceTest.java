/*
 * Tests the app update path against a local ShopServer. The first test calls
 * UpdateService.onHandleIntent directly with a download URL and checks where the file lands. The
 * second test opens HomeActivity for two release versions set through AppRoutes, taps the update
 * dialog's positive button, runs the service on the intent that tap started, and checks the
 * install intent. Setup marks external storage as mounted and empties FileProvider's static root
 * cache. Teardown waits for pending requests and stops the banner timers before stopping the
 * server.
 */
package com.lanvevio.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.activity.HomeActivity;
import com.lanvevio.android.activity.MerchandiseActivityTest;
import com.lanvevio.android.entity.UpdateInfo;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.view.BannerTimers;
import com.lanvevio.shopserver.AppRoutes;
import com.lanvevio.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    private ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = ShopServer.startForApp();
        // Mounted so that getExternalFilesDir gives a directory for the download.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileProvider keeps the roots it read (the external storage directory, a new one each test) while its class lives: forget them
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        // The field is static, so it is read with a null receiver.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopServer() throws Exception {
        // the home page's requests and banner timers would go on into later tests
        RequestQueueIdle.await();
        // The home page's banner timers are stopped here as well, since an idle request queue does
        // not stop them.
        BannerTimers.stopAll();
        server.stop();
    }

    /** The intent BaseActivity.downLoadApk builds from the update info the server sent. */
    private Intent downloadIntent(String url) {
        // UpdateService.updateInfo is a static field, so it is set here, from an empty JSON
        // object, before each direct download.
        UpdateService.updateInfo = UpdateInfo.getUpdateInfoFromJsonObj(new org.json.JSONObject());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateService.class);
        intent.putExtra("intent_extra_app_update_url", url);
        return intent;
    }

    /** The package is kept in the app's own folder, where no other app can swap it before the install. */
    @Test
    public void downloadsTheApkTheServerServes() throws Exception {
        UpdateService service = Robolectric.buildService(UpdateService.class).create().get();
        // The test creates the directory itself because it calls onHandleIntent directly.
        new File(service.downloadDir).mkdirs();

        // Runs on the test thread, so the download has finished before the assertions.
        service.onHandleIntent(downloadIntent("http://" + server.hostAndPort() + "/download/app.apk"));

        // The two parts are joined without a separator, so downloadDir has to end with one for the
        // file to sit inside it.
        File apk = new File(service.downloadDir + service.apkFileName);
        assertTrue(apk.exists());
        assertTrue(apk.length() > 0);
        // Canonical paths remove links and ".." parts. The trailing separator stops a sibling
        // folder whose name only starts with the same prefix from passing.
        assertTrue(apk.getCanonicalPath().startsWith(service.getExternalFilesDir(null).getCanonicalPath() + File.separator));
    }

    /** The shown dialog that tells of the release (the update dialog), or null. */
    private static Dialog updateDialog(String notice) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View message = dialog.findViewById(R.id.message);
            if (dialog.isShowing() && message instanceof TextView && ((TextView) message).getText().toString().contains(notice)) {
                return dialog;
            }
        }
        return null;
    }

    /** The home page asks for the latest release; upgrading downloads it and hands the package to the installer by a content URI. */
    @Test
    public void newReleaseFromTheHomePageGoesToTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The whole path runs once per version, and each round's dialog, URL and download are told
        // apart by the version.
        for (String version : new String[]{"2.0.0", "2.1.3"}) {
            AppRoutes.of(server).version = version;
            AppRoutes.of(server).notice = "新版本 " + version;
            // The home intent started from a bare activity is taken from the shadow and built into
            // HomeActivity.
            ActivityRouter.openHome(Robolectric.buildActivity(Activity.class).setup().get());
            Robolectric.buildActivity(HomeActivity.class, shadowOf(app).getNextStartedActivity()).setup();
            MerchandiseActivityTest.waitFor(() -> updateDialog("新版本 " + version) != null);
            updateDialog("新版本 " + version).findViewById(R.id.positiveButton).performClick();

            Intent download = shadowOf(app).getNextStartedService();
            assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
            assertEquals("http://" + server.hostAndPort() + "/download/lanvevio-" + version + ".apk",
                    download.getStringExtra("intent_extra_app_update_url"));
            UpdateService service = Robolectric.buildService(UpdateService.class, download).create().get();
            new File(service.downloadDir).mkdirs();
            // Cleared so that the next started activity read after the download is the installer
            // intent, not an earlier leftover.
            shadowOf(app).clearNextStartedActivities();
            service.onHandleIntent(download);

            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            // The package goes out as a content URI through the file provider. Its file name is
            // the same for both versions, while the download URL differs.
            assertEquals("content://com.lanvevio.fileprovider/update_apk/updata.apk", install.getDataString());
            assertEquals("application/vnd.android.package-archive", install.getType());
        }
    }
}
