package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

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

/** The invitation page opened as MgmMainActivity opens it, then its reward page from the detail link. */
@RunWith(RobolectricTestRunner.class)
public class MgmInvestedActivityTest {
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
    public void showsTheUsersInvitationCouponsAndOpensTheRewards() throws Exception {
        PreferenceUtils.setUserCredentials(server.state.newCredential(server.state.users.get("u1")));
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("intent_extra_mgm_id", "m1");
        ActivityRouter.openMgmInvested(main, bundle);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MgmInvestedActivity.class.getName(), next.getComponent().getClassName());

        MgmInvestedActivity page = Robolectric.buildActivity(MgmInvestedActivity.class, next).setup().get();
        for (int i = 0; i < 3000 && (page.couponListView.getAdapter() == null || page.friendRoot == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // u1's usable coupon C100 (50 元, 满 500); the expired C101 is not counted
        assertEquals(1, page.couponAdapter.getCount());
        assertEquals("¥50", page.couponValueView.getText().toString());
        assertEquals("满500元可用", page.couponList.get(0).getCouponDes());

        // the detail link opens the rewards with the friends the server listed (none invited yet)
        page.findViewById(R.id.tv_detail).performClick();
        Intent reward = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(reward);
        assertEquals(MgmRewardActivity.class.getName(), reward.getComponent().getClassName());
        MgmRewardActivity rewards = Robolectric.buildActivity(MgmRewardActivity.class, reward).setup().get();
        assertEquals(0, rewards.friendAdapter.getCount());
        assertEquals("好友通过你的邀请注册并下单, 你可获得优惠券; 已邀请0位好友", rewards.friendRoot.getTitle());
    }
}
