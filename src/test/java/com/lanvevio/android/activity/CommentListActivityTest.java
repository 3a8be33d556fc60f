/*
 * Checks a product's review list against an in-process ShopServer. One test posts a comment on a
 * paid order through the comment endpoint and expects it listed with its score and variant. The
 * other opens a product with no comments and expects the empty-list text. Reviews open through
 * ActivityNavigator from a bare host activity, the page is built from the Intent that call
 * started, and texts are polled until the asynchronous load shows them.
 */
package com.lanvevio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.http.RequestQueueIdle;
import com.lanvevio.android.security.SecurityCenter;
import com.lanvevio.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {
    private ShopServer server;

    @Before
    public void startServer() throws Exception {
        // The application is set on AppDelegate and SecurityCenter initialized before the server
        // starts and before any activity is built.
        AppDelegate.app = RuntimeEnvironment.getApplication();
        SecurityCenter.initialize(AppDelegate.app);
        server = ShopServer.startForApp();
    }

    @After
    public void stopServer() throws Exception {
        // answers still on their way would land in a later test: wait for them
        RequestQueueIdle.await();
        server.stop();
    }

    /** Opened as the product page's review entry opens it (MerchandiseDetailActivity.openReviewList). */
    private CommentListActivity openReviews(String productId, int commentType) {
        // A bare Activity only hosts the navigation call; what matters is the Intent it starts.
        Activity product = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("intent_extra_product_id", productId);
        extras.putString("intent_extra_brand_id", "Atelier");
        extras.putString("intent_extra_brand_name", "Atelier");
        extras.putInt("intent_extra_comment_type", commentType);
        extras.putInt("intent_extra_review_count", 1);
        ActivityNavigator.openReviews(product, extras);
        // Checks the started Intent's target before building CommentListActivity from it, so the
        // product id, brand, comment type and count extras reach the page.
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(CommentListActivity.class, opened).setup().get();
    }

    @Test
    public void listsTheBuyersCommentWithTheAverageScore() throws Exception {
        String credential = server.state.newCredential(server.state.users.get("u1"));
        String orderNo = OrderScreensSupport.placeOrder(server, credential);
        server.state.orders.get(orderNo).paid = true; // the payment stand-in answers unpaid: paid as a payment would
        // A JSON array holding the order number, the comment text and score 4, URL-encoded in
        // UTF-8 into a form field named data.
        String data = "[{\"orderNo\":\"" + orderNo + "\",\"comment\":\"面料很好\",\"score\":4}]";
        OrderScreensSupport.call(server, credential, "/myaccount/submitComment/v3", "data=" + URLEncoder.encode(data, StandardCharsets.UTF_8));

        CommentListActivity page = openReviews("p1", 0);
        // Waits until the comment text is on screen; the assertions then pass the full list of
        // visible texts as the failure message.
        MerchandiseActivityTest.waitFor(() -> OrderScreensSupport.shown(page, "面料很好") != null);

        assertNotNull(OrderScreensSupport.texts(page), OrderScreensSupport.shown(page, "面料很好"));
        // A single comment scored 4 gives the average shown as 4.0分.
        assertNotNull(OrderScreensSupport.texts(page), OrderScreensSupport.shown(page, "4.0分"));
        assertNotNull(OrderScreensSupport.texts(page), OrderScreensSupport.shown(page, "颜色: 白色 尺码: M"));
    }

    @Test
    public void aProductWithoutCommentsShowsTheEmptyList() throws Exception {
        CommentListActivity page = openReviews("p3", 0);
        MerchandiseActivityTest.waitFor(() -> OrderScreensSupport.shown(page, "暂无商品评论") != null);

        assertNotNull(OrderScreensSupport.texts(page), OrderScreensSupport.shown(page, "暂无商品评论"));
    }
}
