/*
 * Shows one followed brand as a name row that can be tapped plus a horizontal list of its top
 * on-sale products. Clicks on the name row and on products are forwarded to a single
 * OnBrandItemClickListener. The product adapter is created in setupListeners, so that call must
 * come before setItemData.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.adapter.BrandHotProductAdapter;
import com.lanvevio.android.adapter.BrandListAdapter;
import com.lanvevio.android.entity.FollowedBrand;
import com.lanvevio.android.entity.TodaySaleProduct;
import com.lanvevio.android.resource.R;
import com.lanvevio.android.util.CommonUtils2;

import java.util.List;

/**
 * Description:品牌首页 品牌款式活动 底部视图
 */
public class BrandAndProductItemView extends RatioHeightView {

    protected LinearLayout rootView;
    protected TextView brandName;
    protected RelativeLayout brandLayout;
    protected RelativeLayout productLayout;
    protected CustomHListView productList;
    protected BrandHotProductAdapter productAdapter;
    protected FollowedBrand followedBrand;
    private BrandListAdapter.OnBrandItemClickListener itemClickListener;

    public BrandAndProductItemView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public BrandAndProductItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Inflated without attaching so it can be made focusable and given full-width,
        // wrap-content params before it is added.
        rootView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_brand_and_product_layout, this, false);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(rootView);

        brandName = (TextView) rootView.findViewById(R.id.tv_brand_name);
        brandLayout = (RelativeLayout) rootView.findViewById(R.id.rl_go_into_brand);
        productLayout = (RelativeLayout) rootView.findViewById(R.id.rl_product);
        productList = (CustomHListView) rootView.findViewById(R.id.hlv_product);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        brandLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Brand clicks are dropped until both a listener and a bound brand exist.
                if(itemClickListener != null && followedBrand!=null){
                    itemClickListener.onBrandClick(view,followedBrand);
                }
            }
        });


        // productAdapter is created only here; setItemData dereferences it without a null check.
        productAdapter = new BrandHotProductAdapter(getContext());
        productList.setAdapter(productAdapter);

        productAdapter.setListener(new BrandHotProductAdapter.OnHotProductClickListener() {
            @Override
            public void onHotProductClick(View itemView, int position, TodaySaleProduct product) {
                // Product clicks pass through only when a listener is set.
                if(itemClickListener!=null){
                    itemClickListener.onProductClick(itemView,position,product);
                }
            }
        });


    }

    public void adjustMaskHeight() {

    }

    public void setOnItemClickListener(BrandListAdapter.OnBrandItemClickListener listener){
        itemClickListener=listener;
    }

    /**
     * A null brand is ignored and the previous brand and its views stay as they were.
     */
    public void setItemData(final FollowedBrand followedBrand){
        if(null!=followedBrand){
            this.followedBrand=followedBrand;
            brandName.setText(followedBrand.getBrandName());

            // The product section is hidden for an empty list. A null list would throw at isEmpty.
            List<TodaySaleProduct> products = followedBrand.getTopOnsaledProductList();
            if(products.isEmpty()){
                productLayout.setVisibility(GONE);
            }else{
                productLayout.setVisibility(VISIBLE);
            }
            // Item size scales from the inherited viewWidth less 30dp. Multiplying before dividing
            // keeps precision: with viewWidth 720 and 30dp equal to 60px, realWidth is 660, so
            // width is 660*150/690 = 143 and height is 660*200/690 = 191.
            int realWidth = (viewWidth - CommonUtils2.dpToPx(context, 30.0f)) ;
            int width = realWidth * 150 / 690;
            int height = realWidth * 200 / 690;

            // The adapter is set on the list again on every bind, before the new size and items
            // are given to it.
            productList.setAdapter(productAdapter);
            productAdapter.setWidth(width);
            productAdapter.setHeight(height);
            productAdapter.setItems(products);
            productAdapter.refresh();
        }
    }
}
