/*
 * Helpers shared by the order, comment and address screen tests. call sends a GET request straight
 * to the shop server with a credential and parses the JSON reply. placeOrder, receivedOrderOfTwo
 * and applyReturn build server-side state through those calls before a screen is opened. The view
 * helpers lay a window out at 1080x1920 and walk its tree depth-first, either to find a shown
 * TextView by exact text, to dump every text for a failure message, or to climb to a RecyclerView
 * row.
 */
package com.lanvevio.android.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanvevio.shopserver.ShopServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** What the order, comment and address screen tests share: calls to the shop server and finding shown text. */
final class OrderScreensSupport {
    /**
     * Private constructor: the class holds only static helpers.
     */
    private OrderScreensSupport() {
    }

    /**
     * The URL is built by concatenation: the path, then the credential as the first parameter,
     * then the caller's query after '&' exactly as given. Callers must therefore percent-encode
     * their own values, as applyReturn does. An empty query leaves a trailing '&'. The whole body
     * is read and decoded as UTF-8 before it is parsed.
     */
    static JSONObject call(ShopServer server, String credential, String path, String query) throws Exception {
        URL url = new URL("http://" + server.hostAndPort() + path + "?credential=" + credential + "&" + query);
        try (InputStream in = url.openStream()) {
            // try-with-resources closes the stream even when parsing throws.
            return JSONObject.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** The demo user's purchase of one p1 in size M, placed on the server the way the checkout does. */
    static String placeOrder(ShopServer server, String credential) throws Exception {
        return placeOrder(server, credential, "p1", "p1-M");
    }

    /** The demo user's purchase of one of this product in this size, placed on the server the way the checkout does. */
    static String placeOrder(ShopServer server, String credential, String productId, String sizeId) throws Exception {
        // The product goes into the cart first, because submitOrder turns the cart's contents into
        // the order.
        call(server, credential, "/cart/add/v3", "productId=" + productId + "&sizeId=" + sizeId);
        // Every call adds another address, and the id the server returns for it is what
        // submitOrder needs.
        String addressId = call(server, credential, "/myaccount/addAddressNew/v3", "name=Li&mobile=13800000000&street=Road1").getString("addressId");
        // The order number is read from the orderInfo object nested in the reply.
        return call(server, credential, "/checkout/submitOrder/v3", "addressId=" + addressId).getJSONObject("orderInfo").getString("orderNo");
    }

    /** The demo user's order of one p2 (size S) and one p1 (size M), paid and received, as the comment and return pages take it. */
    static String receivedOrderOfTwo(ShopServer server, String credential) throws Exception {
        // p2 is put in the cart before placeOrder adds p1, so the single submit that follows
        // orders both lines together.
        call(server, credential, "/cart/add/v3", "productId=p2&sizeId=p2-S");
        String orderNo = placeOrder(server, credential);
        server.state.orders.get(orderNo).paid = true; // the payment stand-in answers unpaid: paid as a payment would
        server.state.orders.get(orderNo).status = "5"; // and the goods received
        return orderNo;
    }

    /** A return of the order's first line (which must be paid), applied for the way the return application page submits it; its id. */
    static String applyReturn(ShopServer server, String credential, String orderNo) throws Exception {
        // The bracketed parameter names are sent percent-encoded with index 0. The line id is the
        // order number followed by "-0", which is the first line. The reason is URL-encoded as
        // UTF-8, and the remark is left empty.
        return call(server, credential, "/onlineReturn/saveRma4Img/v3",
                "refund_order_dtlid%5B0%5D=" + orderNo + "-0&return_reason%5B0%5D=" + java.net.URLEncoder.encode("尺码不合适", "UTF-8")
                        + "&return_remark%5B0%5D=").getString("rma_id");
    }

    /** Lays the screen out (so lists bind their rows) and looks for a TextView showing this text. */
    static TextView shown(Activity activity, String text) {
        return shown(activity.getWindow().getDecorView(), text);
    }

    /** Lays this view out (so lists bind their rows) and looks in it for a TextView showing this text. */
    static TextView shown(View root, String text) {
        // Measuring and laying out at an exact 1080x1920 makes lists bind their rows, so their
        // texts can be found.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return find(root, text);
    }

    /** Every text the screen shows, for a failing assertion's message. */
    static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    /**
     * Appends each TextView's text in brackets, adding " (hidden)" when it is not shown, then
     * recurses into the children in order, depth-first.
     */
    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append('[').append(((TextView) view).getText()).append(view.isShown() ? "" : " (hidden)").append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The list row (the RecyclerView's child) that holds this view. */
    static View rowOf(View view) {
        // Climbs parents until the direct parent is a RecyclerView, so the view passed in must lie
        // inside one.
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static TextView find(View view, String text) {
        // A TextView matches only if it is shown (itself and every ancestor visible) and its text
        // equals the given text exactly; contentEquals compares the characters of any
        // CharSequence. The first match in depth-first order is returned, or null when there is
        // none.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
