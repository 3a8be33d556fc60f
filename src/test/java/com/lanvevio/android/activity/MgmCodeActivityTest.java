package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.shopserver.ShopServer;

import java.util.Hashtable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 面对面扫码邀请: the invitation page's code button shows the user's invitation link as a QR code. */
@RunWith(RobolectricTestRunner.class)
public class MgmCodeActivityTest {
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

    @Test
    public void theCodeHoldsTheUsersInvitationLink() throws Exception {
        PreferenceUtils.setUserCredentials(server.state.newCredential(server.state.users.get("u1")));
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("intent_extra_mgm_id", "m1");
        ActivityRouter.openMgmInvested(main, bundle);
        MgmInvestedActivity invited = Robolectric.buildActivity(MgmInvestedActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        MerchandiseActivityTest.waitFor(() -> invited.qrCodeUrl != null);
        invited.findViewById(R.id.btn_mgm_code).performClick(); // 面对面扫码邀请
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MgmCodeActivity.class.getName(), next.getComponent().getClassName());

        MgmCodeActivity page = Robolectric.buildActivity(MgmCodeActivity.class, next).setup().get();
        Bitmap code = ((BitmapDrawable) page.qrImage.getDrawable()).getBitmap();
        assertNotNull(code);
        // the code is the invitation link's QR matrix (black modules), with the app's logo over its middle
        String link = "http://" + server.hostAndPort() + "/mgm/invite?mgmId=m1&inviter=u1";
        assertEquals(link, invited.qrCodeUrl);
        Hashtable<EncodeHintType, String> hints = new Hashtable<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix expected = new MultiFormatWriter().encode(link, BarcodeFormat.QR_CODE, code.getWidth(), code.getHeight(), hints);
        int logo = (int) page.getResources().getDimension(R.dimen.code__icon_pixel);
        int cx = code.getWidth() / 2, cy = code.getHeight() / 2, checked = 0;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (Math.abs(x - cx) >= logo || Math.abs(y - cy) >= logo) {
                    assertEquals("module " + x + "," + y, expected.get(x, y), code.getPixel(x, y) == 0xff000000);
                    checked++;
                }
            }
        }
        assertEquals(true, checked > code.getWidth() * code.getHeight() / 2);
    }
}
