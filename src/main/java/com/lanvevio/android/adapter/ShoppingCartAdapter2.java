/*
 * Backs a cart list with two view types. getItemViewType maps each CNXH_1v2 entry to type 1, drawn
 * by a CnxhView, and every other entry to type 0, which is one shared row layout holding
 * category-header, promotion, cart-merchandise, wish-title and wish-merchandise groups. bindItem
 * picks a binder by runtime type, and each binder shows its own group and hides the rest, because
 * a recycled row may last have shown another kind. The editMode flag, set from outside, changes
 * check state, quantity editing and click actions. User actions go to OnItemStatusChangedListener,
 * and separators and margins depend on the neighbouring entry.
 */
package com.lanvevio.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.base.service.GuideService;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.common.SiloNavigationManager;
import com.lanvevio.android.entity.BaseCartItem;
import com.lanvevio.android.entity.CNXH_1v2;
import com.lanvevio.android.entity.CartCategory;
import com.lanvevio.android.entity.CartPromotion;
import com.lanvevio.android.entity.CommonProductLabel;
import com.lanvevio.android.entity.HomePageBaseModel;
import com.lanvevio.android.entity.ShoppingCartItem;
import com.lanvevio.android.entity.WishCartItem;
import com.lanvevio.android.fragment.ShoppingCartFragment;
import com.lanvevio.android.fragment.ShoppingCartFragment.OnItemStatusChangedListener;
import com.lanvevio.android.res.R;
import com.lanvevio.android.util.CommonUtils2;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.util.ToastUtil;
import com.lanvevio.android.view.CnxhView;
import com.lanvevio.android.view.FrameTextView;
import com.lanvevio.android.view.LabelLinearLayoutCompat;
import com.lanvevio.android.view.simplemenu.SimpleMenuAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/**
 * Relies on items, inflater, context, imageLoader, displayOptions, className and getResources,
 * none of which is declared in this class, so they come from SimpleMenuAdapter; context is cast to
 * Activity whenever a page is opened.
 */
public class ShoppingCartAdapter2 extends SimpleMenuAdapter {

    /**
     * Only used to record the "CartItem" page point before a product page opens; both uses check
     * it for null.
     */
    private ShoppingCartFragment fragment;
    /**
     * Receives check, quantity, delete, size-dialog and add-to-cart events from the row click
     * handlers, so model changes are made here but totals and refreshes happen on the listener
     * side.
     */
    private OnItemStatusChangedListener listener;
    /**
     * Only read through getCategoryIndex, which passes it as the format argument of the wish-list
     * title string.
     */
    private int categoryIndex;
    /**
     * Read both while binding and inside click handlers, so a new value changes click behaviour at
     * once, while visibility and check state follow only after the rows are bound again.
     */
    private boolean editMode;
    private String pageName;
    private boolean recommendEnabled = true;

    /**
     * Keeps the fragment, listener and page name as given; pageName is later passed to
     * CnxhView.setViewData for recommendation rows.
     */
    public ShoppingCartAdapter2(ShoppingCartFragment fragment, Context context, int categoryIndex, String pageName ,OnItemStatusChangedListener listener) {
        super(context);
        this.fragment = fragment;
        this.categoryIndex = categoryIndex;
        this.listener = listener;
        this.pageName = pageName;
    }

    public int getCategoryIndex() {
        return categoryIndex;
    }

    public void setCategoryIndex(int categoryIndex) {
        this.categoryIndex = categoryIndex;
    }

    public void setRecommendEnabled(boolean recommendEnabled) {
        this.recommendEnabled = recommendEnabled;
    }

    /**
     * Only stores the flag; nothing here rebinds rows, so the caller must refresh the list for the
     * shown rows to switch mode.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Caches every view of item_list_shopping_cart, so one inflated layout can serve all five
     * BaseCartItem row kinds; the binders switch between groups purely by visibility.
     */
    public class CartItemViewHolder {

        LinearLayout categoryLayout;
        LinearLayout categoryCheckboxLayout;
        CheckBox categoryCheckBox;
        TextView categoryTitleTv;
        TextView categoryFreightFreeTv;

        LinearLayout promotionLayout;
        View promotionSpline;
        LinearLayout promotionContentLayout;
        TextView promotionTagTv;
        TextView promotionContentTv;

        LinearLayout merchandiseLayout;
        RelativeLayout merchandiseContentLayout;
        LinearLayout itemCheckboxLayout;
        CheckBox itemCheckBox;
        TextView outOfStockTv;
        ImageView itemImage;
        TextView promptTv;
        TextView countTv;
        LinearLayout brandAndNameLayout;
        LabelLinearLayoutCompat<CommonProductLabel> tagLayout;
        TextView giftTagTv;
        TextView brandTv;
        TextView nameTv;
        LinearLayout editLayout;
        Button decreaseBtn;
        TextView editCountTv;
        Button increaseBtn;
        TextView colorAndSizeTv;
        TextView priceTv;
        TextView priceDownTv;
        TextView tariffTv;
        TextView soldOutPromptTv;
        ImageView deleteBtn;
        View splineView;
        View bottomMarginView;

        LinearLayout wishMerchandiseLayout;
        LinearLayout wishLeftLayout;
        TextView wishOutOfStockTv;
        CheckBox wishCheckBox;
        ImageView wishItemImage;
        ImageButton wishDeleteBtn;
        Button wishBuyBtn;
        TextView wishBrandTv;
        TextView wishNameTv;
        TextView wishSoldOutTv;
        TextView wishColorAndSizeTv;
        TextView wishPriceTv;
        TextView wishPriceDownTv;
        TextView wishTariffTv;
        View wishBottomMarginView;

        LinearLayout wishTitleLayout;
        TextView wishTitleTv;
        Button wishOneKeyAddBtn;
        View wishTitleSplineView;

