/*
 * Specialises CommonProductAdapter for an event product list. Each bound cell is reported as an
 * exposure event and gets a sold-out badge and a size tag from its ProductBean. Its top and bottom
 * labels come from the product's tags, and it may show a 360 GIF in place of the normal image. The
 * page index and page source set by the host go out with every exposure, so they need updating
 * before the adapter binds a new page.
 */
package com.lanvevio.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanvevio.android.activity.EventProductListActivity;
import com.lanvevio.android.base.service.AppService;
import com.lanvevio.android.common.PageEvent;
import com.lanvevio.android.entity.CommonProduct;
import com.lanvevio.android.entity.LabelWithPositionBean;
import com.lanvevio.android.entity.ProductBean;
import com.lanvevio.android.image.ImageLoader2;
import com.lanvevio.android.image.ImageOptions2;
import com.lanvevio.android.ui.imageview.EnhancedImageView;
import com.lanvevio.android.util.ABTestUtils;
import com.lanvevio.android.util.PageSpmCodes;
import com.lanvevio.android.util.ToastUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 瀑布流的列表适配器
 */

public class ProductListAdapter extends CommonProductAdapter {
    public ProductListAdapter(Context context) {
        super(context);
    }


    private long eventId;
    private long sourceId;
    private long startTime;
    private long endTime;
    /**
     * Starts at 1 and is sent unchanged with each exposure until the host changes it through
     * setPageIndex.
     */
    private int pageIndex = 1;
    private String pageSource;


    @Override
    public void fillHolder(@Nullable View convertView, @NotNull ProductViewHolder holder, int position) {
        // Each item is cast to ProductBean, so the list must hold only that type.
        ProductBean item = (ProductBean)getItem(position);
        // The exposure reports a 1-based slot, so position 0 is sent as 1, both as the slot
        // argument and at the end of the page path, together with the current pageIndex and
        // pageSource.
        PageEvent.onProductListItemExpose(holder.getRootView(), position + 1, getPagePath(position), item.getProductId(), pageSource, item.getGlsCode(),
                item.getEventId(), pageIndex, 20);
        // The badge is considered only when the all-out-of-stock flag is anything but "0" and
        // inStock() is false. It then stays visible when the waiting-list flag is "1" or "0" and
        // is hidden for any other value, including null.
        if (!"0".equals(item.getAllOutOfStock()) && !item.inStock()) {
            //如果库存售罄标示，则显示已售罄标识
            holder.getSoldOutImage().setVisibility(View.VISIBLE);
            if ("1".equals(item.getEnableWaitingList())) {
                holder.getSoldOutImage().setVisibility(View.VISIBLE);
            } else if ("0".equals(item.getEnableWaitingList())) {
                holder.getSoldOutImage().setVisibility(View.VISIBLE);
            } else {
                //正常显示
                holder.getSoldOutImage().setVisibility(View.GONE);
            }
        } else {
            //正常显示
            holder.getSoldOutImage().setVisibility(View.GONE);
        }

        //尺码标签
        holder.getSizeTagView().setText(item.getProductSizeLabel());
        // getProductSizeLabel() must be non-null here because isEmpty() is called on it; an empty
        // label hides the tag.
        if (!item.getProductSizeLabel().isEmpty()) {
            holder.getSizeTagView().setVisibility(View.VISIBLE);
        } else {
            holder.getSizeTagView().setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindLabels(CommonProduct product, ProductViewHolder holder) {
        // The base labels are bound first, then the price label is hidden and the lower label view
        // made visible before the tags are applied.
        super.bindLabels(product, holder);
        holder.priceLabelLayout.setVisibility(View.GONE);
        holder.labelView.setVisibility(View.VISIBLE);

        // Without tags, the two label views keep whatever the base binding put in them.
        if (product instanceof ProductBean
                && ((ProductBean)product).getTags() != null) {
            LabelWithPositionBean bean = ((ProductBean)product).getTags();
            holder.topLabelView.setLabels(bean.getTop(), ToastUtil.dpToPx(5), true);
            holder.labelView.setLabels(bean.getBelow(), ToastUtil.dpToPx(5), true);
        }
    }

    private String getPagePath(int position) {
        // Joins three segments with dots: the SPM code looked up for the event product list
        // activity, the ProductList constant and the 1-based position, so position 2 ends in ".3".
        // If the map has no entry, string concatenation makes the first segment the text "null".
        return PageSpmCodes.getPageSpmMap()
                .get(ARouter.getInstance().navigation(AppService.class)
                .getAppInfo(EventProductListActivity.class.getSimpleName())) + "." + PageEvent.ProductList + "." + (position + 1);
    }

    public void setIds(long eventId, long sourceId) {
        this.eventId = eventId;
        this.sourceId = sourceId;
    }

    public void setTimeRange(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    @Override
    protected void bindImage(CommonProduct product, EnhancedImageView imageView, View label360View) {
        // The 360 GIF replaces the normal image only when ABTestUtils.isSecondCategoryInCaseB() is
        // true and the product has a non-empty GIF URL; otherwise the base image binding runs.
        if (ABTestUtils.isSecondCategoryInCaseB() && !TextUtils.isEmpty(product.getGif360Url())) {
            ImageLoader2.loadImage(product.getGif360Url(), imageView, ImageOptions2.loginBgOptions3);
            label360View.setVisibility(View.VISIBLE);
        } else {
            super.bindImage(product, imageView, label360View);
        }
    }
}
