/*
 * Shows one card per HotListInfo.HotProductList: a background image with a title, a subtitle and
 * an item count, and below it up to four product tiles in a FlexboxLayout. Card and tile sizes
 * come from the screen width, which is read once in the constructor. Each card and each tile
 * reports an exposure through PageEvent, using a span code built from the page SPM map, the
 * pageName given at construction, the card position and the tile index. Taps on a card or on a
 * tile both end in onHotListItemClick, which records the next-page point, sends a click event, and
 * opens either the card's link or the manifest list.
 */
package com.lanvevio.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanvevio.android.R;
import com.lanvevio.android.activity.ActivityRouter;
import com.lanvevio.android.activity.BaseUserTrackActivity;
import com.lanvevio.android.activity.HotManifestListActivity;
import com.lanvevio.android.base.service.AppService;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.entity.Banner;
import com.lanvevio.android.entity.HotListInfo;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.image.ImageOptions2;
import com.lanvevio.android.ui.imageview.EnhancedImageView;
import com.lanvevio.android.util.ABTestUtils;
import com.lanvevio.android.util.DateUtils;
import com.lanvevio.android.util.DeviceUtils;
import com.lanvevio.android.util.ExtraUtil;
import com.lanvevio.android.util.PageSpmCodes;
import com.lanvevio.android.util.StringUtils2;
import com.lanvevio.android.tools.UrlDispatcher;
import com.lanvevio.android.view.PriceView;
import com.google.android.flexbox.FlexboxLayout;

public class HotListAdapter extends BaseListAdapter {


    /**
     * Part of every span code and next-page point, in the form pageName_position_index.
     */
    private String pageName = "";

    int screenWidth;

    public HotListAdapter(Context context,String pageName) {
        super(context);
        // Read only once; the card and tile sizes below assume the width does not change while
        // this adapter exists.
        this.screenWidth = DeviceUtils.getScreenSize(context).getWidth();
        this.pageName = pageName;
    }



