/*
 * Builds a product list in which ordinary products and second-hand product groups share one row
 * layout. getItemView branches on the item type: a ProductBean goes through the inherited product
 * row, while a SecondHandProductsBean gets a SecondHandRowHolder that fills a header with title
 * and discount and adds up to three small product cards. The card layout and the all button depend
 * on the group's total count. Keyword, page source and trace id set from outside feed the exposure
 * events sent in fillHolder.
 */
package com.lanvevio.android.adapter;

import com.lanvevio.android.R;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.activity.EventSearchActivity;
import com.lanvevio.android.base.service.AppService;
import com.lanvevio.android.common.GlobalSetting;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.entity.CommonProduct;
import com.lanvevio.android.entity.LabelWithPositionBean;
import com.lanvevio.android.entity.ProductBean;
import com.lanvevio.android.entity.SearchEventInfo;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.image.ImageOptions2;
import com.lanvevio.android.ui.imageview.EnhancedImageView;
import com.lanvevio.android.util.ABTestUtils;
import com.lanvevio.android.util.PageSpmCodes;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.util.ToastUtil;
import com.lanvevio.android.view.FrameTextView;
import com.lanvevio.android.view.MidLineTextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * @description 二手商品列表
 */
public class SecondHandProductAdapter extends ProductStockAdapter {

    /**
     * Layout types from getLayoutType: total count above three is TYPE_NONE, three TYPE_ONE, two
     * TYPE_TWO, one TYPE_THREE.
     */
    private final int TYPE_NONE = 0;
    private final int TYPE_ONE = 1;
    private final int TYPE_TWO = 2;
    private final int TYPE_THREE = 3;

    /**
     * Container margins in pixels, converted from 12dp and 50dp when the adapter is created;
     * setContainerMargins picks between them.
     */
    private final int horizontalMargin = ToastUtil.dp2px(12);
    private final int verticalMargin = ToastUtil.dp2px(50);

    /**
     * Read only when fillHolder sends an exposure event, so rows bound before the setters run
     * report these defaults.
     */
    private int pageSource = 1;
    private String keyword = "";
    private String traceId = "";

