/*
 * Specialises CommonProductAdapter for brand-page recommendations built from HotGoodsRoot.Content
 * entries. For each bound item it records an exposure event, toggles the sold-out marker and,
 * under an A/B case, shows the 360 GIF instead of the usual image.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanvevio.android.activity.BrandMainActivity;
import com.lanvevio.android.base.service.AppService;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.entity.CommonProduct;
import com.lanvevio.android.entity.HotGoodsRoot;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.image.ImageOptions2;
import com.lanvevio.android.ui.imageview.EnhancedImageView;
import com.lanvevio.android.util.ABTestUtils;
import com.lanvevio.android.util.DeviceUtils;
import com.lanvevio.android.util.PageSpmCodes;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BrandRecommendAdapter extends CommonProductAdapter {
    /**
     * Goes into the exposure id as sourceTag, then _, then the position; it has to be set before
     * items are bound.
     */
    public String sourceTag;

    public BrandRecommendAdapter(Context context) {
        super(context, DeviceUtils.dpToPx(context, 15.0F));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public void fillHolder(@Nullable View holder, @NotNull ProductViewHolder vh, int position) {
        HotGoodsRoot.Content entity = (HotGoodsRoot.Content) getItem(position);
        //埋点
        PageEvent.onBrandRecommedItemExpose(vh.getRootView(), position,
                PageSpmCodes.getPageSpmMap().get(ARouter.getInstance().navigation(AppService.class).getAppInfo(BrandMainActivity.class.getSimpleName()))
                        + "." + PageEvent.BrandGoodRecommend + "." + sourceTag + "_" + position, entity.getProductId());
        // The marker shows only when the saleable quantity is exactly 0; any other value hides it,
        // which also resets recycled holders.
        if (entity.getSaleableQty() == 0) {
            vh.getSoldOutImage().setVisibility(View.VISIBLE);
        } else {
            vh.getSoldOutImage().setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindImage(CommonProduct entity, EnhancedImageView productImage, View gifImage) {
        // The GIF path needs both the B case and a non-empty GIF URL; otherwise the parent's image
        // binding is used unchanged.
        if (ABTestUtils.Companion.isIndexRecommendProductInCaseB() && !TextUtils.isEmpty(entity.getGif360Url())) {
            ImageLoader2.loadImage(entity.getGif360Url(), productImage, ImageOptions2.loginBgOptions3);
            gifImage.setVisibility(View.VISIBLE);
        } else {
            super.bindImage(entity, productImage, gifImage);
        }
    }
}
