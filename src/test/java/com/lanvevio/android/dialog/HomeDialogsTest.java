/*
 * Opens HomeActivity through ActivityRouter against a local ShopServer, waits until its
 * HomePageNew shows four tabs, then triggers home-page dialogs. One test inserts a coupon floor
 * into the main tab's CMS list, lays the window out so the floor's row is bound, and taps its
 * grant button. It then reads the HomeCouponDialog and the server's coupon map. The other test
 * clears the popup flag and follows the newcomer popup's button to the intent it starts. setUp
 * resets static state an earlier test may have left: the ActivityMng counter and AdDialog.adShown.
 */
package com.lanvevio.android.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lanvevio.android.activity.MerchandiseActivityTest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanvevio.android.R;
import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.activity.HomeActivity;
import com.lanvevio.android.base.ActivityMng;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.Banner;
import com.lanvevio.android.fragment.HomePageNew;
import com.lanvevio.android.fragment.NewBaseHomePageFragment;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.remote.SiloFragmentService;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.shopserver.ShopServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * The home page's dialogs, each through its trigger: a coupon floor's 领取 answered with coupons
 * (HomeCouponDialog, a PopupDialogFragment), and the newcomer popup the server answers on the
 * first visit of the home page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeDialogsTest {
    private ShopServer server;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
        // mFinalCount is private, so reflection sets it to 0 on the ActivityMng singleton before
        // each test.
        Field started = ActivityMng.class.getDeclaredField("mFinalCount");
        started.setAccessible(true);
        started.setInt(ActivityMng.getInstance(), 0);
        // adShown is static, so it is cleared to keep one test's ad from affecting the next.
        AdDialog.adShown = false;
    }

    @After
    public void tearDown() throws Exception {
        PreferenceUtils.setUserCredentials("");
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    private HomePageNew openHome() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRouter.openHome(from);
        // The intent the router started is read back and used to build HomeActivity with its
        // extras.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        final HomePageNew[] page = new HomePageNew[1];
        // The fragment and its pager appear asynchronously, hence the null checks. The wait ends
        // only when the pager adapter reports 4 tabs.
        MerchandiseActivityTest.waitFor(() -> {
            page[0] = (HomePageNew) home.getSupportFragmentManager().findFragmentById(R.id.fl_content);
            PagerAdapter tabs = page[0] == null || page[0].mViewPager == null ? null : page[0].mViewPager.getAdapter();
            return tabs != null && tabs.getCount() == 4;
        });
        return page[0];
    }

    private void layout() {
        View root = home.getWindow().getDecorView();
        // Measuring and laying out the decor view at 1080x1920 gives the RecyclerView a size, so
        // it can bind rows for findViewHolderForAdapterPosition.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    @Test
    public void claimingAFloorCouponShowsTheCouponsGranted() throws Exception {
        // With the popup flag already true, the newcomer popup stays away from this test.
        PreferenceUtils.putBoolean("home_page_popup", true, true);
        // The grant goes to u1, which is why the server's map is checked for HOME20-u1 at the end.
        PreferenceUtils.setUserCredentials(server.state.newCredential(server.state.users.get("u1")));
        HomePageNew page = openHome();
        NewBaseHomePageFragment main = (NewBaseHomePageFragment) page.mPagelist.get(0);
        // the tab's floors and its marketing banner (put first, it would move the rows below it once the coupon
        // floor is tapped)
        MerchandiseActivityTest.waitFor(() -> main.mAdapter != null && main.cmsProvider.getKeyList().containsAll(Arrays.asList(
                "TYPE_MKT_BANNER", "category:productCategory", "brands:filterBrand")));

        // a coupon floor (CMS detail of content type "coupon") on the main tab
        JSONObject floor = new JSONObject().put("id", "coupon1").put("contentType", "coupon")
                .put("data", new JSONObject().put("data", new JSONArray().put(new JSONObject()
                        .put("couponsCode", "HOME20").put("channelCode", "app").put("isShowList", 1).put("imageUrl", ""))));
        // fillDetail is reached through ARouter's service lookup. It adds the floor to the
        // provider and adapter, under the key the next line looks up.
        ARouter.getInstance().navigation(SiloFragmentService.class).fillDetail(floor, main.cmsProvider, main.mAdapter);
        int row = main.cmsProvider.getKeyList().indexOf("coupon1:coupon");
        // The first layout sizes the list. The scroll takes effect at the second layout, after
        // which the row's holder is bound.
        layout();
        main.mRecyclerView.scrollToPosition(row);
        layout();
        RecyclerView.ViewHolder holder = main.mRecyclerView.findViewHolderForAdapterPosition(row);
        holder.itemView.findViewById(R.id.coupon_grant).performClick();

        // The dialog is added under its tag only after the grant request is answered, hence the
        // wait.
        MerchandiseActivityTest.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("HomeCouponDialog") != null);
        HomeCouponDialog dialog = (HomeCouponDialog) home.getSupportFragmentManager().findFragmentByTag("HomeCouponDialog");
        assertNotNull(dialog);
        // The first child of the dialog's root holds one view per coupon granted, so one coupon
        // gives one child.
        ViewGroup list = (ViewGroup) ((ViewGroup) dialog.getView()).getChildAt(0);
        assertEquals(1, list.getChildCount());
        View coupon = list.getChildAt(0);
        // The price and rule texts come from the server's answer for HOME20.
        assertEquals("¥20", ((TextView) coupon.findViewById(R.id.dialog_coupon_list_price_tv)).getText().toString());
        assertEquals("满200元可用", ((TextView) coupon.findViewById(R.id.dialog_coupon_list_rule_tv)).getText().toString());
        // the coupon is now the user's
        assertTrue(server.state.coupons.containsKey("HOME20-u1"));
    }

    @Test
    public void firstHomeVisitShowsTheNewcomerPopupAndItsLinkOpens() throws Exception {
        // False marks the popup as not yet asked, as on a first visit. ShadowDialog.reset clears
        // the latest dialog, so an older one cannot end the wait.
        PreferenceUtils.putBoolean("home_page_popup", false, true);
        ShadowDialog.reset();
        openHome();
        // The wait also looks for btn_enter, so a different dialog shown first does not end it.
        MerchandiseActivityTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter) != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // asked once only
        assertTrue(PreferenceUtils.getBoolean("home_page_popup", false, true));

        popup.findViewById(R.id.btn_enter).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        Bundle extras = next.getExtras();
        // The link may come as a Banner extra or as the intent's data, so both are read. The
        // extras may be null.
        Banner banner = extras == null ? null : (Banner) extras.getSerializable("intent_extra_small_banner");
        String link = banner != null ? banner.getBannerLink() : next.getDataString();
        // The link points at the local server's host and port.
        assertEquals("http://" + server.hostAndPort() + "/newMember", link);
    }
}