    public SecondHandProductAdapter(Context context) {
        super(context);
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * 获取当前item的高度
     */
    private int computeSecondHandHeight() {
        // Cell width is the screen width minus one spacing per gap, outer edges included, split
        // over the columns; the height is that width times a fixed ratio, truncated. With a 1080px
        // screen, two columns and 30px spacing: (1080 - 3*30) / 2 = 495, and 495 * 1.88235... =
        // 931.76, so 931.
        int itemWidth = (GlobalSetting.getInstance().getScreenWidth() - (getColumnCount() + 1) * spacing) / getColumnCount();
        int itemHeight = (int) (itemWidth * 1.8823529411764706);
        return itemHeight;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        View view = convertView;
        if (item instanceof SearchEventInfo.SecondHandProductsBean) {
            SecondHandRowHolder holder;
            // A recycled view already holding a second-hand holder is reused as is; one tagged
            // with another holder type, such as an ordinary product row, is wrapped in a new
            // SecondHandRowHolder; with no view or no tag a fresh row is inflated.
            if (null != convertView && null != convertView.getTag()) {
                if (convertView.getTag() instanceof SecondHandRowHolder) {
                    holder = (SecondHandRowHolder) convertView.getTag();
                    view = convertView;
                } else {
                    view = convertView;
                    holder = new SecondHandRowHolder(convertView);
                    view.setTag(holder);
                }
            } else {//No view to reuse
                view = inflater.inflate(R.layout.item_common_product_list, parent, false);
                holder = new SecondHandRowHolder(view);
                view.setTag(holder);
            }
            // The bean must be set before bindHeader and getLayoutType, which both read it; the
            // common product area is hidden and the header shown because both item types share
            // this row layout.
            holder.setBean((SearchEventInfo.SecondHandProductsBean) item);
            holder.commonView.setVisibility(View.GONE);
            holder.headerView.setVisibility(View.VISIBLE);
            holder.bindHeader(position);
            applyItemPadding(holder.rootView, position);
            // A group with totalCount 5 shows the all button and cards from
            // item_second_hand_merchandise; totalCount 2 hides the button and uses
            // item_second_hand_merchandise2. A count of zero or less gives -1, which matches no
            // branch, so the button and cards stay as they were.
            int type = holder.getLayoutType();
            if (type == TYPE_NONE) {
                holder.setAllButtonVisible(true);
                holder.addProductViews(R.layout.item_second_hand_merchandise);
            } else if (TYPE_ONE == type) {
                holder.setAllButtonVisible(false);
                holder.addProductViews(R.layout.item_second_hand_merchandise);
            } else if (TYPE_TWO == type) {//两件
                holder.setAllButtonVisible(false);
                holder.addProductViews(R.layout.item_second_hand_merchandise2);
            } else if (TYPE_THREE == type) {
                holder.setAllButtonVisible(false);
                holder.addProductViews(R.layout.item_second_hand_merchandise2);
            }
        } else if (item instanceof ProductBean) {
            // The common area is shown and the second-hand stub hidden again because the recycled
            // view may last have served a second-hand group.
            view = super.getItemView(position, convertView, parent);
            ProductViewHolder holder = (ProductViewHolder) view.getTag();
            holder.commonView.setVisibility(View.VISIBLE);
            holder.secondHandStub.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    protected void dispatchItemClick(View view, int position) {
        Object item = getItem(position);
        if (item instanceof ProductBean) {
            super.dispatchItemClick(view, position);
        }
    }

    @Override
    protected void bindLabels(CommonProduct product, ProductViewHolder holder) {
        super.bindLabels(product, holder);
        holder.priceLabelLayout.setVisibility(View.GONE);//价格标签区域隐藏
        holder.labelView.setVisibility(View.VISIBLE);//显示下面角标
        if (product instanceof ProductBean) {
            LabelWithPositionBean labels = ((ProductBean) product).getTags();
            if (null != labels) {
                holder.topLabelView.setLabels(labels.getTop(), ToastUtil.dp2px(5), true);//显示上角标
                holder.labelView.setLabels(labels.getBelow(), ToastUtil.dp2px(5), true);//更新下角标
            }
        }
    }

    @Override
    public void fillHolder(@Nullable View view, @NotNull ProductViewHolder holder, int position) {
        Object object = getItem(position);
        if (object instanceof ProductBean) {
            ProductBean bean = (ProductBean) getItem(position);
            PageEvent.onSearchListItemExpose(holder.getRootView(), position + 1,
                PageSpmCodes.getPageSpmMap().get(ARouter.getInstance().navigation(AppService.class).getAppInfo(EventSearchActivity.class.getSimpleName()))
                    + "." + PageEvent.SearchResult
                    + "." + (1 + position),
                bean.getProductId(), keyword, bean.getGlsCode(), pageSource, 20, traceId);
            super.fillHolder(view, holder, position);
        }
    }

    @Override
    protected void bindImage(CommonProduct product, EnhancedImageView imageView, View label360) {
        if (ABTestUtils.Companion.isHotListInCaseB() && !TextUtils.isEmpty(product.getGif360Url())) {
            ImageLoader2.loadImage(product.getGif360Url(), imageView, ImageOptions2.loginBgOptions3);
            label360.setVisibility(View.VISIBLE);
        } else {
            super.bindImage(product, imageView, label360);
        }
    }

    /**
     * Holds the header of a second-hand group row, inflated from the row's stub, and the views
     * inside it; setBean must run before any binding method, since they all read productsBean.
     */
    class SecondHandRowHolder extends ProductViewHolder {
        private SearchEventInfo.SecondHandProductsBean productsBean;

        public void setBean(SearchEventInfo.SecondHandProductsBean productsBean) {
            this.productsBean = productsBean;
        }

        private View headerView;
        private TextView titleText;
        private TextView discountText;
        private LinearLayout productContainer;
        private TextView allButton;

        /**
         * The constructor fixes the row size: the root view gets one column's share of the screen
         * width and full height, the header a 30dp bottom margin, and convertView the height from
         * computeSecondHandHeight.
         */
        public SecondHandRowHolder(View convertView) {
            super(convertView);
            if (null == headerView) {
                headerView = secondHandStub.inflate();
            }
            sizeHeaderView();
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) headerView.getLayoutParams();
            marginLayoutParams.setMargins(0, 0, 0, ToastUtil.dp2px(30));
            headerView.setLayoutParams(marginLayoutParams);
            titleText = (TextView) headerView.findViewById(R.id.title_txt);
            discountText = (TextView) headerView.findViewById(R.id.discount_txt);
            productContainer = (LinearLayout) headerView.findViewById(R.id.container_ll);
            allButton = (TextView) headerView.findViewById(R.id.all_btn);
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = computeSecondHandHeight();
            convertView.setLayoutParams(layoutParams);
        }

        public int getLayoutType() {
            if (productsBean.totalCount > 3) {
                return TYPE_NONE;
            } else if (productsBean.totalCount == 3) {
                return TYPE_ONE;
            } else if (productsBean.totalCount == 2) {
                return TYPE_TWO;
            } else if (productsBean.totalCount == 1) {
                return TYPE_THREE;
            }
            return -1;
        }

        /**
         * Cards come from productList capped at three, independent of totalCount: a list of five
         * gives 3, a list of two gives 2.
         */
        public int getItemCount() {
            return productsBean.productList.size() > 3 ? 3 : productsBean.productList.size();
        }

        /**
         * Old cards are removed first so a recycled row does not pile them up. Each card gets zero
         * height and weight 1 so the cards share the container's height equally; a lone card gets
         * the 110dp image, two or three cards the 47dp one.
         */
        public void addProductViews(int layoutId) {
            int count = getItemCount();
            productContainer.removeAllViews();
            for (int i = 0; i < count; i++) {
                View view = inflater.inflate(layoutId, null);
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
                SecondHandItemHolder holder = new SecondHandItemHolder(view);
                holder.bindProduct(productsBean.productList.get(i));
                if (count > 1) {
                    holder.setImageWidth(false);
                } else {
                    holder.setImageWidth(true);
                }
                productContainer.addView(view);
            }
        }

        /**
         * With all true the bottom margin is the 12dp value, otherwise the 50dp value; the top is
         * 50dp and the sides 12dp in both cases.
         */
        private void setContainerMargins(boolean all) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) productContainer.getLayoutParams();
            if (all) {
                layoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, horizontalMargin);
            } else {
                layoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
            }
        }

