/*
 * Walks the invitation feature as a user meets it. The Mine tab's 邀请有礼 opens MgmMainActivity, and
 * its coupon button opens MgmInvestedActivity for event m1. The detail link then opens
 * MgmRewardActivity. The test checks the coupon summary and the friend list against the seeded
 * server state. It then repeats the opening path for a user with no coupons and for a signed-out
 * app. While signed out, the coupon request fails and nothing is started.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.viewholder.PersonalCenterListenerImpl;
import com.lanvevio.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Mine -> 邀请有礼, its coupon button to the invitation page, then the reward page from the detail link. */
@RunWith(RobolectricTestRunner.class)
public class MgmInvestedActivityTest {
    /**
     * A fresh server per test, so users created here do not carry over.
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

    /** Mine -> 邀请有礼: the page shows the user's invitation coupons; its coupon button opens the invitation page. */
    private static MgmMainActivity openFromMineTab() throws Exception {
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        new PersonalCenterListenerImpl(mine, null).onInviteClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MgmMainActivity.class.getName(), next.getComponent().getClassName());
        MgmMainActivity page = Robolectric.buildActivity(MgmMainActivity.class, next).setup().get();
        RequestQueueIdle.await();
        ArrayList<View> button = new ArrayList<>();
        // The button is found by its visible string resource, not by id.
        page.getWindow().getDecorView().findViewsWithText(button, page.getString(R.string.mgm_coupon_list), View.FIND_VIEWS_WITH_TEXT);
        button.get(0).performClick();
        return page;
    }

    @Test
    public void showsTheUsersInvitationCouponsAndOpensTheRewards() throws Exception {
        PreferenceUtils.setUserCredentials(server.state.newCredential(server.state.users.get("u1")));
        MgmMainActivity main = openFromMineTab();
        assertEquals("邀请好友, 你已获得1张优惠券", ((TextView) main.findViewById(R.id.tv_des)).getText().toString());
        assertEquals("¥50", ((TextView) main.findViewById(R.id.tv_price)).getText().toString());
        // One child row for each event in the server state.
        assertEquals(server.state.events.size(), ((ViewGroup) main.findViewById(R.id.ll_list)).getChildCount());
        // This is the Intent the coupon button started during openFromMineTab.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MgmInvestedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("m1", next.getStringExtra("intent_extra_mgm_id"));

        MgmInvestedActivity page = Robolectric.buildActivity(MgmInvestedActivity.class, next).setup().get();
        // This polls for at most 3000 × 10 ms, about 30 seconds, until both the coupon list has an
        // adapter and the friend section has been built.
        for (int i = 0; i < 3000 && (page.couponListView.getAdapter() == null || page.friendRoot == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // u1's usable coupon C100 (50 元, 满 500); the expired C101 is not counted
        assertEquals(1, page.couponAdapter.getCount());
        assertEquals("¥50", page.couponValueView.getText().toString());
        // The 满 500 condition from the seeded coupon, as the page formats it.
        assertEquals("满500元可用", page.couponList.get(0).getCouponDes());

        // the detail link opens the rewards with the friends the server listed (none invited yet)
        page.findViewById(R.id.tv_detail).performClick();
        Intent reward = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(reward);
        assertEquals(MgmRewardActivity.class.getName(), reward.getComponent().getClassName());
        MgmRewardActivity rewards = Robolectric.buildActivity(MgmRewardActivity.class, reward).setup().get();
        // No friend has been invited yet, so the reward list is empty and the title's count reads
        // 0.
        assertEquals(0, rewards.friendAdapter.getCount());
        assertEquals("好友通过你的邀请注册并下单, 你可获得优惠券; 已邀请0位好友", rewards.friendRoot.getTitle());

        // another user holds no coupon; signed out, the page has no invitation to open
        PreferenceUtils.setUserCredentials(server.state.newCredential(server.state.newUserByMobile("13711112222")));
        main = openFromMineTab();
        assertEquals("¥0", ((TextView) main.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("m1", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("intent_extra_mgm_id"));
        // An empty credential leaves the app signed out for the last call.
        PreferenceUtils.setUserCredentials("");
        openFromMineTab();
        // The toast shows that the coupon request failed, and the null Intent below shows the
        // button started nothing.
        assertEquals("领取优惠券失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
