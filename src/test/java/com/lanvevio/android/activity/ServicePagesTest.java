/*
 * Checks the contact sheet, the online service screen, the about page, the banner page opened for
 * an event link and the home page's scan hand-off, on Robolectric against a local ShopServer.
 * setUp clears any stored user id, then signs user u1 in by storing a fresh credential, and resets
 * the toast record so each test reads only its own toasts. Screens are reached through
 * ActivityRouter, UrlDispatcher or clicks, and each started intent is then built into the real
 * activity. idleUntil keeps running the main looper while a network answer or a start is still
 * pending.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.lanvevio.android.QRCode.tool.ToolsCaptureActivity;
import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.common.GlobalSetting;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.tools.UrlDispatcher;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.StoragePaths;
import com.lanvevio.android.windVane.WVFragment;
import com.lanvevio.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * Contact us (ContactDialogActivity) and its online service (AlimeActivity), the about page (DimensionCodeActivity),
 * a link's banner page (BannerTemplateActivity) and the home page's scan button (ToolsCaptureActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class ServicePagesTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        // A signed-in user's id, kept by an earlier test in the app's preferences, is added to links as "mid" (and
        // picks the preferences file the credential goes to, so it goes first).
        PreferenceUtils.removeUserId();
        PreferenceUtils.setUserCredentials(server.state.newCredential(server.state.users.get("u1")));
        // ShadowToast.reset clears earlier toasts, so getTextOfLatestToast only sees this test's.
        ShadowToast.reset();
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    /**
     * Runs queued main-looper work and sleeps 10 ms per round, at most 3000 rounds or about 30
     * seconds; it also returns on timeout, leaving the caller's assertion to fail.
     */
    private static void idleUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Settings' "联系客服" opens the contact sheet as SettingActivity does. */
    private ContactDialogActivity openContact() {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        return Robolectric.buildActivity(ContactDialogActivity.class, new Intent(settings, ContactDialogActivity.class)).setup().get();
    }

    @Test
    public void onlineServiceOpensTheServersServicePageForTheUser() throws Exception {
        // Emptying the stored address first means the wait below can only end on a value saved by
        // this test's request.
        PreferenceUtils.putString("alime_url", "", true);
        ContactDialogActivity contact = openContact();
        // the device report the launcher sends on start (WelComeActivity); the server's answer saves the service address
        contact.uploadDeviceToken(cn.jpush.android.api.JPushInterface.getRegistrationID(contact), null);
        idleUntil(() -> !PreferenceUtils.getString("alime_url", "", true).isEmpty());
        // The saved address points at this server and carries the signed-in user's id, u1.
        assertEquals("http://" + server.hostAndPort() + "/alime?uid=u1", PreferenceUtils.getString("alime_url", "", true));
        contact.findViewById(R.id.contact_dialog_online_service_layout).performClick();
        assertTrue(contact.isFinishing());
        // A one-slot array lets the lambda keep the intent it polls for, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        // Polls until an intent appears, and each poll consumes at most one started intent.
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(AlimeActivity.class.getName(), next[0].getComponent().getClassName());
        String url = next[0].getStringExtra("intent_extra_alime_url");
        assertEquals("http://" + server.hostAndPort() + "/alime?uid=u1", url);

        AlimeActivity alime = Robolectric.buildActivity(AlimeActivity.class, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The service screen hosts a WVFragment in fl_content, and that fragment's url argument is
        // the address passed in the intent.
        Fragment shown = alime.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertTrue(shown instanceof WVFragment);
        assertEquals(url, shown.getArguments().getString("url"));
    }

    @Test
    public void wechatServiceCopiesTheServiceAccount() {
        ContactDialogActivity contact = openContact();
        contact.findViewById(R.id.contact_dialog_wechat_service_layout).performClick();
        ClipboardManager clipboard = (ClipboardManager) contact.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the page's service account string; a toast tells the user, and the
        // sheet closes.
        assertEquals("service-wechat-id", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已帮您复制微信号, 请打开微信联系客服", ShadowToast.getTextOfLatestToast());
        assertTrue(contact.isFinishing());
    }

    /** The about page (its route) shows the app's version; its save button writes the code picture to the image folder. */
    @Test
    public void aboutPageShowsTheVersionAndSavesTheCode() {
        // External storage is mounted and write permission granted so the save click can write the
        // picture.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openDimensionCode(settings);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DimensionCodeActivity about = Robolectric.buildActivity(DimensionCodeActivity.class, next).setup().get();
        assertEquals(GlobalSetting.getInstance().getAppVersion(), ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        File saved = new File(StoragePaths.imageDir, "dimension_code.jpg");
        // Deleting any earlier copy first means a non-zero length shows this click wrote the file;
        // delete's result is ignored because there may be no earlier copy.
        saved.delete();
        about.findViewById(R.id.iv_image_save).performClick();
        assertTrue(saved.getPath(), saved.length() > 0);
        // The toast names the folder the file went to.
        assertEquals("文件已保存至" + saved.getParentFile().getAbsolutePath(), ShadowToast.getTextOfLatestToast());
    }

    /** An event-page link opens the banner page, which loads the link with the page's spm. */
    @Test
    public void anEventPageLinkOpensTheBannerPage() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The link already carries a query, eventId=1001, so the page's spm is appended with "&".
        String link = "http://" + server.hostAndPort() + "/shop/rax/shop_event_page?eventId=1001";
        // dispatchUrl returns true here, having handled the link by starting a screen.
        assertTrue(UrlDispatcher.dispatchUrl(from, link));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BannerTemplateActivity.class.getName(), next.getComponent().getClassName());

        BannerTemplateActivity banner = Robolectric.buildActivity(BannerTemplateActivity.class, next).setup().get();
        com.uc.webview.export.WebView web = banner.findViewById(R.id.web_view);
        // The web view loads the link plus the banner page's own pre-spm value.
        assertEquals(link + "&spm=" + banner.getPagePreSpm(), web.getUrl());
    }

    /**
     * The home page's scan button hands off to the scan screen; scanning needs the device's camera, which this host has
     * none of: the screen says so and closes.
     */
    @Test
    public void theScanButtonOpensTheScanScreen() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openHome(from);
        Intent homeIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
        // Queued main-looper work runs before the scan click is made.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.rl_qrcode_scan).performClick();
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ToolsCaptureActivity.class.getName(), scan.getComponent().getClassName());

        // Only create() runs, because the capture screen already finishes during creation and
        // reports the missing camera with a toast, as the next assertions check.
        ToolsCaptureActivity capture = Robolectric.buildActivity(ToolsCaptureActivity.class, scan).create().get();
        assertTrue(capture.isFinishing());
        assertEquals("当前设备无法使用相机扫码", ShadowToast.getTextOfLatestToast());
    }
}