        private void setAllButtonVisible(boolean visible) {
            // The flag is inverted: a visible all button gives the container a 50dp bottom margin,
            // a hidden one only 12dp.
            setContainerMargins(!visible);
            if (visible) {
                allButton.setVisibility(View.VISIBLE);
            } else {
                allButton.setVisibility(View.GONE);
            }
        }

        public void bindHeader(final int position) {
            titleText.setText(productsBean.mainTitle);
            discountText.setText("低至" + productsBean.discount + "折起");
            // The listener is replaced on every bind so it carries the current position, and it
            // calls the parent's dispatchItemClick directly, passing over this adapter's
            // ProductBean-only filter.
            allButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SecondHandProductAdapter.super.dispatchItemClick(v, position);
                }
            });
        }

        /**
         * 按列数设置根视图宽度，高度铺满
         */
        private void sizeHeaderView() {
            // A 1080px screen with two columns gives a 540px-wide root view.
            int width = GlobalSetting.getInstance().getScreenWidth() / getColumnCount();
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            rootView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Binds one product card: bindProduct stores the event and product ids as a JSON tag on the
     * card, and the card's click listener reads that tag to open the merchandise page.
     */
    class SecondHandItemHolder {
        private View rootView;
        private EnhancedImageView imageView;
        private TextView nameText;
        private TextView priceText;
        private MidLineTextView originalPriceText;
        private FrameTextView label1Text;
        private FrameTextView label2Text;

        public SecondHandItemHolder(View rootView) {
            this.rootView = rootView;
            imageView = (EnhancedImageView) rootView.findViewById(R.id.image_view);
            nameText = (TextView) rootView.findViewById(R.id.product_name_txt);
            priceText = (TextView) rootView.findViewById(R.id.price_txt);
            originalPriceText = (MidLineTextView) rootView.findViewById(R.id.original_price_txt);
            label1Text = (FrameTextView) rootView.findViewById(R.id.label_1_txt);
            label2Text = (FrameTextView) rootView.findViewById(R.id.label_2_txt);

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tag that is not a JSONObject makes the cast throw, the catch leaves object
                    // null and the click is ignored; missing keys come back from optString as
                    // empty strings.
                    JSONObject object = null;
                    try {
                        object = (JSONObject) v.getTag();
                    } catch (Exception e) {
                    }
                    if (null != object) {
                        if (SecondHandItemHolder.this.rootView.getContext() instanceof EventSearchActivity) {
                            ((EventSearchActivity) SecondHandItemHolder.this.rootView.getContext()).putNextPagePoint(PageEvent.SearchSecondHand, "secondhandLuxury");
                        }
                        String eventId = object.optString("eventId");
                        String productId = object.optString("productId");
                        Bundle bundle = new Bundle();
                        bundle.putString("intent_extra_category_id", eventId);
                        bundle.putString("intent_extra_product_id", productId);
                        // The adapter's context is cast to Activity, so this click needs the
                        // adapter to be built with an Activity.
                        ActivityRouter.openMerchandise((Activity) context, bundle);
                    }
                }
            });
        }

        /**
         * 设置图片宽度
         */
        public void setImageWidth(boolean isSelected) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            if (isSelected) {
                layoutParams.width = ToastUtil.dp2px(110);
            } else {
                layoutParams.width = ToastUtil.dp2px(47);
            }
            imageView.setLayoutParams(layoutParams);
        }

        public void bindProduct(ProductBean bean) {
            // A null bean leaves the card empty with no tag, so tapping it does nothing.
            if (null == bean) {
                return;
            }
            ImageLoader2.loadImage(bean.getImageUrl(), imageView, ImageOptions2.loginBgOptions3);
            nameText.setText(bean.getBrandName());
            bindPrice(priceText, originalPriceText, bean);
            label1Text.setText(bean.getQuality());
            // The second label reads, for example, "8.5折" when an item price exists and is empty
            // otherwise.
            label2Text.setText(null == bean.getItemPrice() ? "" : bean.getItemPrice().getDiscount() + "折");
            JSONObject object = new JSONObject();
            try {
                object.put("eventId", bean.getEventId());
                object.put("productId", bean.getProductId());
            } catch (Exception e) {
            }
            rootView.setTag(object);
        }

        private void bindPrice(TextView priceView, MidLineTextView originalPriceView, ProductBean bean) {
            // Without an item price, both price views keep whatever the inflated layout holds.
            if (null == bean || null == bean.getItemPrice()) {
                return;
            }
            String originalPrice = bean.getItemPrice().getPrice();
            String itemPrice = bean.getMarketPrice();
            // 价格超过四位时只展示一个价格，不展示划线价
            if (originalPrice.length() > 4) {
                // "12800" has five characters, so only ¥12800 is shown; "9800" falls through to
                // the two-price branch.
                priceView.setText("¥" + originalPrice);
                priceView.setVisibility(View.VISIBLE);
                originalPriceView.setVisibility(View.GONE);
            } else {
                // The shown price is getItemPrice applied to the bean's price and the
                // struck-through one is the market price; they are compared as strings, so "100"
                // and "100.00" differ and both show. An empty price hides both views.
                String price = bean.getItemPrice().getItemPrice(bean.getPrice());
                priceView.setText("¥" + price);
                originalPriceView.setText("¥" + itemPrice);
                if (StringUtils2.isNotEmpty(price)) {
                    if (price.equals(itemPrice)) {//两个价格相同时只显示一个
                        priceView.setVisibility(View.VISIBLE);
                        originalPriceView.setVisibility(View.GONE);
                    } else {//两个价格不同时都显示
                        priceView.setVisibility(View.VISIBLE);
                        originalPriceView.setVisibility(View.VISIBLE);
                    }
                } else {
                    priceView.setVisibility(View.GONE);
                    originalPriceView.setVisibility(View.GONE);
                }
            }
        }

    }

    public void setPageSource(int pageSource) {
        this.pageSource = pageSource;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
