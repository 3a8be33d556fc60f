/*
 * Checks that, for a signed-in user on a locally started shop server, the settings screen's
 * QR-code row starts MyQrcodeActivity, which shows the profile's level text and a QR bitmap that
 * decodes back to the user id. setUp wires the application, security and server, then stores the
 * user id and a server-issued credential before each test. tearDown drains pending requests before
 * it stops the server. The test follows one path: the settings click, the captured intent, the
 * built page, and the bitmap's pixels decoded with ZXing.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings' "my QR code" row opens the QR page at the level the server's profile gives; the code carries the user id. */
@RunWith(RobolectricTestRunner.class)
public class MyQrcodeActivityTest {
    /**
     * Started fresh for every test; its state holds user u1, whose credential the app is given.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        PreferenceUtils.putString("user_id", "u1", true); // as the sign-in saves them
        // The credential comes from this server's own state for u1, so the app's requests are
        // accepted by it; both values must be stored before the settings screen is opened.
        PreferenceUtils.setUserCredentials(server.state.newCredential(server.state.users.get("u1")));
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    @Test
    public void qrCodeCarriesTheUserId() throws Exception {
        SettingActivity settings = SettingActivityTest.openFromMineTab();
        settings.findViewById(R.id.glamour_my_qrcode_layout).performClick();
        // getNextStartedActivity takes the intent the click started, and that intent is given to
        // buildActivity so the page receives the same extras.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyQrcodeActivity.class.getName(), next.getComponent().getClassName());

        MyQrcodeActivity page = Robolectric.buildActivity(MyQrcodeActivity.class, next).setup().get();
        // Asserted right after setup(), so the level text must already be filled when the activity
        // has been set up.
        assertEquals("普通用户", ((TextView) page.findViewById(R.id.my_qrcode_profile_level_tv)).getText().toString());
        Bitmap qr = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.my_qrcode_iv)).getDrawable()).getBitmap();
        assertNotNull(qr);
        // The pixels are copied into one ARGB array with a stride equal to the width, which is the
        // form RGBLuminanceSource takes.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // PURE_BARCODE tells the reader that the image holds only the code, unrotated and without
        // surroundings, which fits a bitmap the app generated directly.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        assertEquals("u1", text);
    }
}