        /**
         * Looks up each view once per inflated row, so later binds avoid repeated findViewById
         * calls; a field stays null if the layout has no view with that id.
         */
        CartItemViewHolder(View convertView) {
            this.categoryLayout = (LinearLayout) convertView.findViewById(R.id.item_shopping_cart_category_layout);
            this.categoryCheckboxLayout = (LinearLayout) convertView.findViewById(R.id.item_shopping_cart_category_checkbox_layout);
            this.categoryCheckBox = (CheckBox) convertView.findViewById(R.id.item_shopping_cart_category_cb);
            this.categoryTitleTv = (TextView) convertView.findViewById(R.id.item_shopping_cart_category_title_tv);
            this.categoryFreightFreeTv = (TextView) convertView.findViewById(R.id.item_shopping_cart_category_freight_free_tv);

            this.promotionLayout = (LinearLayout) convertView.findViewById(R.id.item_shopping_cart_promotion_layout);
            this.promotionSpline = convertView.findViewById(R.id.item_shopping_cart_promotion_spline);
            this.promotionContentLayout = (LinearLayout) convertView.findViewById(R.id.item_shopping_cart_promotion_content_layout);
            this.promotionTagTv = (TextView) convertView.findViewById(R.id.item_shopping_cart_promotion_tag_tv);
            this.promotionContentTv = (TextView) convertView.findViewById(R.id.item_shopping_cart_promotion_content);

            this.merchandiseLayout = (LinearLayout) convertView.findViewById(R.id.item_shopping_cart_merchandise_layout);
            this.merchandiseContentLayout = (RelativeLayout) convertView.findViewById(R.id.item_shopping_cart_merchandise_content_layout);
            this.itemCheckboxLayout = (LinearLayout) convertView.findViewById(R.id.item_shopping_cart_checkbox_layout);
            this.itemCheckBox = (CheckBox) convertView.findViewById(R.id.item_shopping_cart_cb);
            this.outOfStockTv = (TextView) convertView.findViewById(R.id.item_shopping_cart_out_stock_tv);
            this.itemImage = (ImageView) convertView.findViewById(R.id.item_shopping_cart_iv);
            this.promptTv = (TextView) convertView.findViewById(R.id.item_shopping_cart_prompt_tv);
            this.countTv = (TextView) convertView.findViewById(R.id.item_shopping_cart_count_tv);
            this.brandAndNameLayout = (LinearLayout) convertView.findViewById(R.id.item_shopping_cart_brand_and_name_layout);
            this.tagLayout = (LabelLinearLayoutCompat) convertView.findViewById(R.id.item_shopping_cart_tag_layout);
            this.giftTagTv = (TextView) convertView.findViewById(R.id.item_shopping_cart_gift_tag_tv);
            this.brandTv = (TextView) convertView.findViewById(R.id.item_shopping_cart_brand_tv);
            this.nameTv = (TextView) convertView.findViewById(R.id.item_shopping_cart_name_tv);
            this.editLayout = (LinearLayout) convertView.findViewById(R.id.item_shopping_cart_edit_layout);
            this.decreaseBtn = (Button) convertView.findViewById(R.id.item_shopping_cart_decrease_btn);
            this.editCountTv = (TextView) convertView.findViewById(R.id.item_shopping_cart_edit_count_tv);
            this.increaseBtn = (Button) convertView.findViewById(R.id.item_shopping_cart_increase_btn);
            this.colorAndSizeTv = (TextView) convertView.findViewById(R.id.item_shopping_cart_color_and_size_tv);
            this.priceTv = (TextView) convertView.findViewById(R.id.item_shopping_cart_price_tv);
            this.priceDownTv = (TextView) convertView.findViewById(R.id.item_shopping_cart_price_down_tv);
            this.tariffTv = (TextView) convertView.findViewById(R.id.item_shopping_cart_tariff_tv);
            this.soldOutPromptTv = (TextView) convertView.findViewById(R.id.item_shopping_cart_sold_out_prompt_tv);
            // An ImageButton is stored in an ImageView field, which it extends; only visibility
            // and the click listener are used on it.
            this.deleteBtn = (ImageButton) convertView.findViewById(R.id.item_shopping_cart_delete_ib);
            this.splineView = convertView.findViewById(R.id.item_shopping_cart_spline);
            this.bottomMarginView = convertView.findViewById(R.id.item_shopping_cart_bottom_margin);

            this.wishMerchandiseLayout = (LinearLayout) convertView.findViewById(R.id.item_wish_cart_merchandise_layout);
            this.wishLeftLayout = (LinearLayout) convertView.findViewById(R.id.item_wish_cart_left_layout);
            this.wishOutOfStockTv = (TextView) convertView.findViewById(R.id.item_wish_out_stock_tv);
            this.wishCheckBox = (CheckBox) convertView.findViewById(R.id.item_wish_cart_cb);
            this.wishItemImage = (ImageView) convertView.findViewById(R.id.item_wish_cart_iv);
            this.wishDeleteBtn = (ImageButton) convertView.findViewById(R.id.item_wish_delete_ib);
            this.wishBuyBtn = (Button) convertView.findViewById(R.id.item_wish_cart_buy_btn);
            this.wishBrandTv = (TextView) convertView.findViewById(R.id.item_wish_cart_brand_tv);
            this.wishNameTv = (TextView) convertView.findViewById(R.id.item_wish_cart_name_tv);
            this.wishSoldOutTv = (TextView) convertView.findViewById(R.id.item_wish_cart_sold_out_prompt_tv);
            this.wishColorAndSizeTv = (TextView) convertView.findViewById(R.id.item_wish_cart_color_and_size_tv);
            this.wishPriceTv = (TextView) convertView.findViewById(R.id.item_wish_cart_price_tv);
            this.wishPriceDownTv = (TextView) convertView.findViewById(R.id.item_wish_cart_price_down_tv);
            this.wishTariffTv = (TextView) convertView.findViewById(R.id.item_wish_cart_tariff_tv);
            this.wishBottomMarginView = convertView.findViewById(R.id.item_wish_cart_bottom_margin);

            this.wishTitleLayout = (LinearLayout) convertView.findViewById(R.id.item_wish_cart_title_layout);
            this.wishTitleTv = (TextView) convertView.findViewById(R.id.item_wish_cart_title_tv);
            this.wishOneKeyAddBtn = (Button) convertView.findViewById(R.id.item_wish_cart_onekey_add);
            this.wishTitleSplineView = convertView.findViewById(R.id.item_wish_cart_title_spline);
        }
    }