    @Override
    public int getCount() {
        // Null-safe, so an adapter whose items were never set reports zero rows and getView is not
        // called.
        return null != items ? items.size() : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final HotListViewHolder holder;
        // Every item must be a HotListInfo.HotProductList; any other type fails this cast.
        final HotListInfo.HotProductList info = (HotListInfo.HotProductList) items.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_hot_manifestlist, null);
            holder = new HotListViewHolder();
            holder.bgImage = convertView.findViewById(R.id.iv_bg);
            holder.productsLayout = convertView.findViewById(R.id.hlv_product);
            holder.gapView = convertView.findViewById(R.id.view_gap);
            holder.countText = convertView.findViewById(R.id.tv_count);
            holder.subTitleText = convertView.findViewById(R.id.tv_title2);
            holder.titleText = convertView.findViewById(R.id.tv_title);
            holder.shadowView = convertView.findViewById(R.id.bg_shadow);
            holder.bottomGapView = convertView.findViewById(R.id.bottom_gap);
            // Sizes are set only when a row is inflated, because they depend on screenWidth alone.
            // Example: with a 1080px screen where 30dp is 90px, the card is 990px wide and 990 *
            // 414 / 690 = 594px high. The shadow gets the same size so it covers the image
            // exactly.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.bgImage.getLayoutParams();
            layoutParams.width = screenWidth - DeviceUtils.dpToPx(context, 30f);
            layoutParams.height = layoutParams.width * 414 / 690;
            FrameLayout.LayoutParams shadowLayoutParams = (FrameLayout.LayoutParams) holder.shadowView.getLayoutParams();
            shadowLayoutParams.width = layoutParams.width;
            shadowLayoutParams.height = layoutParams.height;
            convertView.setTag(holder);
        } else {
            holder = (HotListViewHolder) convertView.getTag();
        }

        // The top gap is hidden for the first card and the bottom gap for the last. Both branches
        // set visibility because views are recycled.
        if (position == 0) {
            holder.gapView.setVisibility(View.GONE);
        } else {
            holder.gapView.setVisibility(View.VISIBLE);
        }

        if (position == getCount() - 1) {
            holder.bottomGapView.setVisibility(View.GONE);
        } else {
            holder.bottomGapView.setVisibility(View.VISIBLE);
        }

        holder.shadowView.setAlpha(0.3f);
        // The count is placed between two fixed strings.
        holder.countText.setText(TextUtils.concat("共","" + info.getNum(), "款").toString());
        holder.titleText.setText(info.getTitle());
        holder.subTitleText.setText(info.getSubTitle());
        ImageLoader2.loadImage(info.getImageUrl(), holder.bgImage, ImageOptions2.loginBgOptions1);
        // Exposure span: the SPM prefix for the hot manifest list page, then the banner constant,
        // then pageName_position_0, sent together with the card's hot id.
        PageEvent.onHotListBannerExpose(holder.bgImage,position
                ,PageSpmCodes.getPageSpmMap().get(ARouter.getInstance().navigation(AppService.class).getAppInfo(HotManifestListActivity.class.getSimpleName()))+"." +
                        PageEvent.HotListBanner+"."+this.pageName+"_"+position+"_0",info.getHotId());
        bindProducts(holder.productsLayout, info, position);
        // A tap on the whole card passes from 1 (banner) and innerIndex 0, so the click event
        // reports the first product when one exists.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onHotListItemClick(info, 1, position, 0);
            }
        });
        return convertView;
    }

    protected void bindProducts(FlexboxLayout linearLayout, final HotListInfo.HotProductList info, final int position) {

        try{
            // The flexbox comes from a recycled row, so its old tiles are removed before new ones
            // are added.
            linearLayout.removeAllViews();
            int maxCount = 4;
            // At most four tiles are shown; for example, a list of six products yields tiles 0 to
            // 3.
            int newLen = info.getProductList().size() > maxCount ? maxCount : info.getProductList().size();
            for (int i = 0; i < newLen; i++) {
                final int innerIndex = i;
                HotListInfo.Product productInfo = info.getProductList().get(i);

                View productView = LayoutInflater.from(context).inflate(R.layout.item_hot_manifestlist_product, null, false);
                EnhancedImageView imageView = productView.findViewById(R.id.iv_image);
                View labelView = productView.findViewById(R.id.label_360);
                View view = productView.findViewById(R.id.view_shadow);
                TextView textView = productView.findViewById(R.id.tv_product_name);
                PriceView priceDisplay = (PriceView) productView.findViewById(R.id.price);
                priceDisplay.bindItemPrice(productInfo.itemPrice,"",1f,true);
                view.setAlpha(0.03f);
                textView.setText(productInfo.getBrandName());
                // In test case B, a product with a 360 GIF shows that GIF and its label. Otherwise
                // the plain image is shown and the label is hidden.
                if (ABTestUtils.Companion.isHotListDetailInCaseB() && !TextUtils.isEmpty(productInfo.getGif360Url())) {
                    ImageLoader2.loadImage(productInfo.getGif360Url(), imageView, ImageOptions2.loginBgOptions1);
                    labelView.setVisibility(View.VISIBLE);
                } else {
                    ImageLoader2.loadImage(productInfo.getImageUrl(), imageView, ImageOptions2.loginBgOptions1);
                    labelView.setVisibility(View.GONE);
                }
                productView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onHotListItemClick(info, 0, position, innerIndex);
                    }
                });

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                FrameLayout.LayoutParams shadowLayoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();

                // Tile image width is 165/690 of the card width, and its height keeps a 165:220
                // ratio. With a 990px card, the width is 990 * 165 / 690 = 236px after integer
                // division, and the height is 236 * 220 / 165 = 314px. Four tiles plus three 5dp
                // gaps (15px each at that density) take 4 * 236 + 45 = 989px, which fits inside
                // the card.
                layoutParams.width = (screenWidth - DeviceUtils.dpToPx(context, 30f)) * 165 / 690;
                layoutParams.height = layoutParams.width * 220 / 165;
                shadowLayoutParams.width = layoutParams.width;
                shadowLayoutParams.height = layoutParams.height;

                ((LinearLayout.LayoutParams) textView.getLayoutParams()).width = layoutParams.width;
                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only tiles after the first get a left gap, so the row starts flush with the
                // card.
                if (i != 0) {
                    params.leftMargin = DeviceUtils.dpToPx(context, 5f);
                }
                linearLayout.addView(productView, params);
                // The tile exposure span ends in pageName_position_i and carries the product id.
                PageEvent.onHotListBannerItemExpose(productView,position
                ,PageSpmCodes.getPageSpmMap().get(ARouter.getInstance().navigation(AppService.class).getAppInfo(HotManifestListActivity.class.getSimpleName()))+"." +
                        PageEvent.HotListProduct+"."+this.pageName+"_"+position+"_"+i,productInfo.getProductId());


            }
        }catch (Exception e){
            // Any failure, such as a missing product list, is only printed; tiles added before the
            // failure stay in the row.
            e.printStackTrace();
        }
    }

    /**
     * Holds a card's child views, filled once when its row is inflated.
     */
    public static class HotListViewHolder {

        public EnhancedImageView bgImage;
        public FlexboxLayout productsLayout;
        public View gapView;
        public TextView titleText;
        public TextView subTitleText;
        public TextView countText;
        public View shadowView;
        public View bottomGapView;

    }

    /**
     * from selects the tracking source: 1 means banner, anything else means product. innerIndex is
     * used as an index into the product list; the click event is not sent when the list has no
     * item at that index.
     */
    public void onHotListItemClick(HotListInfo.HotProductList info, int from, int index, int innerIndex) {

        // The next-page point is recorded only when the context is a BaseUserTrackActivity; from
        // picks the banner or the product constant.
        if(context instanceof BaseUserTrackActivity){
            ((BaseUserTrackActivity)context).putNextPagePoint(from == 1 ? PageEvent.HotListBanner : PageEvent.HotListProduct, this.pageName+"_"+String.valueOf(index)+"_"+String.valueOf(innerIndex) );
        }
        if (innerIndex < info.getProductList().size()) {
            PageEvent.onHotListClick(this.className, ABTestUtils.Companion.isHotListDetailInCaseB()?"B":"A", info.getProductList().get(innerIndex).getGlsCode(), info.getProductList().get(innerIndex).getMix360Url());
        }

        // A non-empty link that falls inside its date range takes precedence over the manifest
        // list. The context is cast to Activity here and below, so this adapter must be created
        // with an Activity.
        if(!StringUtils2.isEmpty(info.url) && DateUtils.isWithinRange(info.startDate,info.endDate)){
            Banner banner = new Banner();
            banner.setBannerLink(info.url);
            // The web view opens only for a valid URL that UrlDispatcher did not already handle;
            // an invalid URL opens nothing.
            if (URLUtil.isValidUrl(info.url) && !UrlDispatcher.dispatchUrl((Activity) context, info.url)) {
                Bundle smallBannerArgs = new Bundle();
                smallBannerArgs.putSerializable("intent_extra_small_banner", banner);
                smallBannerArgs.putBoolean("intent_extra_finish", true);
                smallBannerArgs.putSerializable("intent_extra_url_source_tag", ExtraUtil.UrlFrom.FROM_HOT_LIST_LINK);
                ActivityRouter.openWebView((Activity) context, smallBannerArgs);
            }
        }else{
            // Without a usable link, the manifest list opens for the card's hot id and a banner
            // click is reported.
            Bundle args = new Bundle();
            args.putString("intent_extra_buyer_hot_id", info.getHotId());
            PageEvent.onHotListBannerClick(this.context,this.className,info.getHotId());
            ActivityRouter.openManifestList((Activity) context, args);
        }

    }
}
