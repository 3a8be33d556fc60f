/*
 * Exercises the brand page against a local shop server in two ways: the prices a signed-in
 * customer sees, and the brand's goods list with a tap through to a product detail. Both tests
 * open the page through the router with the brand key in a Bundle. Both unwrap the pull-to-refresh
 * list's adapter and poll until the server's goods arrive. The texts helper flattens a row's
 * visible text into a sorted set, so the assertions need not know the row's layout.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanvevio.android.R;
import com.lanvevio.android.adapter.BrandRecommendAdapter;
import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.base.service.SessionHelper;
import com.lanvevio.android.entity.HotGoodsRoot;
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

import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class BrandMainActivityTest {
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

    /**
     * Reaches BrandRecommendAdapter whether or not ListView has wrapped it in
     * HeaderViewListAdapter for header or footer views.
     */
    private static BrandRecommendAdapter adapterOf(ListView list) {
        ListAdapter a = list.getAdapter();
        return (BrandRecommendAdapter) (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a);
    }

    /** A signed-in customer of type 0 sees the brand's goods at their item prices. */
    @Test
    public void aSignedInCustomerSeesTheGoodsItemPrices() throws Exception {
        // Stores a credential for user u1, so later requests are made as that user.
        PreferenceUtils.setUserCredentials(server.state.newCredential(server.state.users.get("u1")));
        // The customer type arrives from the server asynchronously and is stored under
        // key_user_type. Waiting for 0 (the default when unset is -1) makes the page open with the
        // type already known.
        SessionHelper.refreshCustomerType(false);
        MerchandiseActivityTest.waitFor(() -> PreferenceUtils.getInt("key_user_type", -1) == 0);
        Bundle args = new Bundle();
        args.putString("intent_extra_logo_id", "Atelier");
        ActivityRouter.openBrandMain(Robolectric.buildActivity(Activity.class).setup().get(), args);
        // The launching activity exists only to send the router's intent; the next started intent
        // is the brand page.
        BrandMainActivity page = Robolectric.buildActivity(BrandMainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        BrandRecommendAdapter adapter = adapterOf(list);
        MerchandiseActivityTest.waitFor(() -> adapter.getItemCount() > 0);

        // A TreeSet keeps the texts sorted, so the failure message lists them in a stable order.
        Set<String> shown = new TreeSet<>();
        texts(adapter.getView(0, null, list), shown);
        // The set itself is the assertion message, so a failure prints every visible text of row
        // 0, which holds both prices.
        assertEquals(shown.toString(), true, shown.contains("¥ 599.00") && shown.contains("¥ 459.00")); // p1, p2
    }

    /**
     * Depth-first walk that adds the text of each TextView (Button extends TextView, so buttons
     * count) whose own visibility is VISIBLE. A parent's visibility is not checked, so a visible
     * child under a hidden group is still collected.
     */
    private static void texts(View v, Set<String> into) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            into.add(((TextView) v).getText().toString());
        }
        // The instanceof test in the loop condition stops the descent at leaf views without a
        // separate branch.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), into);
        }
    }

    /** The sort page's brand "Atelier" opens its page, which lists the brand's goods; tapping one opens its detail. */
    @Test
    public void listsTheBrandsGoodsAndOpensTheTappedOne() throws Exception {
        Activity sortPage = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("intent_extra_logo_id", "Atelier");
        ActivityRouter.openBrandMain(sortPage, args);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrandMainActivity.class.getName(), next.getComponent().getClassName());
        BrandMainActivity page = Robolectric.buildActivity(BrandMainActivity.class, next).setup().get();
        // Flushes work the page posted during setup before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        BrandRecommendAdapter adapter = adapterOf(list);
        MerchandiseActivityTest.waitFor(() -> adapter.getItemCount() > 0);

        // Only the requested brand's own goods are listed, which is why the count is 2.
        assertEquals(2, adapter.getItemCount()); // p1 真丝衬衫, p2 羊毛半裙 (p3 is Nord's)
        Set<String> names = new TreeSet<>();
        for (Object o : adapter.getItems()) {
            // getItems yields plain Objects, so each is cast to HotGoodsRoot.Content to read its
            // name.
            names.add(((HotGoodsRoot.Content) o).getProductName());
        }
        assertEquals(new TreeSet<>(java.util.Arrays.asList("真丝衬衫", "羊毛半裙")), names);

        LinearLayout row = (LinearLayout) adapter.getView(0, null, list);
        // The row's first child is the first product's cell, and its click starts the detail page.
        row.getChildAt(0).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The detail intent must carry the same product id as adapter item 0.
        assertEquals(((HotGoodsRoot.Content) adapter.getItems().get(0)).getProductId(),
                detail.getStringExtra("intent_extra_product_id"));
    }
}
