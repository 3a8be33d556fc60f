/*
 * Shows the products of one order package as a horizontal strip of images. setupListeners creates
 * the ProductImageAdapter and attaches it to the CustomHListView that initViews bound, so
 * initViews must run first. setItemData takes a MyOrderPackageInfo, trims its item list through
 * filterItems to at most maxDisplayCount entries, and sizes the images from the view's width
 * field. Tapping any image, including the "more" entry, reports the whole wrapped order item
 * through clickListener.onItemClick, not the single product.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvevio.android.R;
import com.lanvevio.android.adapter.ProductImageAdapter;
import com.lanvevio.android.entity.MyOrderBaseModel;
import com.lanvevio.android.entity.MyOrderPackageInfo;
import com.lanvevio.android.entity.MyOrderProductInfo;
import com.lanvevio.android.entity.MyOrderWrapperItem;
import com.lanvevio.android.util.DimenUtils;
import com.lanvevio.android.view.CustomHListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情商品信息列表item（仅多图）
 */
public class MyOrderDetailProductInfoMultiImageItemView extends BaseMyOrderItemView {

    protected ProductImageAdapter productAdapter;
    protected CustomHListView productList;
    /**
     * This cap includes the "more" placeholder, so at most four real products are shown once a
     * package exceeds it.
     */
    protected final int maxDisplayCount = 5;

    public MyOrderDetailProductInfoMultiImageItemView(Context context) {
        this(context, null);
    }

    public MyOrderDetailProductInfoMultiImageItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyOrderDetailProductInfoMultiImageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 超过最大显示数量时只保留前几项，并在末尾追加一个“更多”占位项
     */
    private List<MyOrderProductInfo> filterItems(List<MyOrderProductInfo> items) {
        // Elements are copied into a new list, so adding the placeholder never touches the
        // package's own list. For example, 8 items become the first 4 plus one "more" entry,
        // exactly 5 stay as they are, and a null list gives an empty result.
        List<MyOrderProductInfo> filterItems = new ArrayList<>();
        if (items != null) {
            if (items.size() <= maxDisplayCount) {
                filterItems.addAll(items);
            } else {
                filterItems.addAll(items.subList(0, maxDisplayCount - 1));

                MyOrderProductInfo info = new MyOrderProductInfo();
                info.setViewTypeMore(true);
                filterItems.add(info);
            }
        }

        return filterItems;
    }

    @Override
    protected void initViews() {
        super.initViews();
        container = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_my_order_detail_product_info_multi_image_item_view, this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(container);

        productList = (CustomHListView) container.findViewById(R.id.hlv_product);

    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        productAdapter = new ProductImageAdapter(getContext());
        productAdapter.setOnItemClickListener(new ProductImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, MyOrderProductInfo data) {
                if (clickListener != null && orderItem != null) {
                    clickListener.onItemClick(view, orderItem);
                }
            }
        });
        productList.setAdapter(productAdapter);
    }

    @Override
    public void applySize() {

    }

    public void setItemData(MyOrderWrapperItem data) {
        if (data != null) {
            orderItem = data;

            MyOrderBaseModel innerModel = data.getInnerModel();
            if (innerModel instanceof MyOrderPackageInfo) {
                MyOrderPackageInfo item = (MyOrderPackageInfo) innerModel;
                // The adapter gets the trimmed list and is attached again before the sizes are
                // set.
                productAdapter.setItems(this.filterItems(item.getOrderItems()));
                productList.setAdapter(productAdapter);
                // Width, height and margin are 120, 160 and 20 parts of 690 of the width left
                // after 30dp. The multiplication comes before the integer division so precision is
                // kept. For example, a width of 1080 with 30dp at 90px leaves 990, giving 172, 229
                // and 28 px.
                int width1 = (this.width - DimenUtils.dpToPx(context, 30.0F)) * 120 / 690;
                int height1 = (this.width - DimenUtils.dpToPx(context, 30.0F)) * 160 / 690;
                int margin = (this.width - DimenUtils.dpToPx(context, 30.0F)) * 20 / 690;
                productAdapter.setImageWidth(width1);
                productAdapter.setImageHeight(height1);
                productAdapter.setItemMargin(margin);
                // The refresh comes after all three sizes are set, so the list redraws with both
                // the new items and the new dimensions.
                productAdapter.notifyDataSetChanged();
            }
        }
    }

}
