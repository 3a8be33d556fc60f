/*
 * Signs a user in and opens the invitation page for event m1 through ActivityRouter. It waits for
 * that page to receive its invitation link, then taps the face-to-face button to open
 * MgmCodeActivity. It reads the QR bitmap off that page and checks that the app logo sits at its
 * centre. It then decodes the bitmap with ZXing and compares the result with the expected link.
 * This is repeated for the seeded user and a newly created user, so the link must change with the
 * inviter.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.shopserver.ShopServer;
import com.lanvevio.shopserver.ShopState;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** 面对面扫码邀请: the invitation page's code button shows the user's invitation link as a QR code with the app's logo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the logo is drawn scaled over the code
public class MgmCodeActivityTest {
    /**
     * A fresh server per test. Its host and port are part of the expected invitation link.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    /** The code page from the invitation page's 面对面扫码邀请, for the signed-in user. */
    private MgmCodeActivity openCode(ShopState.User user) throws Exception {
        // Each call issues a new credential, which replaces the previous sign-in for the next
        // user.
        PreferenceUtils.setUserCredentials(server.state.newCredential(user));
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("intent_extra_mgm_id", "m1");
        ActivityRouter.openMgmInvested(main, bundle);
        MgmInvestedActivity invited = Robolectric.buildActivity(MgmInvestedActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // qrCodeUrl is set only once the invitation request has been answered, and the code page
        // needs it.
        MerchandiseActivityTest.waitFor(() -> invited.qrCodeUrl != null);
        assertEquals("http://" + server.hostAndPort() + "/mgm/invite?mgmId=m1&inviter=" + user.userId, invited.qrCodeUrl);
        invited.findViewById(R.id.btn_mgm_code).performClick(); // 面对面扫码邀请
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MgmCodeActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MgmCodeActivity.class, next).setup().get();
    }

    /** The code, as a scanner reads it off the screen (white where nothing is drawn), keeps the logo in its middle and reads back as the link. */
    @Test
    public void theCodeWithTheLogoReadsBackAsTheUsersInvitationLink() throws Exception {
        // u1 is seeded, and the second user is created by mobile number during the test. Two
        // different inviters show that the link is not fixed.
        for (ShopState.User user : new ShopState.User[] {server.state.users.get("u1"), server.state.newUserByMobile("13711112222")}) {
            MgmCodeActivity page = openCode(user);
            Bitmap code = ((BitmapDrawable) page.qrImage.getDrawable()).getBitmap();
            Bitmap logo = BitmapFactory.decodeResource(page.getResources(), R.drawable.app_icon_for_share);
            // A centre pixel equal to the logo's centre pixel shows that the logo was drawn over
            // the middle of the code.
            assertEquals(logo.getPixel(logo.getWidth() / 2, logo.getHeight() / 2), code.getPixel(code.getWidth() / 2, code.getHeight() / 2));

            // Reads every pixel so that transparent ones can be replaced before decoding.
            int[] pixels = new int[code.getWidth() * code.getHeight()];
            code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
            for (int i = 0; i < pixels.length; i++) {
                // RGBLuminanceSource ignores alpha, so a fully transparent pixel (0) would read as
                // black. Mapping it to opaque white reproduces what a scanner sees on a white
                // screen.
                pixels[i] = pixels[i] == 0 ? 0xffffffff : pixels[i];
            }
            // TRY_HARDER makes the reader search more thoroughly, which is needed because the logo
            // covers modules in the middle of the code.
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels))),
                    Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
            assertEquals("http://" + server.hostAndPort() + "/mgm/invite?mgmId=m1&inviter=" + user.userId, text);
        }
    }
}
