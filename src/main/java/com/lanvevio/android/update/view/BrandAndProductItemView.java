/*
 * Shows a followed brand's name above a horizontal strip of its on-sale products. setupListeners
 * builds the product adapter and forwards brand-entry and product clicks to a
 * BrandItemClickListener. setItemData fills the name, hides the strip when the product list is
 * empty and sizes product cells from the view width. A brand click is forwarded only once
 * setItemData has stored a brand.
 */
package com.lanvevio.android.update.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.R;
import com.lanvevio.android.adapter.BrandListAdapter;
import com.lanvevio.android.adapter.ProductHorizontalAdapter;
import com.lanvevio.android.entity.FollowedBrand;
import com.lanvevio.android.entity.TodaySaleProduct;
import com.lanvevio.android.utils.DimenUtils;
import com.lanvevio.android.view.CustomHListView;

import java.util.List;

public class BrandAndProductItemView extends RatioHeightView {

    protected TextView brandNameView;
    protected RelativeLayout goIntoBrandLayout;
    protected RelativeLayout productLayout;
    protected CustomHListView productListView;
    protected ProductHorizontalAdapter productAdapter;

    private BrandListAdapter.BrandItemClickListener itemClickListener;

    protected FollowedBrand followedBrand;

    public BrandAndProductItemView(Context context) {
        this(context, null);
    }

    public BrandAndProductItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrandAndProductItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();
        container = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.item_brand_and_product_layout, this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        addView(container);
        brandNameView = (TextView) container.findViewById(R.id.tv_brand_name);
        goIntoBrandLayout = (RelativeLayout) container.findViewById(R.id.rl_go_into_brand);
        productLayout = (RelativeLayout) container.findViewById(R.id.rl_product);
        productListView = (CustomHListView) container.findViewById(R.id.hlv_product);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        goIntoBrandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null && followedBrand != null) {
                    itemClickListener.onBrandClick(v, followedBrand);
                }
            }
        });
        productAdapter = new ProductHorizontalAdapter(getContext());
        productListView.setAdapter(productAdapter);
        productAdapter.setOnItemClickListener(new ProductHorizontalAdapter.ProductItemClickListener() {
            @Override
            public void onItemClick(View v, int position, TodaySaleProduct product) {
                if (itemClickListener != null) {
                    itemClickListener.onProductClick(v, position, product);
                }
            }
        });
    }

    /**
     * A no-op that doesn't call super.applySize().
     */
    @Override
    public void applySize() {
    }

    public void setItemData(FollowedBrand followedBrand) {
        // A null brand is ignored and the previous data stays shown; the product list must be
        // non-null for isEmpty.
        if (followedBrand != null) {
            this.followedBrand = followedBrand;
            brandNameView.setText(followedBrand.getBrandName());
            List<TodaySaleProduct> list = followedBrand.getTopOnsaledProductList();
            if (list.isEmpty()) {
                productLayout.setVisibility(View.GONE);
            } else {
                productLayout.setVisibility(View.VISIBLE);
            }
            // Cells take 150 and 200 parts of a 690-part row, after 30 dp is taken off width.
            // Example: width 720 px with 30 dp equal to 60 px leaves 660, giving cells 143 px wide
            // and 191 px tall after integer division.
            int itemWidth = (width - DimenUtils.dpToPx(context, 30f)) * 150 / 690;
            int itemHeight = (width - DimenUtils.dpToPx(context, 30f)) * 200 / 690;
            // The adapter is set on the list again on every bind, before it gets the new cell size
            // and data and is refreshed.
            productListView.setAdapter(productAdapter);
            productAdapter.setItemWidth(itemWidth);
            productAdapter.setItemHeight(itemHeight);
            productAdapter.setData(list);
            productAdapter.refresh();
        }
    }

    public void setOnItemClickListener(BrandListAdapter.BrandItemClickListener clickListener) {
        itemClickListener = clickListener;
    }

}
