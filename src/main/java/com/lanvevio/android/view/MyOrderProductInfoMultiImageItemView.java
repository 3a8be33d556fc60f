/*
 * Renders one order package as a horizontal strip of product thumbnails. setupListeners creates
 * the shared adapter. setItemData gives that adapter a preview list and item sizes derived from
 * the view width. A tap on any thumbnail or on the mask overlay reports the whole bound order item
 * to the inherited clickListener.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvevio.android.adapter.MyOrderProductAdapter;
import com.lanvevio.android.entity.MyOrderBaseModel;
import com.lanvevio.android.entity.MyOrderPackageInfo;
import com.lanvevio.android.entity.MyOrderProductInfo;
import com.lanvevio.android.entity.MyOrderWrapperItem;
import com.lanvevio.android.res.R;
import com.lanvevio.android.util.CommonUtils2;

import java.util.ArrayList;
import java.util.List;

public class MyOrderProductInfoMultiImageItemView extends BaseMyOrderItemView {
    /**
     * This cap counts the "more" placeholder: lists longer than five show four products plus one
     * placeholder.
     */
    protected final int maxVisibleCount = 5;
    protected CustomHListView productList;
    protected View maskView;
    protected MyOrderProductAdapter adapter;

    public MyOrderProductInfoMultiImageItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyOrderProductInfoMultiImageItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void initViews() {
        super.initViews();
        rootView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_my_order_product_info_multi_image_item_view, this, false);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.addView(rootView);

        productList = (CustomHListView) rootView.findViewById(R.id.hlv_product);
        maskView = rootView.findViewById(R.id.v_mask);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        // The adapter is created once here and reused for every bind, so setItemData relies on
        // this method having run first.
        adapter = new MyOrderProductAdapter(getContext());
        productList.setAdapter(adapter);

        // A tap on a thumbnail ignores the position and product and reports the whole order, the
        // same as a tap on the mask.
        adapter.setOnProductClickListener(new MyOrderProductAdapter.OnProductClickListener() {
            @Override
            public void onProductClick(View v, int position, MyOrderProductInfo item) {
                if (clickListener != null && (orderItem != null)) {
                    clickListener.onMultiImageProductClick(v, orderItem);
                }
            }
        });

        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && (orderItem != null)) {
                    clickListener.onMultiImageProductClick(v, orderItem);
                }
            }
        });
    }

    @Override
    public void onRecycle() {

    }

    public void setItemData(MyOrderWrapperItem orderItem) {
        if (orderItem != null) {
            this.orderItem = orderItem;

            MyOrderBaseModel innerModel = orderItem.getInnerModel();
            if (innerModel instanceof MyOrderPackageInfo) {
                MyOrderPackageInfo itemModel = (MyOrderPackageInfo) innerModel;

                // The adapter is reattached after its items change, and it is notified again once
                // the sizes are set below.
                adapter.setItems(buildPreviewList(itemModel.getOrderItems()));
                productList.setAdapter(adapter);

                // Thumbnail size and spacing share the 690 base used by the single-product row.
                // For example, with 990px of usable width: 172 wide, 229 high and 28 margin, after
                // integer truncation.
                int itemWidth = (width - CommonUtils2.dpToPx(context, 30.0F)) * 120 / 690;
                int itemHeight = (width - CommonUtils2.dpToPx(context, 30.0F)) * 160 / 690;
                int itemMargin = (width - CommonUtils2.dpToPx(context, 30.0F)) * 20 / 690;
                adapter.setItemWidth(itemWidth);
                adapter.setItemHeight(itemHeight);
                adapter.setItemMargin(itemMargin);

                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns a new list and never null. A null input gives an empty list.
     */
    private List<MyOrderProductInfo> buildPreviewList(List<MyOrderProductInfo> originalList) {
        List<MyOrderProductInfo> result = new ArrayList<>();

        if (originalList != null) {
            // Up to five items are copied as they are. For example, 7 items give the first 4 plus
            // a placeholder, 5 entries in all.
            if (originalList.size() <= maxVisibleCount) {
                result.addAll(originalList);
            } else {
                // The placeholder is a blank MyOrderProductInfo flagged with setViewTypeMore, so
                // the adapter can draw it differently.
                result.addAll(originalList.subList(0, 4));

                // trailing placeholder item shown as "more"
                MyOrderProductInfo info = new MyOrderProductInfo();
                info.setViewTypeMore(true);
                result.add(info);
            }
        }

        return result;
    }
}
