/*
 * Shows a package's products as a horizontal row of preview images in an order-detail list.
 * setupListeners creates the MyOrderProductAdapter and attaches it to the CustomHListView.
 * setItemData fills the adapter from the MyOrderPackageInfo in a MyOrderWrapperItem, capped by
 * limitPreviewItems, and sizes each cell from the inherited screenWidth. Any product tap is
 * reported as onPackageFooterClick for the whole item.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanvevio.android.adapter.MyOrderProductAdapter;
import com.lanvevio.android.entity.MyOrderBaseModel;
import com.lanvevio.android.entity.MyOrderPackageInfo;
import com.lanvevio.android.entity.MyOrderProductInfo;
import com.lanvevio.android.entity.MyOrderWrapperItem;
import com.lanvevio.android.util.CommonUtils2;

import java.util.ArrayList;
import java.util.List;

public class MyOrderDetailProductInfoMultiImageItemView extends BaseMyOrderItemView {

    protected CustomHListView imageList;

    protected MyOrderProductAdapter adapter;

    /**
     * Cap on the number of preview cells, counting the trailing "more" cell that appears when the
     * products exceed it.
     */
    protected final int maxImageCount = 5;

    public MyOrderDetailProductInfoMultiImageItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyOrderDetailProductInfoMultiImageItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void initViews() {
        super.initViews();
        rootView = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.item_my_order_detail_product_info_multi_image_item_view, this, false);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(rootView);

        imageList = (CustomHListView) rootView.findViewById(R.id.hlv_product);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        adapter = new MyOrderProductAdapter(getContext());
        adapter.setOnProductClickListener(new MyOrderProductAdapter.OnProductClickListener() {
            @Override
            public void onProductClick(View v, int position, MyOrderProductInfo productInfo) {
                if (clickListener != null && orderItem != null) {
                    // The position and product are not used, so every tap opens the same bound
                    // item.
                    clickListener.onPackageFooterClick(v, orderItem);
                }
            }
        });

        /*
         * 图片列表
         */
        imageList.setAdapter(adapter);
    }

    @Override
    public void onRecycle() {
    }

    public void setItemData(MyOrderWrapperItem item) {
        if (item != null) {
            orderItem = item;

            MyOrderBaseModel innerModel = item.getInnerModel();
            if (innerModel instanceof MyOrderPackageInfo) {
                MyOrderPackageInfo data = (MyOrderPackageInfo)innerModel;

                /*
                 * 图片列表
                 */
                adapter.setItems(limitPreviewItems(data.getOrderItems()));

                imageList.setAdapter(adapter);
                // Cell sizes scale with the screen width minus 30dp, on a 690-unit base: 120 wide,
                // 160 tall, 20 margin. On a 1080px screen where 30dp is 90px, this gives
                // 990×120/690 = 172, 990×160/690 = 229 and 990×20/690 = 28. Multiplying before
                // dividing keeps integer truncation to a single step.
                int previewWidth = (screenWidth - CommonUtils2.dpToPx(context, 30f)) * 120/690;
                int previewHeight = (screenWidth - CommonUtils2.dpToPx(context, 30f)) * 160/690;
                int previewMargin = (screenWidth - CommonUtils2.dpToPx(context, 30f)) * 20/690;

                adapter.setItemWidth(previewWidth);
                adapter.setItemHeight(previewHeight);
                adapter.setItemMargin(previewMargin);

                // Refreshes the list only after both the items and the cell sizes are set.
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A null list gives an empty result. Up to 5 products pass through unchanged. Beyond that, the
     * first 4 are kept and a placeholder with the more flag is appended, so 8 products give 4
     * products plus the more cell, still 5 cells.
     */
    private List<MyOrderProductInfo> limitPreviewItems(List<MyOrderProductInfo> previewItems) {
        List<MyOrderProductInfo> result = new ArrayList<>();
        if (previewItems != null) {
            if (previewItems.size() <= maxImageCount) {
                result.addAll(previewItems);
            } else {
                result.addAll(previewItems.subList(0, maxImageCount - 1));
                MyOrderProductInfo info = new MyOrderProductInfo();
                info.setViewTypeMore(true);
                result.add(info);
            }
        }

        return result;
    }
}
