/*
 * Drives the member level page as opened from the Mine tab's PersonalCenterListenerImpl. It fixes
 * the signed-in user's spending by placing orders on the server and marking them paid. Then it
 * checks the grade hint, the layout of the five grade labels, the progress bar, and a
 * coin-for-coupon exchange. Each test signs in u1 against a fresh ShopServer. The credential is
 * kept so that the helper calls in OrderScreensSupport can act as the same user. Waiting is done
 * with ProfileActivityTest.waitFor until the expected text or views appear.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.base.R;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The Mine tab's member entry opens the member level page: the grade and what the next one needs, from the paid orders. */
@RunWith(RobolectricTestRunner.class)
public class MemberLevelActivityTest {
    private ShopServer server;
    /**
     * Kept because OrderScreensSupport.placeOrder and call take it to place orders and sign in as
     * u1.
     */
    private String credential;

    @Before
    public void setUp() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        credential = server.state.newCredential(server.state.users.get("u1"));
        PreferenceUtils.setUserCredentials(credential);
    }

    @After
    public void tearDown() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    @Test
    public void showsWhatTheNextGradeStillNeeds() throws Exception {
        // The order is created through the server and then marked paid directly in its state, with
        // no payment flow.
        String orderNo = OrderScreensSupport.placeOrder(server, credential);
        server.state.orders.get(orderNo).paid = true; // ¥599 and the seeded received order's ¥399 of the ¥1000 that 魅享会员 needs

        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        new PersonalCenterListenerImpl(mine, null).openMemberLevel();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MemberLevelActivity page = Robolectric.buildActivity(MemberLevelActivity.class, next).setup().get();
        String hint = "再消费\u00a52，即可升级成为魅享会员";
        // A one-element array lets the lambda store the found view, since a captured local must
        // stay effectively final.
        TextView[] shown = new TextView[1];
        ProfileActivityTest.waitFor(() -> (shown[0] = OrderScreensSupport.shown(page, hint)) != null);

        // The first argument is the failure message, so a missing hint prints every text the page
        // shows.
        assertNotNull(OrderScreensSupport.texts(page), shown[0]);
        assertNotNull(OrderScreensSupport.shown(page, "演示用户"));
        // the five grade names side by side; the user has no picture: the avatar shows its placeholder
        View root = page.getWindow().getDecorView();
        // Without an explicit measure and layout at a 1080 × 1920 window, views may have zero size
        // and position, and the check below would prove nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        int right = 0;
        // Each label's left edge must be at or past the previous label's right edge. For example,
        // if level_1 spans x 0 to 216, level_2 must start at 216 or later. This means the labels
        // run left to right with no overlap.
        for (int id : new int[]{R.id.level_1, R.id.level_2, R.id.level_3, R.id.level_4, R.id.level_5}) {
            View level = page.findViewById(id);
            int[] at = new int[2];
            level.getLocationInWindow(at);
            assertTrue(at[0] >= right);
            right = at[0] + level.getWidth();
        }
        // u1 has no picture, so any drawable here is the placeholder.
        assertNotNull(((ImageView) page.findViewById(R.id.avatar_img)).getDrawable());
    }

    @Test
    public void aHigherGradeFillsTheProgressBar() throws Exception {
        server.state.orders.get(OrderScreensSupport.placeOrder(server, credential)).paid = true;
        // Two orders of ¥599 plus the seeded ¥399 make ¥1597. The hint's ¥3403 brings that to
        // ¥5000 for the next grade.
        server.state.orders.get(OrderScreensSupport.placeOrder(server, credential)).paid = true; // ¥1597: 魅享会员

        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        new PersonalCenterListenerImpl(mine, null).openMemberLevel();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MemberLevelActivity page = Robolectric.buildActivity(MemberLevelActivity.class, next).setup().get();
        View bar = page.findViewById(R.id.progressBar_progress);
        // The background is awaited too, because the bar's colour may be set after the hint text.
        ProfileActivityTest.waitFor(() -> OrderScreensSupport.shown(page, "再消费\u00a53403，即可升级成为臻享会员") != null && bar.getBackground() != null);

        assertEquals(Color.BLACK, ((ColorDrawable) bar.getBackground()).getColor()); // the bar the grade fills, black (#ffd1a3 is for grade 1 only)
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    /** After a day's sign-in (10 魅币) the page offers the coupons bought with 魅币; one is bought, a second is refused. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void exchangesCoinsForACoupon() throws Exception {
        // The day's sign-in is made through the server as u1 before the page opens, so the page
        // loads with the 10 coins already credited.
        OrderScreensSupport.call(server, credential, "/mgm/signIn/v3", "");
        // Clears any toast shown so far, so the waits below react only to toasts from the
        // exchanges.
        ShadowToast.reset();
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        new PersonalCenterListenerImpl(mine, null).openMemberLevel();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MemberLevelActivity page = Robolectric.buildActivity(MemberLevelActivity.class, next).setup().get();
        List<TextView> buttons = new ArrayList<>();
        // The list is rebuilt on every poll, so a row bound twice is never counted twice. Polling
        // stops at exactly two visible buttons.
        ProfileActivityTest.waitFor(() -> {
            OrderScreensSupport.shown(page, ""); // lays the page out, so that the list binds its rows
            buttons.clear();
            exchangeTexts(page.getWindow().getDecorView(), buttons);
            return buttons.size() == 2;
        });
        assertEquals(OrderScreensSupport.texts(page), 2, buttons.size());
        assertEquals("您的魅币不足", buttons.get(1).getText().toString());
        assertEquals("魅币兑换", buttons.get(0).getText().toString());
        // The click goes to the TextView's parent, which is checked for being enabled and having a
        // non-zero size before it is clicked.
        View exchange = (View) buttons.get(0).getParent();
        assertTrue(exchange.isEnabled() && exchange.getWidth() > 0 && exchange.getHeight() > 0);
        // The count is taken before the click so that the assertions below compare against it, not
        // against a seeded number.
        int coupons = couponsOfDemoUser();

        exchange.performClick();
        ProfileActivityTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("兑换成功，-10魅币", ShadowToast.getTextOfLatestToast());
        assertEquals(coupons + 1, couponsOfDemoUser());

        ShadowToast.reset();
        // The same row is clicked again. The first exchange spent all 10 coins (10 − 10 = 0), so
        // this one must be refused and add no coupon.
        exchange.performClick();
        ProfileActivityTest.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("您的魅币不足", ShadowToast.getTextOfLatestToast());
        assertEquals(coupons + 1, couponsOfDemoUser());
    }

    /**
     * Counts u1's coupons in the server state, reading the map while holding the state object's
     * lock.
     */
    private int couponsOfDemoUser() {
        synchronized (server.state) {
            return (int) server.state.coupons.values().stream().filter(c -> c.userId.equals("u1")).count();
        }
    }

    /**
     * A depth-first walk that collects every shown exchange_txt view in layout order, which is why
     * index 0 and index 1 match the rows from top to bottom.
     */
    private static void exchangeTexts(View v, List<TextView> out) {
        if (v.getId() == R.id.exchange_txt && v.isShown()) {
            out.add((TextView) v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            exchangeTexts(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