    /**
     * Holds the single CnxhView of the recommendation wrapper layout so recycled rows reuse it.
     */
    private class CnxhViewHolder {
        CnxhView cnxhView;

        CnxhViewHolder(View convertView) {
            this.cnxhView = (CnxhView) convertView.findViewById(R.id.cnxh_view);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case 0:
                CartItemViewHolder holder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_list_shopping_cart, parent, false);
                    holder = new CartItemViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (CartItemViewHolder) convertView.getTag();
                }
                // Type 0 covers every entry that is not a CNXH_1v2, so the cast needs each such
                // entry to be a BaseCartItem.
                bindItem(holder, (BaseCartItem) getItem(position), position);
                break;
            case 1:
                CnxhViewHolder cnxhViewHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_cart_recommend_view_wrap, parent, false);
                    cnxhViewHolder = new CnxhViewHolder(convertView);
                    convertView.setTag(cnxhViewHolder);
                } else {
                    cnxhViewHolder = (CnxhViewHolder) convertView.getTag();
                }
                // Reads items directly rather than via getItem; getItemViewType has already
                // confirmed this entry is a CNXH_1v2.
                CNXH_1v2 item = (CNXH_1v2) items.get(position);
                cnxhViewHolder.cnxhView.titleLayout.setVisibility(item.hasTitle ? View.VISIBLE : View.GONE);
                // The Activity cast needs the adapter to be built with an Activity context, or
                // this throws ClassCastException.
                cnxhViewHolder.cnxhView.setViewData(item, (Activity) context, pageName);
                break;
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the distinct values getItemViewType returns, 0 and 1; a third returned value
        // would break view recycling.
        return 2;
    }

    @Override
    public int getCount() {
        // A null or empty list both give 0, so no row is requested before items is set.
        return items == null || items.isEmpty() ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Recommendation entries get type 1 and everything else type 0, including any entry no
        // binder handles.
        Object item = getItem(position);
        if (item instanceof CNXH_1v2) {
            return 1;
        }
        return 0;
    }

    /**
     * The wish test sits inside the cart-item test, so only entries that are both kinds reach
     * bindWishItem; an entry matching none of the branches leaves the holder as it was last bound.
     */
    private void bindItem(CartItemViewHolder holder, BaseCartItem model, int position) {
        if (model instanceof CartCategory) {
            bindCategory(holder, (CartCategory) model, position);
        } else if (model instanceof CartPromotion) {
            bindPromotion(holder, (CartPromotion) model, position);
        } else if (model instanceof ShoppingCartItem) {
            if (model instanceof WishCartItem) {
                bindWishItem(holder, (WishCartItem) model, position);
            } else {
                bindShoppingCartItem(holder, (ShoppingCartItem) model, position);
            }

        }
    }

    @SuppressLint("SetTextI18n")
    private void bindCategory(CartItemViewHolder holder, final CartCategory category, int position) {
        // Every binder hides the groups it does not use, since a recycled holder may still show a
        // promotion or merchandise group.
        holder.categoryLayout.setVisibility(View.VISIBLE);
        holder.promotionLayout.setVisibility(View.GONE);
        holder.merchandiseLayout.setVisibility(View.GONE);
        holder.wishTitleLayout.setVisibility(View.GONE);
        holder.wishMerchandiseLayout.setVisibility(View.GONE);
        // In edit mode the category checkbox always shows; outside it, it is hidden when
        // category.isAllInvalid() is true.
        holder.categoryCheckBox.setVisibility(editMode ? View.VISIBLE : category.isAllInvalid() ? View.GONE : View.VISIBLE);
        holder.categoryTitleTv.setText(category.getTitle());
        holder.categoryFreightFreeTv.setVisibility(category.isShippingFee() ? View.VISIBLE : View.GONE);
        // The first row gets no top padding; later category headers get 10 passed through
        // CommonUtils2.dpToPx, which spaces out sections.
        if (position == 0) {
            holder.categoryLayout.setPadding(0, 0, 0, 0);
        } else {
            holder.categoryLayout.setPadding(0, CommonUtils2.dpToPx(context, 10.0F), 0, 0);
        }
        // Edit mode and normal mode keep separate check flags on the model, so switching modes
        // shows each mode's own selection.
        holder.categoryCheckBox.setChecked(editMode ? category.isEditModeChecked() : category.isChecked());
        // The click target is the wrapping layout, not the checkbox. The box is toggled for
        // immediate feedback, the matching model flag flipped, and the new value reported with
        // category.getIndex(); when listener is null the click does nothing, not even the toggle.
        holder.categoryCheckboxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    holder.categoryCheckBox.toggle();
                    if (editMode) {
                        category.setEditModeChecked(!category.isEditModeChecked());
                        listener.onEditModeSubMerchandiseChecked(category.isEditModeChecked(), category.getIndex());
                    } else {
                        category.setChecked(!category.isChecked());
                        listener.onSubMerchandiseChecked(category.isChecked(), category.getIndex());
                    }
                }
            }
        });
    }

    @SuppressLint("NewApi")
    private void bindPromotion(CartItemViewHolder holder, final CartPromotion promotion, int position) {
        holder.categoryLayout.setVisibility(View.GONE);
        holder.promotionLayout.setVisibility(View.VISIBLE);
        holder.merchandiseLayout.setVisibility(View.GONE);
        holder.wishTitleLayout.setVisibility(View.GONE);
        holder.wishMerchandiseLayout.setVisibility(View.GONE);

        // Cross-field promotions are indented 15 on the left and event promotions 50, both passed
        // through ToastUtil.toPixels, so event promotions line up under their items; the right
        // side is always 15.
        holder.promotionContentLayout.setPadding(
                ToastUtil.toPixels(promotion.isCrossField() ? 15 : 50),
                0,
                ToastUtil.toPixels(15),
                0);

        // 促销标签
        holder.promotionTagTv.setVisibility(promotion.getPromotionType() == -1 ? View.GONE : View.VISIBLE);
        // A type of -1 hides the tag. Types 1 to 4 pick a label, a cross-field or an event string
        // each; any other value leaves the tag visible with whatever text the recycled view last
        // held.
        switch (promotion.getPromotionType()) { // 促销类型： 1 减现, 2 折扣, 3 免邮, 4买赠
            case 1:
                holder.promotionTagTv.setText(context.getString(promotion.isCrossField() ?
                        R.string.shopping_cart_promotion_reduce_cross :
                        R.string.shopping_cart_promotion_reduce_event));
                break;
            case 2:
                holder.promotionTagTv.setText(context.getString(promotion.isCrossField() ?
                        R.string.shopping_cart_promotion_discount_cross :
                        R.string.shopping_cart_promotion_discount_event));
                break;
            case 3:
                holder.promotionTagTv.setText(context.getString(promotion.isCrossField() ?
                        R.string.shopping_cart_promotion_freight_free_cross :
                        R.string.shopping_cart_promotion_freight_free_event));
                break;
            case 4:
                holder.promotionTagTv.setText(context.getString(promotion.isCrossField() ?
                        R.string.shopping_cart_promotion_count_free :
                        R.string.shopping_cart_promotion_count_free_event));
                break;
        }

        // 不满足条件： 红色小三角，红色字体
        Drawable drawable = getResources().getDrawable(promotion.isSatisfy() ? R.drawable.icon_triangle_black : R.drawable.icon_triangle_red);
        // setCompoundDrawables draws a drawable at its current bounds, so the bounds must be set
        // first or the icon would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.promotionContentTv.setCompoundDrawables(null, null, drawable, null);
        holder.promotionContentTv.setTextColor(getResources().getColor(promotion.isSatisfy() ? R.color.primary_black : R.color.primary_red_tomato));
        holder.promotionContentTv.setText(promotion.getDesc());

        // The whole promotion row is clickable. The click is logged first, then salCouponType 1 or
        // 2 opens the event product list with the first target id, 3 or 4 opens a silo page, 5
        // opens Today's Hot, and any other value is only logged.
        holder.promotionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageEvent.onAddOnItemClick(context, className, promotion.getSalCouponType(), promotion.getTargetId());
                switch (promotion.getSalCouponType()) {
                    case 1:
                    case 2:
                        // 跳转活动列表页
                        Bundle argEvent = new Bundle();
                        argEvent.putString("intent_extra_category_id", promotion.getFirstTargetId());
                        ActivityRouter.openEventProductList((Activity) context, argEvent);
                        break;
                    case 3:
                    case 4:
                        // 跳转对应的Silo页
                        navigateToSilo(promotion);
                        break;
                    case 5:
                        // 跳转至 Today's Hot Silo
                        navigateToTodayHot();
                        break;
                }
            }
        });

        // The separator depends on the previous row. For example, an event promotion after a
        // cross-field promotion shows a separator indented 50; after another event promotion it
        // shows none; after a non-promotion row it shows one flush left. A cross-field promotion
        // shows a flush separator only when the previous row is also a promotion.
        if (position == 0) {
            holder.promotionSpline.setVisibility(View.GONE);
        } else {

            // The margin is changed on the existing params object; in the one branch where it is
            // not set, the separator is hidden, so a stale margin from recycling never shows.
            LinearLayout.LayoutParams splineParam = (LinearLayout.LayoutParams) holder.promotionSpline.getLayoutParams();
            if (promotion.isCrossField()) {
                splineParam.leftMargin = 0;
                holder.promotionSpline.setVisibility(getItem(position - 1) instanceof CartPromotion ? View.VISIBLE : View.GONE);
            } else {
                if (!(getItem(position - 1) instanceof CartPromotion)) {
                    splineParam.leftMargin = 0;
                    holder.promotionSpline.setVisibility(View.VISIBLE);
                } else {
                    if (((CartPromotion) getItem(position - 1)).isCrossField()) {
                        splineParam.leftMargin = ToastUtil.toPixels(50);
                        holder.promotionSpline.setVisibility(View.VISIBLE);
                    } else if (!((CartPromotion) getItem(position - 1)).isCrossField()) {
                        holder.promotionSpline.setVisibility(View.GONE);
                    }
                }
            }

        }
    }

    /**
     * Asks the home screen for the main tab and the Today's Hot silo. When GuideService reports
     * the guide enabled, the same arguments go to the guide instead, so they reach home after it.
     */
    private void navigateToTodayHot() {
        Bundle args = new Bundle();
        args.putSerializable("intent_extra_skip_app_tab_type", HomePageBaseModel.AppTabType.TYPE_MAIN);
        args.putSerializable("intent_extra_skip_silo_type", HomePageBaseModel.SiloType.TYPE_TODAY_HOT);
        // The GuideService instance is looked up through ARouter on each call, not cached in the
        // adapter.
        if (ARouter.getInstance().navigation(GuideService.class).isGuideEnabled(context)) {
            ARouter.getInstance().navigation(GuideService.class).openGuide(context, args);
        } else {
            ActivityRouter.openHomeWithArgs((Activity) context, args);
        }
    }

    /**
     * Same routing as navigateToTodayHot, except that the silo type comes from
     * SiloNavigationManager, keyed by the promotion's first target id.
     */
    private void navigateToSilo(CartPromotion promotion) {
        HomePageBaseModel.SiloType siloType = SiloNavigationManager.getNavigationSiloType(promotion.getFirstTargetId());
        Bundle args = new Bundle();
        args.putSerializable("intent_extra_skip_app_tab_type", HomePageBaseModel.AppTabType.TYPE_MAIN);
        args.putSerializable("intent_extra_skip_silo_type", siloType);
        if (ARouter.getInstance().navigation(GuideService.class).isGuideEnabled(context)) {
            ARouter.getInstance().navigation(GuideService.class).openGuide(context, args);
        } else {
            ActivityRouter.openHomeWithArgs((Activity) context, args);
        }
    }

    @SuppressLint({"SetTextI18n", "NewApi"})
    private void bindShoppingCartItem(CartItemViewHolder holder, final ShoppingCartItem item, int position) {
        holder.categoryLayout.setVisibility(View.GONE);
        holder.promotionLayout.setVisibility(View.GONE);
        holder.merchandiseLayout.setVisibility(View.VISIBLE);
        holder.wishTitleLayout.setVisibility(View.GONE);
        holder.wishMerchandiseLayout.setVisibility(View.GONE);

        // Labels show only for a non-null, non-empty list, and the row height below depends on the
        // same flag.
        boolean needShowLabel = item.getLabels() != null && !item.getLabels().isEmpty();
        holder.tagLayout.setVisibility(needShowLabel ? View.VISIBLE : View.GONE);
        if (needShowLabel) {
            // setLabels gets a factory that builds each label view (wrap-content size,
            // TextLabelStyle, padding 3 by 1 passed through ToastUtil.toPixels) and a binder that
            // pushes one CommonProductLabel into a view; the binder's result is not used here, so
            // it returns null.
            holder.tagLayout.setLabels(item.getLabels(), new Function0<View>() {
                @Override
                public View invoke() {
                    FrameTextView label = new FrameTextView(context);
                    label.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    label.setTextAppearance(context, R.style.TextLabelStyle);
                    label.setPadding(
                            ToastUtil.toPixels(3),
                            ToastUtil.toPixels(1),
                            ToastUtil.toPixels(3),
                            ToastUtil.toPixels(1));
                    return label;
                }
            }, new Function3<View, CommonProductLabel, Integer, Unit>() {
                @Override
                public Unit invoke(View view, CommonProductLabel label, Integer index) {
                    FrameTextView labelView = (FrameTextView) view;
                    labelView.setProductLabel(label);
                    return null;
                }
            });
        }

        // Uses height 160 when labels show and 140 otherwise, both passed through
        // ToastUtil.toPixels; comparing with the current height first skips setLayoutParams, and
        // its layout pass, when a recycled row already has the right height.
        android.view.ViewGroup.LayoutParams params = holder.merchandiseContentLayout.getLayoutParams();
        int height = params.height;
        if (needShowLabel && height != ToastUtil.toPixels(160)) {
            params.height = ToastUtil.toPixels(160);
            holder.merchandiseContentLayout.setLayoutParams(params);
        } else if (!needShowLabel && height != ToastUtil.toPixels(140)) {
            params.height = ToastUtil.toPixels(140);
            holder.merchandiseContentLayout.setLayoutParams(params);
        }

        // Gift rows keep their checkbox area INVISIBLE rather than GONE, so the space stays and
        // the image lines up with other rows.
        final boolean isGift = item.isGwp();
        holder.giftTagTv.setVisibility(isGift ? View.VISIBLE : View.GONE);
        holder.itemCheckboxLayout.setVisibility(isGift ? View.INVISIBLE : View.VISIBLE);
        final boolean hasStock = item.hasStock(); // 是否有库存
        final boolean isPriceDown = item.isPriceDown();
        // Visibility follows stock and mode. For example, an out-of-stock item in normal mode
        // hides its checkbox, colour/size and price and shows the out-of-stock label, sold-out
        // prompt and delete button; in edit mode the same item shows its checkbox instead of the
        // out-of-stock label.
        holder.itemCheckBox.setVisibility((hasStock || editMode) ? View.VISIBLE : View.GONE);
        holder.outOfStockTv.setVisibility((hasStock || editMode) ? View.GONE : View.VISIBLE);
        holder.colorAndSizeTv.setVisibility(hasStock ? View.VISIBLE : View.GONE);
        holder.soldOutPromptTv.setVisibility(hasStock ? View.GONE : View.VISIBLE);
        holder.priceTv.setVisibility((!isGift && hasStock) ? View.VISIBLE : View.GONE);
        holder.priceDownTv.setVisibility((!isGift && hasStock && isPriceDown) ? View.VISIBLE : View.GONE);
        // && binds tighter than ||, so a recycling product ("1") shows its tariff line even
        // without stock, while other items need both cross-border and stock.
        holder.tariffTv.setVisibility(item.isCrossBorder() && hasStock || "1".equals(item.getIsRecyclingProduct()) ? View.VISIBLE : View.GONE); // 含关税（自行缴纳）信息
        holder.deleteBtn.setVisibility(hasStock ? View.GONE : View.VISIBLE);
        // A cart item's id goes as the first argument of trashItems with an empty second one; wish
        // items use the reverse order.
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.trashItems(item.getItemId(),"");
            }
        });
        // The quantity editor replaces the "xN" count only in edit mode, and only for stocked
        // non-gift items; other items show neither in edit mode.
        holder.editLayout.setVisibility((editMode && !isGift && hasStock) ? View.VISIBLE : View.GONE);
        holder.countTv.setVisibility(editMode ? View.GONE : View.VISIBLE);

        // BIND VALUES
        imageLoader.displayImage(item.getImgUrl(), holder.itemImage, displayOptions);
        holder.brandTv.setText(item.getBrand());
        holder.nameTv.setText(item.getName());

        // 编辑状态-如果是尺码接口，给按钮背景

        if (editMode && item.isMoreSizeFlag()) {
            // In edit mode, an item with more sizes gets a bordered colour/size field with a grey
            // triangle, hinting that a click opens the size dialog; the else branch clears that
            // styling for recycled rows.
            Drawable drawable = getResources().getDrawable(R.drawable.icon_triangle_grey_light);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.colorAndSizeTv.setCompoundDrawables(null, null, drawable, null);
            holder.colorAndSizeTv.setBackgroundResource(R.drawable.bg_grey_border_btn);
            holder.colorAndSizeTv.setPadding(ToastUtil.toPixels(5), ToastUtil.toPixels(2), ToastUtil.toPixels(5), ToastUtil.toPixels(2));
        } else {
            holder.colorAndSizeTv.setCompoundDrawables(null, null, null, null);
            holder.colorAndSizeTv.setBackgroundColor(getResources().getColor(R.color.transparent));
            holder.colorAndSizeTv.setPadding(0, ToastUtil.toPixels(2), 0, ToastUtil.toPixels(2));
        }

        // Joins colour and size with a space, e.g. "Red" and "M" give "Red M", and an empty colour
        // gives just "M"; buildHighlightedText then combines it with the vendor description.
        String sizeAndColorDesc = TextUtils.isEmpty(item.getColor()) ? item.getSize() : (item.getColor() + " " + item.getSize());
        holder.colorAndSizeTv.setText(StringUtils2.buildHighlightedText(sizeAndColorDesc, item.getVendor_desc()));
        holder.priceTv.setText(context.getString(R.string.common_price_symbol, item.getPrice()));
        holder.priceDownTv.setText(item.getPriceDownText());
        // A recycling product gets the pay-by-custom text; otherwise a tariff of exactly 0.0 gets
        // the no-tariff text and any other value is formatted into the tariff string.
        if ("1".equals(item.getIsRecyclingProduct())) {
            holder.tariffTv.setText(context.getString(R.string.merchandise_tariff_pay_by_custom));
        } else {
            if (item.getTariff() == 0.0) {
                holder.tariffTv.setText(context.getString(R.string.merchandise_non_tariff));
            } else {
                holder.tariffTv.setText(context.getString(R.string.shopping_cart_tariff, item.getTariff()));//含关税（自行缴纳）: ¥ XX
            }
        }
        holder.countTv.setText("x" + item.getQty());
        holder.promptTv.setText(getErrorText(item)); // 限购说明
        // Shows the flag for the current mode, matching what the checkbox click flips.
        holder.itemCheckBox.setChecked(editMode ? item.isEditModeChecked() : item.isChecked());
        // 编辑模式
        holder.editCountTv.setText(String.valueOf(item.getQty()));
        // Increase is enabled only while qty is below both maxSaleQty and stock; decrease only
        // while qty is above 1. For example, qty 3, max 5 and stock 3 disable increase, so the
        // buttons keep qty between 1 and the smaller limit.
        holder.increaseBtn.setEnabled(item.getQty() < item.getMaxSaleQty() && item.getQty() < item.getStock());
        holder.decreaseBtn.setEnabled(item.getQty() > 1);

        // In edit mode any item's edit flag flips and is reported with the item's category index.
        // In normal mode only stocked non-gift items change isChecked, and the listener is asked
        // to refresh cart details instead of being told the new value.
        holder.itemCheckboxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.itemCheckBox.toggle();
                if (editMode) {
                    item.setEditModeChecked(!item.isEditModeChecked());
                    if (listener != null) {
                        listener.onEditModeMerchandiseChecked2(item.isEditModeChecked(), item.getCategoryIndex());
                    }
                } else {
                    if (!item.isGwp() && item.hasStock()) { // 赠品不能选中，无库存不能选中
                        item.setChecked(!item.isChecked());
                        if (listener != null) {
                            listener.refreshCartDetail();
                        }
                    }
                }
            }
        });
        // Both buttons go through changeQuantity, which updates the model and these same views
        // without rebinding the row.
        holder.increaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeQuantity(holder, item, 1);
            }
        });
        holder.decreaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeQuantity(holder, item, -1);
            }
        });
        // In edit mode a click only opens the size dialog, for items with more sizes. Outside edit
        // mode, non-gift items open the product page, using the parent product id when present and
        // the item's own id otherwise.
        holder.merchandiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editMode) {
                    if (item.isMoreSizeFlag()) {
                        if (listener != null) {
                            listener.showCarDialog(item, 0, false);
                        }
                    }
                } else {
                    if (!item.isGwp()) { // 赠品不能跳转详情
                        if (fragment != null) {
                            fragment.putNextPagePoint("CartItem", "0");
                        }
                        Bundle args = new Bundle();
                        args.putString("intent_extra_category_id", item.getCategoryId());
                        args.putString("intent_extra_product_id", TextUtils.isEmpty(item.getParentProductId()) ? item.getProductId() : item.getParentProductId());
                        args.putBoolean("intent_extra_cross_border", item.isCrossBorder());
                        ActivityRouter.openMerchandise((Activity) context, args);
                    }
                }
            }
        });
        // Only the last row of the whole list gets the bottom margin.
        if (position + 1 == getCount()) {
            holder.bottomMarginView.setVisibility(View.VISIBLE);
        } else {
            holder.bottomMarginView.setVisibility(View.GONE);
        }
        // No separator for the first row or after a non-cart row. After a cart item in the same
        // event group none shows; in the same cross-field group it is indented 50; otherwise it
        // runs flush left. As with promotions, the margin is left alone only where the separator
        // is hidden.
        if (position == 0) {
            holder.splineView.setVisibility(View.GONE);
        } else {
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) holder.splineView.getLayoutParams();
            if (!(getItem(position - 1) instanceof ShoppingCartItem)) {
                holder.splineView.setVisibility(View.GONE);
            } else {
                if (item.isEventFieldGroup((ShoppingCartItem) getItem(position - 1))) {
                    holder.splineView.setVisibility(View.GONE);
                } else if (item.isCrossFieldGroup((ShoppingCartItem) getItem(position - 1)) && !item.isEventFieldGroup((ShoppingCartItem) getItem(position - 1))) {
                    params1.leftMargin = ToastUtil.toPixels(50);
                    holder.splineView.setVisibility(View.VISIBLE);
                } else if (!item.isCrossFieldGroup((ShoppingCartItem) getItem(position - 1))) {
                    params1.leftMargin = 0;
                    holder.splineView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Works only on the bound holder and item: qty changes by status, the editor, buttons and
     * prompt are redrawn with the same rules as bindShoppingCartItem, and the listener is told
     * through onModifyItemWithoutRefresh, so the list is not rebound.
     */
    private void changeQuantity(CartItemViewHolder holder, ShoppingCartItem item, int status) {
        // 清空之前的提示信息，按当前数量重新显示提示文案
        item.setErrorMsg("");
        item.setErrorType(0);
        // Only 1 and -1 change qty, and no clamping is done here; the enabled state of the buttons
        // is what keeps qty within range.
        switch (status) {
            case 1:
                item.setQty(item.getQty() + 1);
                break;
            case -1:
                item.setQty(item.getQty() - 1);
                break;
        }
        // Uses the same enabling rule as bindShoppingCartItem, so the buttons stay consistent
        // after each step.
        holder.editCountTv.setText(String.valueOf(item.getQty()));
        holder.increaseBtn.setEnabled(item.getQty() < item.getMaxSaleQty() && item.getQty() < item.getStock());
        holder.decreaseBtn.setEnabled(item.getQty() > 1);
        holder.promptTv.setText(getErrorText(item));
        if (listener != null) {
            listener.onModifyItemWithoutRefresh(item);
        }
    }

    /**
     * Order of precedence: a stored error message wins; special items and out-of-stock items get
     * an empty string; then free-item, stock and limit texts follow. Because changeQuantity clears
     * the message first, later text is always computed from the current qty.
     */
    private String getErrorText(ShoppingCartItem item) {
        String errorText = "";
        if (!TextUtils.isEmpty(item.getErrorMsg())) {
            errorText = item.getErrorMsg();
        } else {
            if (item.isSpecial()) {
                errorText = "";
            } else {
                if (item.hasStock()) {
                    // Outside edit mode, free items with a positive free count show a reduction
                    // note, with the count added when qty exceeds it: qty 3 with free count 2
                    // shows the note with 2, qty 2 shows it without a count.
                    if (!editMode && item.isFree() && item.getFreeCount() > 0) {
                        errorText = item.getQty() > item.getFreeCount() ? "已减免" + item.getFreeCount() + "件" : "已减免";
                    } else {
                        // A qty over stock shows a shortage text in edit mode and the remaining
                        // stock count in normal mode; qty equal to stock or to maxSaleQty is
                        // flagged only in edit mode.
                        if (item.getQty() > item.getStock()) {
                            errorText = editMode ? "库存不足" : "仅剩" + item.getStock() + "件";
                        } else if (editMode && item.getQty() == item.getStock()) {
                            errorText = "仅剩" + item.getStock() + "件";
                        } else if (editMode && item.getQty() == item.getMaxSaleQty()) {
                            errorText = "您一次最多只能添加" + item.getMaxSaleQty() + "件商品!";
                        } else {
                            // Reached when no limit is hit, for example normal mode, qty 1: stock
                            // 1 gives the only-one-left text, stock 2 or 3 gives the low-stock
                            // text, and any other stock gives an empty string.
                            switch (item.getStock()) {
                                case 1:
                                    errorText = "仅剩1件";
                                    break;
                                case 2:
                                case 3:
                                    errorText = "库存紧张";
                                    break;
                                default:
                                    errorText ="";
                            }
                        }
                    }
                }
            }
        }
        return errorText;
    }

    @SuppressLint("SetTextI18n")
    private void bindWishItem(CartItemViewHolder holder, final WishCartItem item, int position) {
        holder.categoryLayout.setVisibility(View.GONE);
        holder.promotionLayout.setVisibility(View.GONE);
        holder.merchandiseLayout.setVisibility(View.GONE);
        holder.wishTitleLayout.setVisibility(item.isTitleItem() ? View.VISIBLE : View.GONE);
        holder.wishMerchandiseLayout.setVisibility(item.isTitleItem() ? View.GONE : View.VISIBLE);
        if (position == 0 || !(getItem(position - 1) instanceof WishCartItem)) {
            // 如果是当前区域的第一个item,显示分割线
            holder.wishTitleTv.setVisibility(View.VISIBLE);
            holder.wishTitleSplineView.setVisibility(View.VISIBLE);
        } else {
            // 不是第一个，将title和分割线隐藏
            holder.wishTitleTv.setVisibility(View.GONE);
            holder.wishTitleSplineView.setVisibility(View.GONE);
        }
        // The title gets no top margin at position 0 and 10, passed through dpToPx, elsewhere; the
        // params are changed in place.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.wishTitleTv.getLayoutParams();
        if (position == 0) {
            param.setMargins(0, 0, 0, 0);
        } else {
            param.setMargins(0, CommonUtils2.dpToPx(context, 10.0F), 0, 0);
        }
        holder.wishOneKeyAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.oneKeyAddToCart();
                }
            }
        });
        // The title is formatted with the adapter's categoryIndex, not with anything from the
        // item.
        holder.wishTitleTv.setText(context.getString(R.string.shopping_cart_wish_list_title, getCategoryIndex()));
        imageLoader.displayImage(item.getImgUrl(), holder.wishItemImage, displayOptions);// 设置图片
        // Wish rows have only an edit-mode check flag; the checkbox is hidden outside edit mode.
        holder.wishCheckBox.setVisibility(editMode ? View.VISIBLE : View.GONE);// Checkbox
        holder.wishCheckBox.setChecked(item.isEditModeChecked());
        // Status 2 counts as out of stock here; status 1 shows a grey upcoming button that does
        // nothing on click; any other status shows the black buy button unless the item has more
        // sizes.
        boolean isOutOfStock = item.getStatus() == 2;
        boolean isPriceDown = item.isPriceDown();
        holder.wishOutOfStockTv.setVisibility(isOutOfStock && !editMode ? View.VISIBLE : View.GONE);// 已经下架View
        holder.wishDeleteBtn.setVisibility(isOutOfStock && !editMode ? View.VISIBLE : View.GONE);// 购物车删除View
        if (isOutOfStock || editMode) {
            holder.wishBuyBtn.setVisibility(View.GONE);
        } else {
            if (item.getStatus() == 1) {
                holder.wishBuyBtn.setVisibility(View.VISIBLE);
                holder.wishBuyBtn.setBackgroundResource(R.drawable.bg_grey_border_btn);
                holder.wishBuyBtn.setText(getResources().getText(R.string.shopping_cart_wish_upcoming));
                holder.wishBuyBtn.setTextColor(getResources().getColor(R.color.primary_grey_text_light));
            } else {
                holder.wishBuyBtn.setVisibility(item.isMoreSizeFlag() ? View.GONE : View.VISIBLE);
                holder.wishBuyBtn.setBackgroundResource(R.drawable.bg_black_border_btn);
                holder.wishBuyBtn.setText(getResources().getText(R.string.shopping_cart_wish_buy));
                holder.wishBuyBtn.setTextColor(getResources().getColor(R.color.primary_black));
            }
        }
        // The left area acts only in edit mode: it flips the model flag, toggles the box to match
        // and asks the listener to update the edit UI.
        holder.wishLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {// 编辑模式
                    item.setEditModeChecked(!item.isEditModeChecked());
                    holder.wishCheckBox.toggle();
                    if (listener != null) {
                        listener.updateEditUI2();
                    }
                }
            }
        });
        // The wish item's id goes as the second argument of trashItems; cart items pass theirs
        // first.
        holder.wishDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.trashItems("",item.getItemId());
            }
        });

        // Final copy of the stock state for the colour/size click handler below.
        final boolean _isOutOfStock = isOutOfStock;

        // Opens the size dialog with arguments 1 and true, unlike 0 and false for cart rows, and
        // only in edit mode for in-stock items with more sizes, the same items styled as a button
        // below.
        holder.wishColorAndSizeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editMode && !_isOutOfStock) { //编辑状态且为有库存商品
                    if (item.isMoreSizeFlag()) {
                        if (listener != null) {
                            listener.showCarDialog(item, 1, true);
                        }
                    }
                }
            }
        });
        // Status 1 items are ignored on click; any other status adds the item to the cart through
        // the listener with its product id.
        holder.wishBuyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getStatus() != 1) { // 状态用于，已预约的不做操作
                    if (listener != null) {
                        listener.addWishToCart(item, item.getProductId());// 将心愿商品添加到购物车
                    }
                }
            }
        });
        holder.wishPriceTv.setVisibility(isOutOfStock ? View.GONE : View.VISIBLE);// 价格信息
        holder.wishPriceDownTv.setVisibility(!isOutOfStock && isPriceDown ? View.VISIBLE : View.GONE);
        // Same precedence as for cart rows: recycling products always show the tariff line, other
        // cross-border items only when not out of stock.
        holder.wishTariffTv.setVisibility(item.isCrossBorder() && !isOutOfStock || "1".equals(item.getIsRecyclingProduct()) ? View.VISIBLE : View.GONE); // 含关税（自行缴纳）信息
        holder.wishColorAndSizeTv.setVisibility(isOutOfStock ? View.GONE : View.VISIBLE);// 尺码信息
        holder.wishSoldOutTv.setVisibility(isOutOfStock ? View.VISIBLE : View.GONE);
        holder.wishBrandTv.setText(item.getBrand());// 设置品牌信息
        holder.wishNameTv.setText(item.getName());// 设置商品名信息
        // Same button-like styling as cart rows, but also limited to items not out of stock,
        // matching the click rule above.
        if (editMode && !isOutOfStock && item.isMoreSizeFlag()) {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_triangle_grey_light);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.wishColorAndSizeTv.setCompoundDrawables(null, null, drawable, null);
            holder.wishColorAndSizeTv.setBackgroundResource(R.drawable.bg_grey_border_btn); // 编辑模式更新UI
            holder.wishColorAndSizeTv.setPadding(ToastUtil.toPixels(5), ToastUtil.toPixels(2), ToastUtil.toPixels(5), ToastUtil.toPixels(2));
        } else {
            holder.wishColorAndSizeTv.setCompoundDrawables(null, null, null, null);
            holder.wishColorAndSizeTv.setBackgroundColor(getResources().getColor(R.color.transparent));
            holder.wishColorAndSizeTv.setPadding(0, ToastUtil.toPixels(2), 0, ToastUtil.toPixels(2));
        }
        String sizeAndColorDesc = TextUtils.isEmpty(item.getColor()) ? item.getSize() : (item.getColor() + " " + item.getSize());
        holder.wishColorAndSizeTv.setText(StringUtils2.buildHighlightedText(sizeAndColorDesc, item.getVendor_desc()));
        holder.wishPriceTv.setText(context.getString(R.string.common_price_symbol, item.getPrice()));
        holder.wishPriceDownTv.setText(item.getPriceDownText());
        if ("1".equals(item.getIsRecyclingProduct())) {
            holder.wishTariffTv.setText(context.getString(R.string.merchandise_tariff_pay_by_custom));
        } else {
            if (item.getTariff() == 0.0) {
                holder.wishTariffTv.setText(context.getString(R.string.merchandise_non_tariff));
            } else {
                holder.wishTariffTv.setText(context.getString(R.string.shopping_cart_tariff, item.getTariff()));//含关税（自行缴纳）: ¥ XX
            }
        }
        // Opens the product page only outside edit mode; unlike cart rows there is no gift check
        // here.
        holder.wishMerchandiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!editMode) {
                    if (fragment != null) {
                        fragment.putNextPagePoint("CartItem", "0");
                    }
                    Bundle args = new Bundle();
                    args.putString("intent_extra_category_id", item.getCategoryId());
                    args.putString("intent_extra_product_id", TextUtils.isEmpty(item.getParentProductId()) ? item.getProductId() : item.getParentProductId());
                    args.putBoolean("intent_extra_cross_border", item.isCrossBorder());
                    ActivityRouter.openMerchandise((Activity) context, args);
                }
            }
        });
        if (position + 1 == getCount()) { // 当前item是列表最后一个的时候，显示底部margin
            holder.wishBottomMarginView.setVisibility(View.VISIBLE);
        } else {
            holder.wishBottomMarginView.setVisibility(View.GONE);
        }
    }

    /**
     * 非编辑模式下，可购买的心愿商品或有库存的非赠品返回 true
     *
     * @param position 下标
     */
    @Override
    public boolean isItemEnabled(int position) {
        // Every row is disabled in edit mode. Outside it, wish rows are enabled unless status is 2
        // or they are the title entry, cart rows are enabled only when stocked and not a gift, and
        // rows of any other type stay disabled.
        boolean positionSelectable = false;
        if (!editMode) {
            if (getItem(position) instanceof WishCartItem) {
                positionSelectable = ((WishCartItem) getItem(position)).getStatus() != 2 && !((WishCartItem) getItem(position)).isTitleItem();
            } else if (getItem(position) instanceof ShoppingCartItem) {
                // By De Morgan this is !isGwp() && hasStock(), the same items whose checkbox click
                // changes isChecked in normal mode.
                positionSelectable = !(((ShoppingCartItem) getItem(position)).isGwp() || !((ShoppingCartItem) getItem(position)).hasStock());
            }
        }
        return positionSelectable;
    }
}
