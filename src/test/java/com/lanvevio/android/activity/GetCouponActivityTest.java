/*
 * Tests the invitation page's sharing against a local ShopServer signed in as u1. Each test builds
 * GetCouponActivity directly, waits until shareContent has been filled from the server's answer,
 * then taps a share button and checks the intent it starts. Share buttons go through a chooser
 * that wraps an ACTION_SEND intent, while the mail button starts an ACTION_SENDTO to a mailto
 * address. The texts are built from u1's user name and the server's host and port.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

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

/** 邀请好友 (the other version's invitation page; nothing in this one opens it): mailing the invitation the server wrote for the user. */
@RunWith(RobolectricTestRunner.class)
public class GetCouponActivityTest {
    /**
     * A new server for every test; its show-address numbering therefore starts again at 1 in each
     * test.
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

    /** 朋友圈 and 微博 share the invitation text with the show address the server gives each channel's link. */
    @Test
    public void theShareButtonsShareTheShowAddressOfEachChannelsLink() throws Exception {
        // The invitation is written for the signed-in user, so the credential must be set before
        // the page is built.
        PreferenceUtils.setUserCredentials(server.state.newCredential(server.state.users.get("u1")));
        // These two package names are registered as installed so the two share buttons find their
        // apps and open the share chooser.
        for (String app : new String[]{"com.tencent.mm", "com.sina.weibo"}) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        }
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        GetCouponActivity page = Robolectric.buildActivity(GetCouponActivity.class, new Intent(mine, GetCouponActivity.class)).setup().get();
        // Waits on shareContent because the buttons have nothing to share until the server's
        // invitation answer has arrived.
        MerchandiseActivityTest.waitFor(() -> page.shareContent != null);
        String text = server.state.users.get("u1").userName + "邀请你加入, 注册即得新人优惠券";

        // The server numbers the show addresses in the order they are asked for: the first tap
        // gets /mgm/s/1 and the second /mgm/s/2.
        int shown = 1;
        for (int button : new int[]{R.id.lay_wechat, R.id.lay_sina}) {
            page.findViewById(button).performClick();
            // A one-element array, because the lambda below cannot assign a local variable.
            Intent[] panel = new Intent[1];
            MerchandiseActivityTest.waitFor(() -> (panel[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            assertNotNull(panel[0]);
            assertEquals(Intent.ACTION_CHOOSER, panel[0].getAction());
            // The chooser carries the actual send intent in EXTRA_INTENT, and the shared text is
            // read from there.
            Intent send = panel[0].getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(text + " http://" + server.hostAndPort() + "/mgm/s/" + shown++, send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void theMailButtonWritesTheUsersInvitation() throws Exception {
        PreferenceUtils.setUserCredentials(server.state.newCredential(server.state.users.get("u1")));
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        GetCouponActivity page = Robolectric.buildActivity(GetCouponActivity.class, new Intent(mine, GetCouponActivity.class)).setup().get();
        MerchandiseActivityTest.waitFor(() -> page.shareContent != null);

        // The mail button needs no installed app; it starts the mail intent directly, without a
        // chooser.
        page.findViewById(R.id.lay_share_mail).performClick();
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(mail);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        String name = server.state.users.get("u1").userName;
        assertEquals(name + "送你一张优惠券", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The mail link is the invitation address for inviter u1 with from=edm, not one of the
        // numbered show addresses the share buttons get.
        assertEquals(name + "邀请你加入, 注册即得新人优惠券 http://" + server.hostAndPort() + "/mgm/invite?inviter=u1&from=edm",
                mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
