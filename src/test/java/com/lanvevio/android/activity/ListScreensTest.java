/*
 * Groups list screens that load from an in-process ShopServer or from their intent, and checks
 * that tapping a row starts the right screen or returns the right result. Screens are built from a
 * hand-made intent or from the intent ActivityRouter started, read back through nextStarted. Each
 * load is awaited by polling with MerchandiseActivityTest.waitFor. The address and courier tests
 * find rows by their shown text through OrderScreensSupport and click a view that holds a
 * listener. tearDown drains the request queue, stops the server and clears the stored credential.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanvevio.android.R;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.entity.AddressBean;
import com.lanvevio.android.entity.AfterSaleDetail;
import com.lanvevio.android.entity.Express;
import com.lanvevio.android.entity.SplitBlock;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.view.SplitImageView;
import com.lanvevio.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Screens that list what the server (or the caller) gives, and open what a tapped row names. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
    /**
     * No class-wide credential: only the courier test logs in, and it does so itself.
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
        // Clears the credential the courier test stored.
        PreferenceUtils.setUserCredentials("");
    }

    /**
     * Each call takes the next started intent from the application shadow, so intents are consumed
     * in start order; with none left it gives null.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A silo's brands (nothing opens the page; it takes the silo's id and name): rows by name, a tapped one opens its brand page. */
    @Test
    public void siloBrandsOpenTheTappedBrand() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SiloBrandListActivity.class);
        intent.putExtra("intent_extra_silo_id", "2018000100000000001");
        intent.putExtra("intent_extra_silo_name", "女装");
        SiloBrandListActivity page = Robolectric.buildActivity(SiloBrandListActivity.class, intent).setup().get();
        ListView brands = page.findViewById(R.id.brand_list);
        MerchandiseActivityTest.waitFor(() -> brands.getCount() > 0);
        assertEquals(2, brands.getCount()); // Atelier, Nord: the brands of 春季女装特卖
        // The header is the silo name from the intent followed by 品牌: 女装 gives 女装品牌.
        assertEquals("女装品牌", ((TextView) page.findViewById(R.id.middleText)).getText().toString());
        assertEquals(3, ((ListView) page.findViewById(R.id.brand_index_list)).getCount()); // A, N, #

        // Position 1 with id 1 taps the second row, Nord, so the brand page receives Nord as its
        // logo id.
        brands.performItemClick(null, 1, 1);
        Intent brand = nextStarted();
        assertEquals(BrandMainActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals("Nord", brand.getStringExtra("intent_extra_logo_id"));
    }

    /** 星品推荐 from the beauty home: the products in stock; a tapped one opens its product page. */
    @Test
    public void starPicksOpenTheTappedProduct() throws Exception {
        // The route needs no extras, so an empty bundle is passed.
        ActivityRouter.openStarPicks(Robolectric.buildActivity(Activity.class).setup().get(), new Bundle());
        StarPicksActivity page = Robolectric.buildActivity(StarPicksActivity.class, nextStarted()).setup().get();
        // The pull-to-refresh widget wraps the real ListView; its adapter is read through
        // getRefreshableView.
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.pull_refresh_list_view)).getRefreshableView();
        MerchandiseActivityTest.waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(6, list.getAdapter().getCount()); // p5 is out of stock

        // The row is built straight from the adapter with no parent, so it is measured and laid
        // out by hand: exactly 1080 pixels wide, as tall as it needs, then placed at that size.
        // Only then are the bounds compared below set.
        View row = list.getAdapter().getView(3, null, list);
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 1080, row.getMeasuredHeight());
        // brand, name and price one under the other, the market price beside the price
        assertTrue(row.findViewById(R.id.tv_english_name).getBottom() <= row.findViewById(R.id.tv_chinese_name).getTop());
        assertTrue(row.findViewById(R.id.tv_chinese_name).getBottom() <= row.findViewById(R.id.tv_price).getTop());
        assertTrue(row.findViewById(R.id.tv_price).getRight() <= row.findViewById(R.id.tv_market_price).getLeft());
        // Row 3 is p4, so the product page must get p4 and its category 1002.
        row.performClick();
        Intent product = nextStarted();
        assertEquals(MerchandiseActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("p4", product.getStringExtra("intent_extra_product_id"));
        assertEquals("1002", product.getStringExtra("intent_extra_category_id"));
    }

    /** The split banner page (nothing opens it): the server's picture is cut into a block an event; a touch on the right half is the second event's. */
    @Test
    public void splitBannerTouchFindsTheEventsBlock() throws Exception {
        SplitActivity page = Robolectric.buildActivity(SplitActivity.class).setup().get();
        SplitImageView banner = page.findViewById(R.id.split_iv);
        // A one-element array lets the lambda store the block it was handed.
        SplitBlock[] hit = new SplitBlock[1];
        // the screen's own block listener does nothing; one that notes the block shows what the touch found
        banner.setOnSplitBlockClickListener(block -> hit[0] = block);
        // Layout and touch are repeated on every poll because the picture and its blocks arrive
        // from the server later, and until then a touch finds no block. The ACTION_UP at x 600 in
        // a 750-wide view lies in the right half (600 > 375), at mid height 150 of 300.
        MerchandiseActivityTest.waitFor(() -> {
            banner.layout(0, 0, 750, 300);
            banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 600, 150, 0));
            return hit[0] != null;
        });
        assertNotNull(hit[0]);
        // The block's URL is built from the running server's address, so it names event 1002 on
        // that server.
        assertEquals("http://" + server.hostAndPort() + "/event/1002", hit[0].getUrl());
    }

    /** Choosing a region, city and district: each level lists the server's regions; the last one returns the whole address. */
    @Test
    public void regionCityAndDistrictMakeTheAddress() throws Exception {
        // Level 0 is the intent with no level extra.
        Intent level0 = new Intent(RuntimeEnvironment.getApplication(), SelectAddressListActivity.class);
        // Each pick builds a page from the previous page's started-for-result intent, so the level
        // extra goes 0, 1, 2 across the two calls.
        Intent next = pick(level0, "上海市");
        assertEquals(1, next.getIntExtra("intent_extra_address_level", -1));
        next = pick(next, "上海市");
        assertEquals(2, next.getIntExtra("intent_extra_address_level", -1));

        // At level 2 a tapped row ends the chain with a result instead of starting another page.
        SelectAddressListActivity districts = Robolectric.buildActivity(SelectAddressListActivity.class, next).setup().get();
        clickRow(districts, "浦东新区");
        assertEquals(Activity.RESULT_OK, shadowOf(districts).getResultCode());
        AddressBean address = (AddressBean) shadowOf(districts).getResultIntent().getSerializableExtra("intent_extra_serializable_object");
        assertEquals("上海市", address.getRegionName());
        // The city code shows that the city level's choice is carried into the address returned at
        // the last level.
        assertEquals("310100", address.getCityCode());
        assertEquals("浦东新区", address.getDistrictName());
    }

    /**
     * Builds the page for one level, taps the named row, and returns the intent it started for the
     * next level, after checking that it opens the same activity again.
     */
    private static Intent pick(Intent level, String name) throws Exception {
        SelectAddressListActivity page = Robolectric.buildActivity(SelectAddressListActivity.class, level).setup().get();
        clickRow(page, name);
        ShadowActivity.IntentForResult child = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(SelectAddressListActivity.class.getName(), child.intent.getComponent().getClassName());
        return child.intent;
    }

    /**
     * Polls until a row with the given text is shown. The assertion's message lists every text on
     * the page, so a missing row shows what was there instead. The row's view from rowOf is then
     * clicked.
     */
    private static void clickRow(SelectAddressListActivity page, String name) throws Exception {
        RecyclerView list = page.findViewById(R.id.address_list_recycle_view);
        TextView[] row = new TextView[1];
        // The assignment inside the condition keeps the found view for use after the poll.
        MerchandiseActivityTest.waitFor(() -> (row[0] = OrderScreensSupport.shown(page, name)) != null);
        assertNotNull(OrderScreensSupport.texts(page), row[0]);
        OrderScreensSupport.rowOf(row[0]).performClick();
    }

    /** A return's courier: the return's information page opens the picker with the couriers; the tapped one comes back. */
    @Test
    public void theTappedCourierComesBack() throws Exception {
        // A local credential, since only this test logs in.
        String credential = server.state.newCredential(server.state.users.get("u1"));
        String orderNo = OrderScreensSupport.placeOrder(server, credential);
        server.state.orders.get(orderNo).paid = true; // the payment stand-in answers unpaid: paid as a payment would
        // Applying a return gives the RMA list the entry that the information page needs.
        OrderScreensSupport.applyReturn(server, credential, orderNo);
        PreferenceUtils.setUserCredentials(credential);
        // The return list is fetched straight from the server, then turned from a fastjson array
        // into an org.json array through its string form, so AfterSaleDetail's own parser can read
        // it.
        String list = OrderScreensSupport.call(server, credential, "/onlineReturn/selectRmaList", "pageIndex=1")
                .getJSONObject("page").getJSONArray("resultList").toJSONString();
        AfterSaleDetail detail = AfterSaleDetail.getAfterSaleDetailListFromJsonArray(new org.json.JSONArray(list)).get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitInformationActivity.class);
        intent.putExtra("intent_extra_serializable_object", detail);
        intent.putExtra("intent_extra_cross_border", false);
        SubmitInformationActivity info = Robolectric.buildActivity(SubmitInformationActivity.class, intent).setup().get();
        // The return address text appearing marks the server's answer; the courier field is
        // clicked only after it.
        MerchandiseActivityTest.waitFor(() -> OrderScreensSupport.shown(info, "上海市嘉定区仓储路1号") != null);
        info.findViewById(R.id.submit_information_express_company_et).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(SelectCourierCompanyActivity.class.getName(), picker.intent.getComponent().getClassName());

        SelectCourierCompanyActivity page = Robolectric.buildActivity(SelectCourierCompanyActivity.class, picker.intent).setup().get();
        TextView[] row = new TextView[1];
        MerchandiseActivityTest.waitFor(() -> (row[0] = OrderScreensSupport.shown(page, "圆通速递")) != null);
        assertNotNull(OrderScreensSupport.texts(page), row[0]);
        // The found text view may not hold the click listener itself, so the walk goes up the
        // parents to the first view that does.
        View clickable = row[0];
        while (!clickable.hasOnClickListeners()) {
            clickable = (View) clickable.getParent();
        }
        clickable.performClick();

        // The picker returns the tapped courier as an Express under its own key, with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("圆通速递", ((Express) shadowOf(page).getResultIntent().getSerializableExtra("intent_extra_express_obj")).getExpressName());
    }
}
