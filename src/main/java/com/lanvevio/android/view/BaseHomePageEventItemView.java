/*
 * Fills one home page item with an event's image, English and Chinese names, discount and labels,
 * and, for upcoming events only, a subscribe button. initViews inflates the item layout into the
 * inherited container and looks up each child view. applySize then sizes the image mask. Each
 * setItemData overload binds one bean type, either a normal HomeEventBean or an UpcomingEvent.
 * Both overloads end in setLabelViewStates, which clears labelLayout, adds product labels up to
 * the maximum count and fills any remaining slots from the bean's own attribute flags through
 * addExtraLabels.
 */
package com.lanvevio.android.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.entity.CommonProductLabel;
import com.lanvevio.android.entity.HomeEventBean;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.entity.UpcomingEvent;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.image.ImageOptions2;
import com.lanvevio.android.resource.R;
import com.lanvevio.android.ui.imageview.EnhancedImageView;
import com.lanvevio.android.util.ToastUtil;

import java.util.List;

/**
 * 基础的活动
 * Base class for item in HomePage, if the item displays the details of an event
 */

public class BaseHomePageEventItemView extends BaseHomePageItemView {

    protected EnhancedImageView imageView;
    protected View mask; //图片蒙版
    protected TextView englishName;
    protected TextView chineseName;
    protected TextView discount;
    protected TextView discountSuffix;
    protected SubscribeButton subscribeButton; // 用于即将开始的活动
    protected LinearLayout labelLayout;// 活动类型标签布局

    //The data that belongs to the view
    protected HomeEventBean eventBean;
    protected UpcomingEvent upcomingEvent;//即将开始的活动,和普通活动区别不大,比普通活动多subscribeButton.

