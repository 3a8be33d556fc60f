/*
 * Shows a whole package as a horizontal strip of product thumbnails. setupListeners creates the
 * ProductImageAdapter and binds it to the list. setItemData later feeds the adapter the package's
 * products, trimmed by truncateItems, along with cell sizes derived from the row width.
 * setupListeners must therefore run before setItemData, or imageAdapter is still null. A tap on
 * any thumbnail or on the mask view reports the whole package item to the shared click listener,
 * not the single product.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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

public class MyOrderProductInfoMultiImageItemView extends BaseMyOrderItemView {

    protected CustomHListView productList;
    protected View maskView;

    protected ProductImageAdapter imageAdapter;

    public MyOrderProductInfoMultiImageItemView(Context context) {
        this(context, null);
    }

    public MyOrderProductInfoMultiImageItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyOrderProductInfoMultiImageItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Lists up to this size are shown whole. Longer ones become four real entries plus one
     * placeholder, so the strip never has more than maxCount cells.
     */
    protected final int maxCount = 5;

    // Longer lists keep the first four products followed by a "more" placeholder.
    private List<MyOrderProductInfo> truncateItems(List<MyOrderProductInfo> productInfos) {
        // Always returns a new list, which is empty for null input. With 7 products it holds
        // products 0 to 3 followed by a new MyOrderProductInfo with viewTypeMore set; with exactly
        // 5 it holds all five.
        List<MyOrderProductInfo> resultInfos = new ArrayList<MyOrderProductInfo>();
        if (productInfos != null) {
            if (productInfos.size() <= maxCount) {
                resultInfos.addAll(productInfos);
            } else {
                resultInfos.addAll(productInfos.subList(0, 4));

                MyOrderProductInfo viewMoreInfo = new MyOrderProductInfo();
                viewMoreInfo.setViewTypeMore(true);

                resultInfos.add(viewMoreInfo);
            }
        }
        return resultInfos;
    }

    @Override
    protected void initViews() {
        super.initViews();

        container = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_my_order_product_info_multi_image_item_view, this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(container);

        productList = (CustomHListView) container.findViewById(R.id.hlv_product);
        maskView = container.findViewById(R.id.v_mask);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        imageAdapter = new ProductImageAdapter(getContext());
        productList.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new ProductImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, MyOrderProductInfo productInfo) {
                // The position and product passed by the adapter are ignored; only the wrapper
                // item stored by setItemData is sent on.
                if (clickListener != null && orderItem != null) {
                    clickListener.onItemClick(view, orderItem);
                }
            }
        });
        // Taps on the mask view report the same package item as a thumbnail tap.
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && orderItem != null) {
                    clickListener.onItemClick(v, orderItem);
                }
            }
        });
    }

    @Override
    public void applySize() {
        /**
         * 屏蔽父类逻辑
         */
    }

    public void setItemData(MyOrderWrapperItem item) {

        if (item == null) {
            return;
        }
        orderItem = item;

        MyOrderBaseModel model = item.getInnerModel();
        if (model instanceof MyOrderPackageInfo) {
            MyOrderPackageInfo packageInfo = (MyOrderPackageInfo) model;

            // A null getOrderItems result yields an empty list from truncateItems rather than an
            // exception.
            imageAdapter.setProducts(truncateItems(packageInfo.getOrderItems()));
            productList.setAdapter(imageAdapter);

            // Uses the same proportions as the single-product row, plus a gap of 20 parts of 690.
            // For a 1035 px remainder each thumbnail is 180 x 240 px with 30 px spacing.
            int imageWidth = (width - DimenUtils.sp2px(context, 30.0F)) * 120 / 690;
            int imageHeight = (width - DimenUtils.sp2px(context, 30.0F)) * 160 / 690;
            int itemSpacing = (width - DimenUtils.sp2px(context, 30.0F)) * 20 / 690;

            imageAdapter.setImageWidth(imageWidth);
            imageAdapter.setImageHeight(imageHeight);
            imageAdapter.setItemSpacing(itemSpacing);
            // The sizes are set after setProducts, so this single notify makes the list redraw
            // with both the new products and the new dimensions.
            imageAdapter.notifyDataSetChanged();
        }
    }

}
