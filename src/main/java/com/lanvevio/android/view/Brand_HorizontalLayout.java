/*
 * Horizontal strip of brand products under a title row. bindProducts sets the title by style,
 * where 1 is new arrivals and 3 is hot sellers, fills or refreshes a single adapter, and installs
 * a click handler. That handler opens the product page with tracking data, or the network page
 * when offline. moreListener opens the event's product list on overscroll when newProduct has at
 * least ten products.
 */
package com.lanvevio.android.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.activity.BaseUserTrackActivity;
import com.lanvevio.android.adapter.BrandHorizontalAdapter;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.entity.BrandInfoRoot;
import com.lanvevio.android.resource.R;
import com.lanvevio.android.util.ExtraUtil;
import com.lanvevio.android.util.NetworkUtil2;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.view.hlistview.widget.AdapterView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Brand_HorizontalLayout extends LinearLayout {

    TextView titleText;
    ImageView titleIcon;
    Context context;
    CustomHListView horizontalList;
    BrandInfoRoot.NewProduct newProduct;
    ImageView arrowIcon;
    RelativeLayout titleLayout;
    BrandHorizontalAdapter adapter;

    /**
     * Shared Universal Image Loader instance, with options that show the sample drawable while
     * loading, for an empty URI or on failure, and that cache in memory and on disk.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.sample).showImageForEmptyUri(R.drawable.sample).showImageOnFail(R.drawable.sample)
            .cacheInMemory(true).cacheOnDisk(true).build();

    public Brand_HorizontalLayout(Context ctx) {
        super(ctx);
        initView(ctx);
    }

    public Brand_HorizontalLayout(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        initView(ctx);
    }

    public Brand_HorizontalLayout(Context ctx, AttributeSet attrs, int defStyle) {

        super(ctx, attrs, defStyle);
        initView(ctx);
    }

    /**
     * Every constructor calls this. The layout is inflated without attaching and then added, and
     * adapter stays null until the first bindProducts with a list.
     */
    private void initView(Context ctx) {
        context = ctx;
        View v = LayoutInflater.from(ctx).inflate(R.layout.layout_horizontal_brand_layout, this, false);
        titleLayout = (RelativeLayout) v.findViewById(R.id.rel_title);
        horizontalList = (CustomHListView) v.findViewById(R.id.listview_hor);
        titleText = (TextView) v.findViewById(R.id.tv_title);
        titleIcon = (ImageView) v.findViewById(R.id.iv_title);
        arrowIcon = (ImageView) v.findViewById(R.id.iv_arrow);


        addView(v);

    }

    /**
     * With a null list only the title row changes; the adapter and click handler keep their
     * earlier state.
     */
    public void bindProducts(final List<BrandInfoRoot.Product> products, final int style, final String brandName) {

        arrowIcon.setVisibility(GONE);
        // Any style other than 1 or 3 leaves the previous title text and icon in place.
        if (style == 1) {
            titleText.setText("精选上新");
            titleIcon.setImageResource(R.drawable.icon_new_arrival);
        } else if (style == 3) {
            titleText.setText("人气热销");
            titleIcon.setImageResource(R.drawable.icon_brand_hot_style);
        }


        if (products != null) {
            // The adapter is created only on the first call; later calls pass it the new
            // products list and style, then refresh it.
            if (adapter == null) {
                adapter = new BrandHorizontalAdapter(context);
                adapter.style = style;
                adapter.setItems(products);
                horizontalList.setAdapter(adapter);
            } else {
                adapter.style = style;
                adapter.setItems(products);
                adapter.refresh();
            }

            // The handler is replaced on each call, capturing this call's products, style and
            // brandName.
            horizontalList.setOnItemClickListener(new AdapterView.HListItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // The position indexes the products list from this call, which is the list
                    // the adapter holds.
                    BrandInfoRoot.Product product = products.get(position);
                    if (!NetworkUtil2.isNetworkAvailable(context)) {
                        // The context must be an Activity, both here and when opening the product
                        // page, or the cast throws.
                        ActivityRouter.openNetworkPage((Activity) context);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("intent_extra_product_id",
                                product.getProductId());
                        bundle.putString("intent_extra_image_url", product.getPurchaserImg());
                        bundle.putBoolean("intent_extra_cross_border", product.isCrossBorder());
                        // A null or empty eventId is sent as an empty string.
                        if (StringUtils2.isNotEmpty(product.eventId)) {
                            bundle.putString("intent_extra_category_id", product.eventId);
                        } else {
                            bundle.putString("intent_extra_category_id", "");
                        }
                        if (style == 1) {
                            if (context instanceof BaseUserTrackActivity) {
                                BaseUserTrackActivity activity = (BaseUserTrackActivity) context;
                                // Tracking positions are one-based, so the first item sends "1".
                                activity.putNextPagePoint(PageEvent.BrandNewArrival, String.valueOf(position + 1));

                            }
                            PageEvent.onBrandNewClick(context, brandName, product.getProductId());

                            bundle.putString("clickevent", ExtraUtil.NativeFrom.BRAND_NEW_ARRIVAL.getTag());
                        } else if (style == 3) {
                            if (context instanceof BaseUserTrackActivity) {
                                BaseUserTrackActivity activity = (BaseUserTrackActivity) context;
                                activity.putNextPagePoint(PageEvent.BrandHotStyle, String.valueOf(position + 1));

                            }
                            PageEvent.onBrandHotClick(context, brandName, product.getProductId());
                            bundle.putString("clickevent", ExtraUtil.NativeFrom.BRAND_HOT_STYLE.getTag());
                        }
                        ActivityRouter.openMerchandise((Activity) context,
                                bundle);
                    }
                }
            });

        }
    }

    CustomHListView.OverScrollListener moreListener = new CustomHListView.OverScrollListener() {

        @Override
        public void onOverScrollStart() {

        }

        @Override
        public void onOverScrollEnd() {
            // Needs newProduct and its product list to be non-null. The list opens only when it
            // holds ten or more products.
            if (newProduct.getProduct().size() >= 10) {
                // 打开活动商品列表
                Bundle bundle = new Bundle();
                bundle.putString("intent_extra_category_id",
                        newProduct.getEventId());
                bundle.putString("intent_extra_event_name",
                        newProduct.getEventName());
                ActivityRouter.openEventProductList((Activity)context, bundle);
            }
        }
    };
}
