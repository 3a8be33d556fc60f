/*
 * Parses order-list JSON with the entity parsers and flattens it into typed rows with
 * getMyOrderWrapperItemListFromResult. One test binds the package footer row through
 * MyOrderAdapter and taps its pay button. RecordingListener supplies empty bodies for every
 * callback, so a test overrides only the callback it checks. The other test checks, without any
 * views, that an order with no packages does not drop the orders after it.
 */
package com.lanvevio.android.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvevio.android.R;
import com.lanvevio.android.entity.MyOrderBaseModel;
import com.lanvevio.android.entity.MyOrderItemInfo;
import com.lanvevio.android.entity.MyOrderWrapperItem;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyOrderAdapterTest {

    /**
     * An unpaid order in the order list: its package footer row shows the pay button, and a tap on
     * it reaches the list's pay handler with that order.
     */
    @Test
    public void unpaidOrderFooterPaysThatOrder() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // needPaid "1" together with status code pending_online is the unpaid case. The footer's
        // pay button is expected to show for it.
        JSONArray lists = new JSONArray("[{\"orderNo\":\"SO1001\",\"orderDate\":\"2026-12-01\",\"needPaid\":\"1\","
                + "\"totalAmount\":\"299.00\",\"contents\":[{\"orderId\":\"SO1001\",\"title\":\"普通商品\","
                + "\"orderStatus\":\"待付款\",\"orderStatusCode\":\"pending_online\",\"soType\":\"0\","
                + "\"orderItemsCount\":\"1\",\"orderItems\":[{\"productId\":\"p1\",\"productName\":\"外套\","
                + "\"brandName\":\"B\",\"productNum\":\"1\",\"price\":\"299.00\",\"imgUrl\":\"\"}]}]}]");
        // The flattened list mixes row types, so the footer is found below by its view type, not
        // by a fixed position.
        List<MyOrderWrapperItem> rows = MyOrderWrapperItem.getMyOrderWrapperItemListFromResult(
                MyOrderItemInfo.getMyOrderItemInfoListFromJsonArray(lists));
        MyOrderAdapter adapter = new MyOrderAdapter(activity);
        final List<String> paid = new ArrayList<>();
        adapter.setListener(new RecordingListener() {
            @Override
            public void onPayClick(View view, MyOrderWrapperItem item) {
                paid.add(item.getOrderNumber());
            }
        });
        // The listener is set before the items, so rows bound from them already have a handler to
        // call.
        adapter.setItems(rows);

        // The index of the last footer row wins. If no footer exists it stays -1, and getView then
        // fails.
        int footer = -1;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getViewType() == MyOrderBaseModel.ViewType.VIEW_TYPE_PACKAGE_FOOTER) {
                footer = i;
            }
        }
        // Binding the footer row wires the pay button to the listener with this row's item.
        View row = adapter.getView(footer, null, new LinearLayout(activity));
        View pay = row.findViewById(R.id.tv_package_footer_pay_now);
        assertEquals(View.VISIBLE, pay.getVisibility());
        pay.performClick();

        assertEquals("[SO1001]", paid.toString());
    }

    /** A page of orders where an order in the middle has no packages still lists the orders after it. */
    @Test
    public void anOrderWithoutPackagesKeepsTheOrdersAfterIt() throws Exception {
        // The template takes the order number twice: once for orderNo and once for the package's
        // orderId.
        String order = "{\"orderNo\":\"%s\",\"orderDate\":\"2026-12-01\",\"totalAmount\":\"299.00\",\"contents\":[{\"orderId\":\"%s\","
                + "\"title\":\"普通商品\",\"orderStatus\":\"已发货\",\"orderStatusCode\":\"shipped\",\"soType\":\"0\",\"orderItemsCount\":\"1\","
                + "\"orderItems\":[{\"productId\":\"p1\",\"productName\":\"外套\",\"brandName\":\"B\",\"productNum\":\"1\",\"price\":\"299.00\",\"imgUrl\":\"\"}]}]}";
        // The middle order, SO1002, has an empty contents array and no totalAmount.
        JSONArray lists = new JSONArray("[" + String.format(order, "SO1001", "SO1001")
                + ",{\"orderNo\":\"SO1002\",\"orderDate\":\"2026-12-01\",\"contents\":[]}," + String.format(order, "SO1003", "SO1003") + "]");
        List<MyOrderWrapperItem> rows = MyOrderWrapperItem.getMyOrderWrapperItemListFromResult(
                MyOrderItemInfo.getMyOrderItemInfoListFromJsonArray(lists));

        // Collects distinct order numbers in row order. Rows without an order number are skipped,
        // and repeated rows of the same order count once.
        List<String> orders = new ArrayList<>();
        for (MyOrderWrapperItem row : rows) {
            if (row.getOrderNumber() != null && !orders.contains(row.getOrderNumber())) {
                orders.add(row.getOrderNumber());
            }
        }
        // SO1002 produces no numbered rows here, and SO1003 must still follow SO1001.
        assertEquals("[SO1001, SO1003]", orders.toString());
    }

    /**
     * Implements every callback with an empty body, so an anonymous subclass overrides only the
     * one it records.
     */
    private static class RecordingListener implements MyOrderAdapter.MyOrderItemListener {
        public void onOrderHeaderClick(View view, MyOrderWrapperItem item) { }
        public void onOrderHeaderLongClick(View view, MyOrderWrapperItem item) { }
        public void onPackageHeaderClick(View view, MyOrderWrapperItem item) { }
        public void onPackageHeaderLongClick(View view, MyOrderWrapperItem item) { }
        public void onProductInfoClick(View view, MyOrderWrapperItem item) { }
        public void onProductInfoLongClick(View view, MyOrderWrapperItem item) { }
        public void onMultiImageProductClick(View view, MyOrderWrapperItem item) { }
        public void onMultiImageProductLongClick(View view, MyOrderWrapperItem item) { }
        public void onPackageFooterClick(View view, MyOrderWrapperItem item) { }
        public void onPackageFooterLongClick(View view, MyOrderWrapperItem item) { }
        public void onOrderFooterClick(View view, MyOrderWrapperItem item) { }
        public void onGroupingButtonClick(View view, MyOrderWrapperItem item) { }
        public void onOrderFooterLongClick(View view, MyOrderWrapperItem item) { }
        public void onGroupingButtonLongClick(View view, MyOrderWrapperItem item) { }
    }
}
