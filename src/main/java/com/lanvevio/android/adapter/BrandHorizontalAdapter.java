/*
 * Builds the cards of a horizontally scrolling product strip on a brand page. Each card is sized
 * from the screen width once, when it is inflated; every bind then fills the prices through
 * PriceUtil, fades the price texts, loads the product image and, depending on style, records an
 * exposure event for the hot or new-arrival block. Rows must be BrandInfoRoot.Product entries.
 */
package com.lanvevio.android.adapter;

import com.lanvevio.android.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanvevio.android.activity.BrandMainActivity;
import com.lanvevio.android.base.service.AppService;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.entity.BrandInfoRoot;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.image.ImageOptions2;
import com.lanvevio.android.ui.imageview.EnhancedImageView;
import com.lanvevio.android.util.DeviceUtils;
import com.lanvevio.android.util.PageSpmCodes;
import com.lanvevio.android.util.PriceUtil;
import com.lanvevio.android.util.ToastUtil;
import com.lanvevio.android.view.MidLineTextView;

/**
 * 品牌页横向滑动
 */
public class BrandHorizontalAdapter extends BaseListAdapter {
    /**
     * Selects the exposure event: 3 reports hot items, 1 reports new arrivals, and any other value
     * reports nothing.
     */
    public int style;

    public BrandHorizontalAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return (items == null) ? 0 : items.size();
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BrandHorizontalHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_brand_hor2, parent, false);
            holder = new BrandHorizontalHolder();
            holder.image = (EnhancedImageView) convertView.findViewById(R.id.iv);
            holder.shadowView = convertView.findViewById(R.id.bg_shadow);
            holder.priceLayout = (LinearLayout) convertView.findViewById(R.id.layout_price);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
            holder.marketPriceText = (MidLineTextView) convertView.findViewById(R.id.tv_markert_price);
            holder.gapView = convertView.findViewById(R.id.gap);
            holder.vipPriceText = (TextView) convertView.findViewById(R.id.tv_vip_price);
            holder.newPriceText = (TextView) convertView.findViewById(R.id.tv_new_price);
            // 图片宽度取屏幕宽度的27/75，高宽比4:3，阴影与价格区域同宽
            FrameLayout.LayoutParams imageLP = (FrameLayout.LayoutParams) holder.image.getLayoutParams();
            FrameLayout.LayoutParams shadowLP = (FrameLayout.LayoutParams) holder.shadowView.getLayoutParams();
            LinearLayout.LayoutParams priceLP = (LinearLayout.LayoutParams) holder.priceLayout.getLayoutParams();
            // Multiplying before dividing keeps integer precision: a 1080-pixel-wide screen gives
            // 27*1080/75 = 388 wide and 388*4/3 = 517 high.
            imageLP.width = 27 * DeviceUtils.getScreenSize(context).getWidth() / 75;
            imageLP.height = imageLP.width * 4 / 3;
            // Sizing happens only for newly inflated cards; recycled cards keep these layout
            // params.
            shadowLP.width = imageLP.width;
            shadowLP.height = imageLP.height;
            priceLP.width = imageLP.width;
            holder.shadowView.setAlpha((float) 0.03);
            convertView.setTag(holder);
        } else {
            holder = (BrandHorizontalHolder) convertView.getTag();
        }
        // Only the first card shows the leading gap; the else branch resets it on recycled cards.
        if (position == 0) {
            holder.gapView.setVisibility(View.VISIBLE);
        } else {
            holder.gapView.setVisibility(View.GONE);
        }
        // The cast requires every entry to be a BrandInfoRoot.Product.
        BrandInfoRoot.Product item = (BrandInfoRoot.Product) getItem(position);
        PriceUtil.Companion.setPriceViewStates(
                holder.newPriceText,
                holder.priceText,
                holder.vipPriceText,
                holder.marketPriceText,
                null,
                item.getPrice(),
                item.getMarketPrice(),
                "",
                item.itemPrice
        );
        //手动设值，字体半透
        ToastUtil.setTextAlpha(holder.priceText, (float) 0.7);
        ToastUtil.setTextAlpha(holder.vipPriceText, (float) 0.83);
        ToastUtil.setTextAlpha(holder.newPriceText, (float) 0.7);
        ImageLoader2.loadImage(item.getFileUrl(), holder.image, ImageOptions2.loadingListOptions4);
        //商品露出埋点
        if (style == 3) {
            // The id is the page code, the block constant, then position followed by a literal 1,
            // because position is appended to a String: position 2 gives ...21.
            PageEvent.onBrandHotItemExpose(convertView, position, PageSpmCodes.getPageSpmMap().get(ARouter.getInstance().navigation(AppService.class).getAppInfo(BrandMainActivity.class.getSimpleName()))
                    + "." + PageEvent.BrandHotStyle + "." + position + "1", item.getProductId());
        } else if (style == 1) {
            PageEvent.onBrandNewItemExpose(convertView, position, PageSpmCodes.getPageSpmMap().get(ARouter.getInstance().navigation(AppService.class).getAppInfo(BrandMainActivity.class.getSimpleName()))
                    + "." + PageEvent.BrandNewArrival + "." + position + "1", item.getProductId());
        }
        return convertView;
    }

    static class BrandHorizontalHolder {
        LinearLayout priceLayout;
        EnhancedImageView image;
        View shadowView;
        TextView priceText;
        MidLineTextView marketPriceText;
        View gapView;
        TextView newPriceText;
        TextView vipPriceText;
    }
}