    public BaseHomePageEventItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseHomePageEventItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The layout is inflated with attachToRoot false so the returned root can be cast, made
        // focusable and given full-width, wrap-content params before it is added by hand.
        container = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_home_event_item_style201703a, this, false);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(container);

        imageView = (EnhancedImageView) container.findViewById(R.id.iv_home_page_image);
        mask = container.findViewById(R.id.v_home_page_event_item_mask);
        englishName = (TextView) container.findViewById(R.id.tv_home_page_english_name);
        chineseName = (TextView) container.findViewById(R.id.tv_home_page_chinese_name);
        discount = (TextView) container.findViewById(R.id.tv_home_page_discount);
        discountSuffix = (TextView) container.findViewById(R.id.tv_home_page_discount_suffix);
        subscribeButton = (SubscribeButton) container.findViewById(R.id.sb_home_page_subscribe);
        labelLayout = (LinearLayout) container.findViewById(R.id.layout_lab);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // Sets the inherited heightWidthRatio from the new-arrival header ratio defined in
        // HomePageWrapperItem.ViewRatio.
        heightWidthRatio = HomePageWrapperItem.ViewRatio.RATIO_NEW_ARRIVAL_HEADER.getRatio();
    }

    //调整蒙版高度为图片的一半
    @Override
    public void applySize() {
        super.applySize();
        ViewGroup.LayoutParams layoutParams = mask.getLayoutParams();
        // Reads the inherited height only after super.applySize has run. Integer division rounds
        // down, so a height of 301 gives a mask 150 high.
        layoutParams.height = height / 2;
        mask.setLayoutParams(layoutParams);
    }

    //设置数据(非即将开始的活动)
    public void setItemData(HomeEventBean eventBean) {
        // The image prefers the Tmall URL. The PC URL is used whenever the Tmall one is null or
        // empty, and the PC URL itself is not checked before loading.
        this.eventBean = eventBean;
        //加载图片
        if (!TextUtils.isEmpty(eventBean.getImageTmallUrl())) {
            ImageLoader2.loadImage(eventBean.getImageTmallUrl(), imageView, ImageOptions2.homePageEventOptions1);
        } else {
            ImageLoader2.loadImage(eventBean.getImagePcUrl(), imageView, ImageOptions2.homePageEventOptions1);
        }
        //设置标题
        englishName.setText(eventBean.getEnglishName());
        chineseName.setText(eventBean.getChineseName());
        //设置折扣
        String suffix = context.getString(R.string.home_page_item_discount_suffix);
        String text = eventBean.getDiscountText();
        if (!TextUtils.isEmpty(text)) {
            // Both parts are split at the first occurrence of the suffix, e.g. "3.5折" with
            // suffix "折" gives "3.5" and "折". Without the suffix the whole text is the discount.
            int index = text.indexOf(suffix);
            if (index < 0) {
                index = text.length();
            }
            discount.setVisibility(VISIBLE);
            discountSuffix.setVisibility(VISIBLE);
            // Everything from the suffix onward goes to discountSuffix, so "8折起" shows "8" and
            // "折起".
            discount.setText(text.substring(0, index));
            discountSuffix.setText(text.substring(index));
        } else {
            discount.setVisibility(GONE);
            discountSuffix.setVisibility(GONE);
        }
        // A full-price event hides only the number. The suffix view keeps whatever visibility the
        // branch above gave it.
        if ("1".equals(eventBean.getIsFullprice())) {
            discount.setVisibility(GONE);
        }

        //设置标签
        subscribeButton.setVisibility(GONE);
        // Labels are rebuilt for this bean. The subscribe button is hidden just before this
        // because only upcoming events show it.
        setLabelViewStates(eventBean);
    }

    //设置数据(即将开始的活动)
    public void setItemData(UpcomingEvent upcomingEvent) {
        // Differs from the normal-event overload in three ways: the discount comes from
        // getDiscount, there is no full-price check, and the subscribe button is shown.
        this.upcomingEvent = upcomingEvent;
        //加载图片
        if (!TextUtils.isEmpty(upcomingEvent.getImageTmallUrl())) {
            ImageLoader2.loadImage(upcomingEvent.getImageTmallUrl(), imageView, ImageOptions2.homePageEventOptions1);
        } else {
            ImageLoader2.loadImage(upcomingEvent.getImagePcUrl(), imageView, ImageOptions2.homePageEventOptions1);
        }
        //设置标题
        englishName.setText(upcomingEvent.getEnglishName());
        chineseName.setText(upcomingEvent.getChineseName());
        //设置折扣
        String suffix = context.getString(R.string.home_page_item_discount_suffix);
        String text = upcomingEvent.getDiscount();
        if (!TextUtils.isEmpty(text)) {
            // Same split as for normal events.
            int index = text.indexOf(suffix);
            if (index < 0) {
                index = text.length();
            }
            discount.setVisibility(VISIBLE);
            discountSuffix.setVisibility(VISIBLE);
            discount.setText(text.substring(0, index));
            discountSuffix.setText(text.substring(index));
        } else {
            discount.setVisibility(GONE);
            discountSuffix.setVisibility(GONE);
        }

        //设置标签
        setLabelViewStates(upcomingEvent);
        subscribeButton.setVisibility(VISIBLE);
        // Any value other than "1", including null, shows the button as not subscribed.
        if ("1".equals(upcomingEvent.getSubscribe())) {
            subscribeButton.setSubscribed(true);
        } else {
            subscribeButton.setSubscribed(false);
        }
    }

    /**
     * 添加标签
     *
     * @param label 标签名称
     */
    private FrameTextView addTagView(String label, LinearLayout parent) {
        // The view is added to the parent before its params are touched, because getLayoutParams
        // stays null until then. After LinearLayout.addView the params it generates are
        // LinearLayout.LayoutParams, which is why the cast below holds.
        FrameTextView tv = new FrameTextView(context);
        parent.addView(tv);
        tv.setTextAppearance(getContext(), R.style.HomePageTagAppearance);
        tv.setPadding(ToastUtil.dp2px(1.5f), ToastUtil.dp2px(2.0f), ToastUtil.dp2px(1.5f), ToastUtil.dp2px(2.0f));
        ((LinearLayout.LayoutParams) tv.getLayoutParams()).rightMargin = ToastUtil.dp2px(6.5f);
        tv.setBackgroundColor(Color.WHITE);
        tv.setText(label);
        return tv;
    }

    /**
     * Adds up to needAddNum attribute labels in a fixed order: cross-border, season-new, then
     * mobile-only. The count is checked after each step, so with needAddNum 1 on a bean that is
     * not cross-border but is season-new, only the season-new label is added. The equality checks
     * rely on needAddNum starting at 1 or more.
     */
    private void addExtraLabels(Object bean, int needAddNum) {
        if (bean instanceof HomeEventBean) {
            HomeEventBean eventBean = (HomeEventBean) bean;
            //跨境
            if ("1".equals(eventBean.getIsCrossBorder())) {
                addTagView(getContext().getString(R.string.label_overseas_straight), labelLayout);
                needAddNum -= 1;
            }
            if (needAddNum == 0)
                return;
            //新品
            if ("1".equals(eventBean.getIsSeasonNew())) {
                addTagView(getContext().getString(R.string.label_current_season_new_product), labelLayout);
                needAddNum -= 1;
            }
            if (needAddNum == 0)
                return;
            //手机专供
            if ("1".equals(eventBean.getIsMobile())) {
                // Mobile-only is the last candidate, so no count check follows it.
                addTagView(getContext().getString(R.string.label_mobile_phone_only), labelLayout);
            }

        } else if (bean instanceof UpcomingEvent) {
            UpcomingEvent eventBean = (UpcomingEvent) bean;
            //跨境
            if ("1".equals(eventBean.getIsCrossBorder())) {
                addTagView(getContext().getString(R.string.label_overseas_straight), labelLayout);
                needAddNum -= 1;
            }
            if (needAddNum == 0)
                return;
            //新品
            if ("1".equals(eventBean.getIsSeasonNew())) {
                addTagView(getContext().getString(R.string.label_current_season_new_product), labelLayout);
                needAddNum -= 1;
            }
            if (needAddNum == 0)
                return;
            //手机专供
            if ("1".equals(eventBean.getIsPhone())) {
                // UpcomingEvent exposes the mobile-only flag as getIsPhone, whereas HomeEventBean
                // uses getIsMobile.
                addTagView(getContext().getString(R.string.label_mobile_phone_only), labelLayout);
            }
        }
    }

    /**
     * 设置标签View的状态
     */
    private void setLabelViewStates(Object bean) {
        // Clears the row first so labels from a previous bind never remain. With an empty label
        // list, every slot up to the maximum is filled from attribute flags.
        try {

            labelLayout.removeAllViews();
            List<CommonProductLabel> labels;
            if (bean instanceof HomeEventBean) {
                labels = ((HomeEventBean) bean).getLabelList();
            } else if (bean instanceof UpcomingEvent) {
                labels = ((UpcomingEvent) bean).getLabelList();
            } else {
                // Any other bean type leaves the row empty.
                return;
            }

            //没有标签
            if (labels.size() == 0) {
                addExtraLabels(bean, CommonProductLabel.Companion.getMAX_LABEL_COUNT());
            } else {
                final int idealLabelCount = CommonProductLabel.Companion.getMAX_LABEL_COUNT();
                int realLabelCount = 0;

                // This takes the smaller of the list size and the maximum. With a maximum of 3,
                // five labels show three, and two labels show two and leave one slot for
                // addExtraLabels.
                if (labels.size() > idealLabelCount) {
                    realLabelCount = idealLabelCount;
                } else {
                    realLabelCount = labels.size();
                }

                // 动态添加标签，数量不超过上限
                for (int i = 0; i < realLabelCount; i++) {
                    // These views get the same text style, padding and right margin as in
                    // addTagView, but their content and look come from setProductLabel instead of
                    // plain text on white.
                    FrameTextView tv = new FrameTextView(context);
                    labelLayout.addView(tv);
                    tv.setTextAppearance(getContext(), R.style.HomePageTagAppearance);
                    tv.setPadding(ToastUtil.dp2px(1.5f), ToastUtil.dp2px(2.0f), ToastUtil.dp2px(1.5f), ToastUtil.dp2px(2.0f));
                    ((LinearLayout.LayoutParams) tv.getLayoutParams()).rightMargin = ToastUtil.dp2px(6.5f);
                    tv.setProductLabel(labels.get(i));
                }

                // 不足上限时用活动属性标签补齐
                if (labelLayout.getChildCount() < idealLabelCount) {
                    int restLabelCount = idealLabelCount - labelLayout.getChildCount();
                    addExtraLabels(bean, restLabelCount);
                }
            }
        } catch (Exception ex) {
            // Any exception, including one from a null label list, is printed, and the label row
            // is hidden while still keeping its space in the layout.
            ex.printStackTrace();
            labelLayout.setVisibility(View.INVISIBLE);
        }
    }
}
