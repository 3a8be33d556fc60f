/*
 * Drives the home page list. Each element of the inherited items list is a HomePageWrapperItem
 * whose ViewType picks one row layout, and whose inner model, width and height are pushed into a
 * custom item view. getView creates a ViewHolder the first time a row is made. The holder inflates
 * the layout for that type and keeps only that type's child views, and bindItem then switches on
 * the same type to one bind method per type. Most bind methods make the row's container visible,
 * size its view from the wrapper and, when the inner model has the expected class, hand over the
 * data and the shared click listener. The listener is read at bind time, so setListener must run
 * before rows are bound for them to receive it.
 */
package com.lanvevio.android.adapter;

import com.lanvevio.android.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lanvevio.android.entity.BeautyBrand;
import com.lanvevio.android.entity.BeautyChannelBrandsResult;
import com.lanvevio.android.entity.BeautyEvent;
import com.lanvevio.android.entity.BeautyEventAndProduct;
import com.lanvevio.android.entity.BeautyEventInfo;
import com.lanvevio.android.entity.BeautyProduct;
import com.lanvevio.android.entity.BeautyProductTwo;
import com.lanvevio.android.entity.BeautyStarAndOverSeaPicResult;
import com.lanvevio.android.entity.BeautyTodaySaleResult;
import com.lanvevio.android.entity.BrandLogo;
import com.lanvevio.android.entity.BrandWallBean;
import com.lanvevio.android.entity.CrossBorderBanner;
import com.lanvevio.android.entity.HomeEventBean;
import com.lanvevio.android.entity.HomePageBanner;
import com.lanvevio.android.entity.HomePageBannerResult;
import com.lanvevio.android.entity.HomePageBaseModel;
import com.lanvevio.android.entity.HomePageBrandResult;
import com.lanvevio.android.entity.HomePageCategory;
import com.lanvevio.android.entity.HomePageCategoryResult;
import com.lanvevio.android.entity.HomePageCmsEntity;
import com.lanvevio.android.entity.HomePageEventAndProduct;
import com.lanvevio.android.entity.HomePageImageHotZone;
import com.lanvevio.android.entity.HomePageImageOneAndN;
import com.lanvevio.android.entity.HomePageImageSmall;
import com.lanvevio.android.entity.HomePageProduct;
import com.lanvevio.android.entity.HomePagePurchaseResult;
import com.lanvevio.android.entity.HomePageTodayCrazyBuy;
import com.lanvevio.android.entity.HomePageTodaySaleResult;
import com.lanvevio.android.entity.HomePageWrapperItem;
import com.lanvevio.android.entity.SplitBlock;
import com.lanvevio.android.entity.TodaySaleProduct;
import com.lanvevio.android.entity.UpcomingEvent;
import com.lanvevio.android.util.ToastUtil;
import com.lanvevio.android.view.HomePageBeautyBrandItemView;
import com.lanvevio.android.view.HomePageBigBrandItemView;
import com.lanvevio.android.view.HomePageCategoryItem2View;
import com.lanvevio.android.view.HomePageCategoryItemView;
import com.lanvevio.android.view.HomePageCmsCategoryItemView;
import com.lanvevio.android.view.HomePageCmsEventItemView;
import com.lanvevio.android.view.HomePageCmsImageBigOneItemView;
import com.lanvevio.android.view.HomePageCmsImageHotZoneItemView;
import com.lanvevio.android.view.HomePageCmsImageSmallListItemView;
import com.lanvevio.android.view.HomePageCmsNavItemView;
import com.lanvevio.android.view.HomePageCmsProductListItemView;
import com.lanvevio.android.view.HomePageCmsTodayCrazyBuyHeaderView;
import com.lanvevio.android.view.HomePageCmsTodayCrazyBuyItemView;
import com.lanvevio.android.view.HomePageCmsTodaySaleItemView;
import com.lanvevio.android.view.HomePageCmsZoneItemView;
import com.lanvevio.android.view.HomePageEditorChoiceItemView;
import com.lanvevio.android.view.HomePageEventAndProductItem3View;
import com.lanvevio.android.view.HomePageEventItemView;
import com.lanvevio.android.view.HomePageHotBrandHeaderView;
import com.lanvevio.android.view.HomePageHotBrandItemView;
import com.lanvevio.android.view.HomePageHotBrandWallItemView;
import com.lanvevio.android.view.HomePageImageBannerItemView;
import com.lanvevio.android.view.HomePageNewArrivalItemView;
import com.lanvevio.android.view.HomePageNewMemberItemView;
import com.lanvevio.android.view.HomePageOnNewItemView;
import com.lanvevio.android.view.HomePageProductListItemView;
import com.lanvevio.android.view.HomePageSellingPointBrandWallItemView;
import com.lanvevio.android.view.HomePageSiloItemView;
import com.lanvevio.android.view.HomePageSingleImageItemView;
import com.lanvevio.android.view.HomePageStarPickAndOverseasItemView;
import com.lanvevio.android.view.HomePageTodaySaleItem2View;
import com.lanvevio.android.view.HomePageTodaySaleItem3View;
import com.lanvevio.android.view.HomePageTodaySaleItemView;

/**
 * Adds view typing, inflation per type and binding on top of BaseListAdapter. The items list,
 * context and inflater used below are not declared in this class and come from that base.
 */
public class HomePageAdapter extends BaseListAdapter {
    /**
     * One listener object is shared by every bound item view. It is handed over by reference on
     * each bind, so replacing it reaches only rows bound afterwards. If setListener is never
     * called, null is what the item views receive.
     */
    protected HomePageItemClickListener listener;

    /**
     * Only the base constructor runs here. The listener stays null until setListener is called,
     * and the rows depend on the items list the base class holds.
     */
    public HomePageAdapter(Context context) {
        super(context);
    }

    /**
     * Rows already on screen keep the listener they were bound with. They pick up the new one only
     * when getView binds them again, for example when they scroll back into view or the list is
     * redrawn.
     */
    public void setListener(HomePageItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * There is one recycling pool per ViewType constant, so the count is the size of the enum.
     * ListView requires every value from getItemViewType to lie between 0 and this count minus
     * one. That holds only if each constant's getType() stays in that range: with 40 constants,
     * the types must be 0 to 39.
     */
    @Override
    public int getViewTypeCount() {
        return HomePageBaseModel.ViewType.values().length;
    }

    /**
     * ListView uses this type to choose which recycled row it passes to getView as convertView. A
     * convertView for a position therefore comes from a row of the same type, and that is what
     * lets a ViewHolder holding only one type's fields be reused.
     */
    @Override
    public int getItemViewType(int position) {
        // A missing list reports the empty type, which has no layout case in inflateView and no
        // bind case in bindItem.
        if (items == null) {
            return HomePageBaseModel.ViewType.VIEW_TYPE_EMPTY.getType();
        } else {
            // The cast is unconditional, so every element of items must be a HomePageWrapperItem,
            // or ClassCastException is thrown here. The ViewType must also be non-null, or
            // getType() throws.
            return ((HomePageWrapperItem) items.get(position)).getViewType().getType();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The item is read as a plain Object. Only HomePageWrapperItem elements are inflated and
        // bound; for anything else the method returns the convertView it received.
        Object item = items.get(position);
        if (item instanceof HomePageWrapperItem) {
            HomePageWrapperItem wrapperItem = (HomePageWrapperItem) item;
            // For a new row, the holder inflates the layout matching the wrapper's type and fills
            // only that type's fields. The holder is then stored as the view's tag, so a later
            // reuse can get it back without repeating the findViewById lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = holder.inflateView(wrapperItem.getViewType(), parent);
                convertView.setTag(holder);
            } else {
                // For a reused row, the tag set at creation is this holder. Because ListView
                // recycles rows only within one type, the fields bindItem needs for this type were
                // filled when the row was created.
                holder = (ViewHolder) convertView.getTag();
            }

            // Binding runs on both paths, because a recycled row still shows the data of the
            // position it held before. Skipping it for reused rows would show stale content.
            bindItem(holder, wrapperItem, position);
        }

        // For types that have no case in inflateView, this is the bare placeholder View that
        // inflateView creates and returns.
        return convertView;
    }

    /**
     * Tells whether the element right after position is an image hot zone. With 5 items, position
     * 4 is the last one: 5 equals 4 + 1, so it returns false without reading past the end. At
     * position 2 it reads item 3 and compares its type with VIEW_TYPE_CMS_IMAGE_HOT_ZONE.
     */
    private boolean isFollowedByHotZone(int position) {
        if (items.size() != position + 1) {
            // Like getItemViewType, this cast assumes the next element is also a wrapper item.
            HomePageWrapperItem followItem = (HomePageWrapperItem) items.get(position + 1);
            if (followItem.getViewType() == HomePageBaseModel.ViewType.VIEW_TYPE_CMS_IMAGE_HOT_ZONE) {
                return true;
            }
        }
        return false;
    }

    /**
     * 主要是把不同的Model与ViewType进行连接绑定
     */
    private void bindItem(ViewHolder holder, HomePageWrapperItem item, int position) {
        // With a null holder or item nothing is bound, and the row keeps whatever it showed
        // before.
        if (holder == null || item == null)
            return;
        // Each case below must have a matching case in ViewHolder.inflateView for the same
        // ViewType. A type handled here but not there would reach its bind method with null holder
        // fields and throw NullPointerException on the first field access.
        HomePageBaseModel.ViewType viewType = item.getViewType();
        switch (viewType) {
            case VIEW_TYPE_CMS_ZONE:
                bindCmsZone(holder, item);
                break;
            case VIEW_TYPE_CMS_NAV:
                bindCmsNav(holder, item);
                break;
            case VIEW_TYPE_HEADLINE:
                bindHeadline(holder, item);
                break;
            case VIEW_TYPE_NEW_MEMBER_HEADER:
                bindNewMemberHeader(holder, item);
                break;
            case VIEW_TYPE_NEW_MEMBER_ITEM:
                bindNewMemberItem(holder, item);
                break;
            case VIEW_TYPE_BIG_BRAND_HEADER:
                bindBigBrandHeader(holder, item);
                break;
            case VIEW_TYPE_BIG_BRAND_ITEM:
                bindBigBrandItem(holder, item);
                break;
            case VIEW_TYPE_EDITOR_CHOICE_HEADER:
                bindEditorChoiceHeader(holder, item);
                break;
            case VIEW_TYPE_EDITOR_CHOICE_ITEM:
                bindEditorChoiceItem(holder, item);
                break;
            case VIEW_TYPE_NEW_ARRIVAL_HEADER:
                bindNewArrivalHeader(holder, item);
                break;
            case VIEW_TYPE_NEW_ARRIVAL_ITEM:
                bindNewArrivalItem(holder, item);
                break;
            case VIEW_TYPE_HOT_BRAND_HEADER:
                bindHotBrandHeader(holder, item);
                break;
            case VIEW_TYPE_HOT_BRAND_WALL:
                bindHotBrandWall(holder, item);
                break;
            case VIEW_TYPE_HOT_BRAND_ITEM:
                bindHotBrandItem(holder, item);
                break;
            case VIEW_TYPE_SILO_ITEM:
                bindSiloItem(holder, item);
                break;
            case VIEW_TYPE_ON_NEW_HEADER:
                bindOnNewHeader(holder, item);
                break;
            case VIEW_TYPE_ON_NEW_ITEM:
                bindOnNewItem(holder, item);
                break;
            case VIEW_TYPE_CATEGORY_ITEM:
                bindCategoryItem(holder, item);
                break;
            case VIEW_TYPE_TODAY_SALE_HEADER:
                bindTodaySaleHeader(holder, item);
                break;
            case VIEW_TYPE_TODAY_SALE_ITEM:
                bindTodaySaleItem(holder, item);
                break;
            case VIEW_TYPE_EVENT_AND_PRODUCT_HEADER:
                bindEventAndProductHeader(holder, item);
                break;
            case VIEW_TYPE_EVENT_ITEM:
                bindEventItem(holder, item);
                break;
            case VIEW_TYPE_PRODUCT_LIST_ITEM:
                bindProductListItem(holder, item);
                break;
            case VIEW_TYPE_CATEGORY_ITEM2:
                bindCategoryItem2(holder, item);
                break;
            case VIEW_TYPE_TODAY_SALE_HEADER2:
                bindTodaySaleHeader2(holder, item);
                break;
            case VIEW_TYPE_TODAY_SALE_ITEM2:
                bindTodaySaleItem2(holder, item);
                break;
            case VIEW_TYPE_IMAGE_BANNER_ITEM:
                bindImageBannerItem(holder, item);
                break;
            case VIEW_TYPE_TODAY_SALE_HEADER3:
                bindTodaySaleHeader3(holder, item);
                break;
            case VIEW_TYPE_TODAY_SALE_ITEM3:
                bindTodaySaleItem3(holder, item);
                break;
            case VIEW_TYPE_STAR_PICK_AND_OVERSEAS_ITEM:
                bindStarPickAndOverseasItem(holder, item);
                break;
            case VIEW_TYPE_BEAUTY_BRAND_ITEM:
                bindBeautyBrandItem(holder, item);
                break;
            case VIEW_TYPE_SINGLE_IMAGE_ITEM:
                bindSingleImageItem(holder, item);
                break;
            case VIEW_TYPE_EVENT_AND_PRODUCT_ITEM3:
                bindEventAndProductItem3(holder, item);
                break;
            case VIEW_TYPE_CMS_CATEGORY_ITEM:
                bindCmsCategoryItem(holder, item);
                break;
            case VIEW_TYPE_CMS_TODAY_SALE_HEADER:
                bindCmsTodaySaleHeader(holder, item);
                break;
            case VIEW_TYPE_CMS_TODAY_SALE_ITEM:
                bindCmsTodaySaleItem(holder, item);
                break;
            case VIEW_TYPE_CMS_IMAGE_HOT_ZONE:
                // Hot zones are the only rows that need the position, to look one row ahead and
                // pick their bottom padding.
                bindCmsImageHotZone(holder, item, isFollowedByHotZone(position));
                break;
            case VIEW_TYPE_CMS_EVENT_ITEM:
                bindCmsEventItem(holder, item);
                break;
            case VIEW_TYPE_CMS_PRODUCT_LIST_ITEM:
                bindCmsProductListItem(holder, item);
                break;
            case VIEW_TYPE_CMS_IMAGE_BIG_ONE_ITEM:
                bindCmsImageBigOneItem(holder, item);
                break;
            case VIEW_TYPE_CMS_IMAGE_SMALL_LIST_ITEM:
                bindCmsImageSmallListItem(holder, item);
                break;
            case VIEW_TYPE_CMS_TODAY_CRAZY_BUY_HEADER:
                bindCmsTodayCrazyBuyHeader(holder, item);
                break;
            case VIEW_TYPE_CMS_TODAY_CRAZY_BUY_ITEM:
                bindCmsTodayCrazyBuyItem(holder, item);
                break;
            case VIEW_TYPE_SELLING_POINT_BRAND_WALL_ITEM:
                bindSellingPointBrandWallItem(holder, item);
                break;
            // Types with no bind method, including the empty type and any constant not listed
            // above, leave the row exactly as inflateView produced it.
            default:
                break;
        }
    }

    /**
     * Makes the CMS zone container visible and sizes its view from the wrapper's width and height.
     * Only when the inner model is a HomePageBannerResult does the view receive the whole result
     * and the listener. With any other model the size still changes, but setItemData is skipped
     * and the view keeps its last data.
     */
    private void bindCmsZone(ViewHolder holder, HomePageWrapperItem wrapperItem) {
        holder.cmsZoneLayout.setVisibility(View.VISIBLE);

        holder.cmsZoneView.setSize(wrapperItem.getViewWidth(), wrapperItem.getViewHeight());
        HomePageBaseModel baseModel = wrapperItem.getInnerModel();
        if (baseModel instanceof HomePageBannerResult) {
            HomePageBannerResult model = (HomePageBannerResult) baseModel;
            holder.cmsZoneView.setItemData(model);
            holder.cmsZoneView.setOnHomePageItemClickListener(listener);
        }
    }

    /**
     * Works like bindCmsZone but for the navigation row, which also takes a whole
     * HomePageBannerResult rather than a single banner.
     */
    private void bindCmsNav(ViewHolder holder, HomePageWrapperItem wrapperItem) {
        holder.cmsNavLayout.setVisibility(View.VISIBLE);

        holder.cmsNavView.setSize(wrapperItem.getViewWidth(), wrapperItem.getViewHeight());
        HomePageBaseModel baseModel = wrapperItem.getInnerModel();
        if (baseModel instanceof HomePageBannerResult) {
            HomePageBannerResult model = (HomePageBannerResult) baseModel;
            holder.cmsNavView.setItemData(model);
            holder.cmsNavView.setOnHomePageItemClickListener(listener);
        }
    }

    /**
     * Makes the headline container visible and nothing more. The HomeEventBean check casts the
     * model but passes it nowhere, so neither model data nor the listener reaches this row.
     */
    private void bindHeadline(ViewHolder holder, HomePageWrapperItem item) {
        holder.headlineLayout.setVisibility(View.VISIBLE);
        HomePageBaseModel model = item.getInnerModel();
        if (model instanceof HomeEventBean) {
            HomeEventBean homeEventBean = (HomeEventBean) model;
        }
    }

    /**
     * Works like bindHeadline for the new-member header: the container becomes visible, and no
     * data or listener is bound from the model.
     */
    private void bindNewMemberHeader(ViewHolder holder, HomePageWrapperItem item) {
        holder.newMemberHeaderLayout.setVisibility(View.VISIBLE);
        HomePageBaseModel model = item.getInnerModel();
        if (model instanceof HomeEventBean) {
            HomeEventBean homeEventBean = (HomeEventBean) model;
        }
    }

    /**
     * New-member rows take a HomePageBannerResult, like the CMS zone and nav rows. The size is
     * applied first; data and listener follow only on a type match.
     */
    private void bindNewMemberItem(ViewHolder holder, HomePageWrapperItem wrapperItem) {
        holder.newMemberItemLayout.setVisibility(View.VISIBLE);
        holder.newMemberItemView.setSize(wrapperItem.getViewWidth(), wrapperItem.getViewHeight());
        HomePageBaseModel baseModel = wrapperItem.getInnerModel();
        if (baseModel instanceof HomePageBannerResult) {
            HomePageBannerResult model = (HomePageBannerResult) baseModel;
            holder.newMemberItemView.setItemData(model);
            holder.newMemberItemView.setOnHomePageItemClickListener(listener);
        }
    }

    /**
     * Only makes the container visible; the HomeEventBean cast leads to no binding.
     */
    private void bindBigBrandHeader(ViewHolder holder, HomePageWrapperItem item) {
        holder.bigBrandHeaderLayout.setVisibility(View.VISIBLE);
        HomePageBaseModel model = item.getInnerModel();
        if (model instanceof HomeEventBean) {
            HomeEventBean homeEventBean = (HomeEventBean) model;
        }
    }

    /**
     * Unlike the CMS zone and nav rows, the big-brand row expects a single HomePageBanner, not a
     * HomePageBannerResult. A wrapper carrying a result here is sized but not filled.
     */
    private void bindBigBrandItem(ViewHolder holder, HomePageWrapperItem wrapperItem) {
        holder.bigBrandItemLayout.setVisibility(View.VISIBLE);
        holder.bigBrandItemView.setSize(wrapperItem.getViewWidth(), wrapperItem.getViewHeight());
        HomePageBaseModel baseModel = wrapperItem.getInnerModel();
        if (baseModel instanceof HomePageBanner) {
            HomePageBanner model = (HomePageBanner) baseModel;
            holder.bigBrandItemView.setItemData(model);
            holder.bigBrandItemView.setOnHomePageItemClickListener(listener);
        }

    }

    /**
     * Only makes the editor's-choice header visible; nothing from the model is bound.
     */
    private void bindEditorChoiceHeader(ViewHolder holder, HomePageWrapperItem item) {
        holder.editorChoiceHeaderLayout.setVisibility(View.VISIBLE);
        HomePageBaseModel model = item.getInnerModel();
        if (model instanceof HomeEventBean) {
            HomeEventBean homeEventBean = (HomeEventBean) model;
        }
    }

    /**
     * Editor's-choice rows expect a HomePagePurchaseResult. With any other inner model, the row
     * keeps its previous data and listener.
     */
    private void bindEditorChoiceItem(ViewHolder holder, HomePageWrapperItem wrapperItem) {
        holder.editorChoiceItemLayout.setVisibility(View.VISIBLE);
        holder.editorChoiceItemView.setSize(wrapperItem.getViewWidth(), wrapperItem.getViewHeight());
        HomePageBaseModel baseModel = wrapperItem.getInnerModel();
        if (baseModel instanceof HomePagePurchaseResult) {
            HomePagePurchaseResult model = (HomePagePurchaseResult) baseModel;
            holder.editorChoiceItemView.setItemData(model);
            holder.editorChoiceItemView.setOnHomePageItemClickListener(listener);
        }
    }

    /**
     * Only makes the new-arrival header visible.
     */
    private void bindNewArrivalHeader(ViewHolder holder, HomePageWrapperItem item) {
        holder.newArrivalHeaderLayout.setVisibility(View.VISIBLE);
        HomePageBaseModel model = item.getInnerModel();
        if (model instanceof HomeEventBean) {
            HomeEventBean homeEventBean = (HomeEventBean) model;
        }
    }

    /**
     * New-arrival rows take a HomeEventBean as their data, the same class the header methods above
     * check without using.
     */
    private void bindNewArrivalItem(ViewHolder holder, HomePageWrapperItem wrapperItem) {
        holder.newArrivalItemLayout.setVisibility(View.VISIBLE);
        holder.newArrivalItemView.setSize(wrapperItem.getViewWidth(), wrapperItem.getViewHeight());
        HomePageBaseModel baseModel = wrapperItem.getInnerModel();
        if (baseModel instanceof HomeEventBean) {
            HomeEventBean model = (HomeEventBean) baseModel;
            holder.newArrivalItemView.setItemData(model);
            holder.newArrivalItemView.setOnHomePageItemClickListener(listener);
        }
    }

    /**
     * Hands over the listener without checking the inner model and without setting a size. The
     * header therefore gets the listener even when the wrapper holds no model at all; the local
     * baseModel is never read.
     */
    private void bindHotBrandHeader(ViewHolder holder, HomePageWrapperItem wrapperItem) {
        holder.hotBrandHeaderLayout.setVisibility(View.VISIBLE);
        HomePageBaseModel baseModel = wrapperItem.getInnerModel();
        holder.hotBrandHeaderView.setOnHomePageItemClickListener(listener);
    }

    /**
     * The hot-brand wall expects a HomePageBrandResult and receives it whole, together with the
     * listener.
     */
    private void bindHotBrandWall(ViewHolder holder, HomePageWrapperItem wrapperItem) {
        holder.hotBrandWallLayout.setVisibility(View.VISIBLE);
        holder.hotBrandWallView.setSize(wrapperItem.getViewWidth(), wrapperItem.getViewHeight());
        HomePageBaseModel baseModel = wrapperItem.getInnerModel();
        if (baseModel instanceof HomePageBrandResult) {
            HomePageBrandResult model = (HomePageBrandResult) baseModel;
            holder.hotBrandWallView.setItemData(model);
            holder.hotBrandWallView.setOnHomePageItemClickListener(listener);
        }
    }

    /**
     * Hot-brand rows take a HomeEventBean, sized from the wrapper before the type check.
     */
    private void bindHotBrandItem(ViewHolder holder, HomePageWrapperItem wrapperItem) {
        holder.hotBrandItemLayout.setVisibility(View.VISIBLE);
        holder.hotBrandItemView.setSize(wrapperItem.getViewWidth(), wrapperItem.getViewHeight());
        HomePageBaseModel baseModel = wrapperItem.getInnerModel();
        if (baseModel instanceof HomeEventBean) {
            HomeEventBean model = (HomeEventBean) baseModel;
            holder.hotBrandItemView.setItemData(model);
            holder.hotBrandItemView.setOnHomePageItemClickListener(listener);
        }
    }

    /**
     * Silo rows also take a HomeEventBean, like the new-arrival and hot-brand item rows.
     */
    private void bindSiloItem(ViewHolder holder, HomePageWrapperItem wrapperItem) {
        holder.siloItemLayout.setVisibility(View.VISIBLE);
        holder.siloItemView.setSize(wrapperItem.getViewWidth(), wrapperItem.getViewHeight());
        HomePageBaseModel baseModel = wrapperItem.getInnerModel();
        if (baseModel instanceof HomeEventBean) {
            HomeEventBean model = (HomeEventBean) baseModel;
            holder.siloItemView.setItemData(model);
            holder.siloItemView.setOnHomePageItemClickListener(listener);
        }
    }

    /**
     * Only makes the on-new header visible; the UpcomingEvent check has an empty body.
     */
    private void bindOnNewHeader(ViewHolder holder, HomePageWrapperItem item) {
        holder.onNewHeaderLayout.setVisibility(View.VISIBLE);
        HomePageBaseModel baseModel = item.getInnerModel();
        if (baseModel instanceof UpcomingEvent) {
        }
    }

    /**
     * On-new rows expect an UpcomingEvent, the same model class the header checks for.
     */
    private void bindOnNewItem(ViewHolder holder, HomePageWrapperItem wrapperItem) {
        holder.onNewItemLayout.setVisibility(View.VISIBLE);
        holder.onNewItemView.setSize(wrapperItem.getViewWidth(), wrapperItem.getViewHeight());
        HomePageBaseModel baseModel = wrapperItem.getInnerModel();
        if (baseModel instanceof UpcomingEvent) {
            UpcomingEvent model = (UpcomingEvent) baseModel;
            holder.onNewItemView.setItemData(model);
            holder.onNewItemView.setOnHomePageItemClickListener(listener);
        }
    }

    /**
     * Category rows take a HomePageCategoryResult. bindCategoryItem2 accepts the same class for
     * another layout, and only the wrapper's ViewType decides which of the two is used.
     */
    private void bindCategoryItem(ViewHolder holder, HomePageWrapperItem wrapperItem) {
        holder.categoryItemLayout.setVisibility(View.VISIBLE);
        holder.categoryItemView.setSize(wrapperItem.getViewWidth(), wrapperItem.getViewHeight());
        HomePageBaseModel baseModel = wrapperItem.getInnerModel();
        if (baseModel instanceof HomePageCategoryResult) {
            HomePageCategoryResult model = (HomePageCategoryResult) baseModel;
            holder.categoryItemView.setItemData(model);
            holder.categoryItemView.setOnHomePageItemClickListener(listener);
        }
    }

    /**
     * Only makes the today-sale header visible.
     */
    private void bindTodaySaleHeader(ViewHolder holder, HomePageWrapperItem item) {
        holder.todaySaleHeaderLayout.setVisibility(View.VISIBLE);
        HomePageBaseModel model = item.getInnerModel();
        if (model instanceof HomeEventBean) {
            HomeEventBean homeEventBean = (HomeEventBean) model;
        }
    }

    /**
     * Takes a HomePageTodaySaleResult, the same class bindTodaySaleItem2 uses. bindTodaySaleItem3
     * expects BeautyTodaySaleResult instead.
     */
    private void bindTodaySaleItem(ViewHolder holder, HomePageWrapperItem wrapperItem) {
        holder.todaySaleItemLayout.setVisibility(View.VISIBLE);
        holder.todaySaleItemView.setSize(wrapperItem.getViewWidth(), wrapperItem.getViewHeight());
        HomePageBaseModel baseModel = wrapperItem.getInnerModel();
        if (baseModel instanceof HomePageTodaySaleResult) {
            HomePageTodaySaleResult model = (HomePageTodaySaleResult) baseModel;
            holder.todaySaleItemView.setItemData(model);
            holder.todaySaleItemView.setOnHomePageItemClickListener(listener);
        }
    }

    /**
     * Only makes the event-and-product header visible.
     */
    private void bindEventAndProductHeader(ViewHolder holder, HomePageWrapperItem item) {
        holder.eventAndProductHeaderLayout.setVisibility(View.VISIBLE);
        HomePageBaseModel model = item.getInnerModel();
        if (model instanceof HomeEventBean) {
            HomeEventBean homeEventBean = (HomeEventBean) model;
        }
    }

    /**
     * Event rows take a HomePageEventAndProduct, the same class checked by the product list, CMS
     * event and CMS product list rows.
     */
    private void bindEventItem(ViewHolder holder, HomePageWrapperItem wrapperItem) {
        holder.eventItemLayout.setVisibility(View.VISIBLE);
        holder.eventItemView.setSize(wrapperItem.getViewWidth(), wrapperItem.getViewHeight());
        HomePageBaseModel baseModel = wrapperItem.getInnerModel();
        if (baseModel instanceof HomePageEventAndProduct) {
            HomePageEventAndProduct model = (HomePageEventAndProduct) baseModel;
            holder.eventItemView.setItemData(model);
            holder.eventItemView.setOnHomePageItemClickListener(listener);
        }
    }

    /**
     * Checks that the inner model is a HomePageEventAndProduct but then passes the wrapper item
     * itself to setItemData. This view therefore receives the wrapper, with its type, width,
     * height and inner model, rather than the cast model.
     */
    private void bindProductListItem(ViewHolder holder, HomePageWrapperItem item) {
        holder.productListItemLayout.setVisibility(View.VISIBLE);
        holder.productListItemView.setSize(item.getViewWidth(), item.getViewHeight());
        HomePageBaseModel baseModel = item.getInnerModel();
        if (baseModel instanceof HomePageEventAndProduct) {
            HomePageEventAndProduct model = (HomePageEventAndProduct) baseModel;
            holder.productListItemView.setItemData(item);
            holder.productListItemView.setOnHomePageItemClickListener(listener);
        }
    }

    /**
     * A second category layout on the same HomePageCategoryResult as bindCategoryItem; the two
     * differ only in view class and layout.
     */
    private void bindCategoryItem2(ViewHolder holder, HomePageWrapperItem wrapperItem) {
        holder.categoryItem2Layout.setVisibility(View.VISIBLE);
        holder.categoryItem2View.setSize(wrapperItem.getViewWidth(), wrapperItem.getViewHeight());
        HomePageBaseModel baseModel = wrapperItem.getInnerModel();
        if (baseModel instanceof HomePageCategoryResult) {
            HomePageCategoryResult model = (HomePageCategoryResult) baseModel;
            holder.categoryItem2View.setItemData(model);
            holder.categoryItem2View.setOnHomePageItemClickListener(listener);
        }
    }

    /**
     * Only makes the second today-sale header visible.
     */
    private void bindTodaySaleHeader2(ViewHolder holder, HomePageWrapperItem item) {
        holder.todaySaleHeader2Layout.setVisibility(View.VISIBLE);
        HomePageBaseModel model = item.getInnerModel();
        if (model instanceof HomeEventBean) {
            HomeEventBean homeEventBean = (HomeEventBean) model;
        }
    }

    /**
     * Uses the same model class as bindTodaySaleItem with a different view class and layout.
     */
    private void bindTodaySaleItem2(ViewHolder holder, HomePageWrapperItem wrapperItem) {
        holder.todaySaleItem2Layout.setVisibility(View.VISIBLE);
        holder.todaySaleItem2View.setSize(wrapperItem.getViewWidth(), wrapperItem.getViewHeight());
        HomePageBaseModel baseModel = wrapperItem.getInnerModel();
        if (baseModel instanceof HomePageTodaySaleResult) {
            HomePageTodaySaleResult model = (HomePageTodaySaleResult) baseModel;
            holder.todaySaleItem2View.setItemData(model);
            holder.todaySaleItem2View.setOnHomePageItemClickListener(listener);
        }
    }

    /**
     * Banner rows expect a CrossBorderBanner and receive it with the listener.
     */
    private void bindImageBannerItem(ViewHolder holder, HomePageWrapperItem wrapperItem) {
        holder.imageBannerItemLayout.setVisibility(View.VISIBLE);
        holder.imageBannerItemView.setSize(wrapperItem.getViewWidth(), wrapperItem.getViewHeight());
        HomePageBaseModel baseModel = wrapperItem.getInnerModel();
        if (baseModel instanceof CrossBorderBanner) {
            CrossBorderBanner model = (CrossBorderBanner) baseModel;
            holder.imageBannerItemView.setItemData(model);
            holder.imageBannerItemView.setOnHomePageItemClickListener(listener);
        }
    }

    /**
     * Only makes the third today-sale header visible.
     */
    private void bindTodaySaleHeader3(ViewHolder holder, HomePageWrapperItem item) {
        holder.todaySaleHeader3Layout.setVisibility(View.VISIBLE);
        HomePageBaseModel model = item.getInnerModel();
        if (model instanceof HomeEventBean) {
            HomeEventBean homeEventBean = (HomeEventBean) model;
        }
    }

    /**
     * The third today-sale variant expects BeautyTodaySaleResult, not the HomePageTodaySaleResult
     * used by the first two.
     */
    private void bindTodaySaleItem3(ViewHolder holder, HomePageWrapperItem wrapperItem) {
        holder.todaySaleItem3Layout.setVisibility(View.VISIBLE);
        holder.todaySaleItem3View.setSize(wrapperItem.getViewWidth(), wrapperItem.getViewHeight());
        HomePageBaseModel baseModel = wrapperItem.getInnerModel();
        if (baseModel instanceof BeautyTodaySaleResult) {
            BeautyTodaySaleResult model = (BeautyTodaySaleResult) baseModel;
            holder.todaySaleItem3View.setItemData(model);
            holder.todaySaleItem3View.setOnHomePageItemClickListener(listener);
        }
    }

    /**
     * The star-pick row expects a BeautyStarAndOverSeaPicResult; its holder fields carry only the
     * starPick prefix.
     */
    private void bindStarPickAndOverseasItem(ViewHolder holder, HomePageWrapperItem wrapperItem) {
        holder.starPickLayout.setVisibility(View.VISIBLE);
        holder.starPickView.setSize(wrapperItem.getViewWidth(), wrapperItem.getViewHeight());
        HomePageBaseModel baseModel = wrapperItem.getInnerModel();
        if (baseModel instanceof BeautyStarAndOverSeaPicResult) {
            BeautyStarAndOverSeaPicResult model = (BeautyStarAndOverSeaPicResult) baseModel;
            holder.starPickView.setItemData(model);
            holder.starPickView.setOnHomePageItemClickListener(listener);
        }
    }

    /**
     * Beauty-brand rows expect a BeautyChannelBrandsResult.
     */
    private void bindBeautyBrandItem(ViewHolder holder, HomePageWrapperItem wrapperItem) {
        holder.beautyBrandItemLayout.setVisibility(View.VISIBLE);
        holder.beautyBrandItemView.setSize(wrapperItem.getViewWidth(), wrapperItem.getViewHeight());
        HomePageBaseModel baseModel = wrapperItem.getInnerModel();
        if (baseModel instanceof BeautyChannelBrandsResult) {
            BeautyChannelBrandsResult model = (BeautyChannelBrandsResult) baseModel;
            holder.beautyBrandItemView.setItemData(model);
            holder.beautyBrandItemView.setOnHomePageItemClickListener(listener);
        }
    }

    /**
     * Single-image rows expect a BeautyEventInfo.
     */
    private void bindSingleImageItem(ViewHolder holder, HomePageWrapperItem wrapperItem) {
        holder.singleImageItemLayout.setVisibility(View.VISIBLE);
        holder.singleImageItemView.setSize(wrapperItem.getViewWidth(), wrapperItem.getViewHeight());
        HomePageBaseModel baseModel = wrapperItem.getInnerModel();
        if (baseModel instanceof BeautyEventInfo) {
            BeautyEventInfo model = (BeautyEventInfo) baseModel;
            holder.singleImageItemView.setItemData(model);
            holder.singleImageItemView.setOnHomePageItemClickListener(listener);
        }
    }

    /**
     * Expects a BeautyEventAndProduct, not the HomePageEventAndProduct that bindEventItem takes.
     * Wrapper data built for one of these two types is sized but not filled if tagged with the
     * other.
     */
    private void bindEventAndProductItem3(ViewHolder holder, HomePageWrapperItem wrapperItem){
        holder.eventAndProductItemLayout.setVisibility(View.VISIBLE);
        holder.eventAndProductItemView.setSize(wrapperItem.getViewWidth(),wrapperItem.getViewHeight());
        HomePageBaseModel baseModel = wrapperItem.getInnerModel();
        if(baseModel instanceof BeautyEventAndProduct){
            BeautyEventAndProduct model = (BeautyEventAndProduct) baseModel;
            holder.eventAndProductItemView.setItemData(model);
            holder.eventAndProductItemView.setOnHomePageItemClickListener(listener);
        }
    }

    /**
     * CMS category rows take a HomePageCmsEntity, the same class the CMS today-sale item rows use.
     */
    private void bindCmsCategoryItem(ViewHolder holder, HomePageWrapperItem wrapperItem) {
        holder.cmsCategoryItemLayout.setVisibility(View.VISIBLE);
        holder.cmsCategoryItemView.setSize(wrapperItem.getViewWidth(), wrapperItem.getViewHeight());
        HomePageBaseModel baseModel = wrapperItem.getInnerModel();
        if (baseModel instanceof HomePageCmsEntity) {
            HomePageCmsEntity model = (HomePageCmsEntity) baseModel;
            holder.cmsCategoryItemView.setItemData(model);
            holder.cmsCategoryItemView.setOnHomePageItemClickListener(listener);
        }
    }

    /**
     * Only makes the container visible. No size, data or listener is applied, and the wrapper item
     * is not read at all.
     */
    private void bindCmsTodaySaleHeader(ViewHolder holder, HomePageWrapperItem item) {
        holder.cmsTodaySaleHeaderLayout.setVisibility(View.VISIBLE);
    }

    /**
     * CMS today-sale rows take a HomePageCmsEntity.
     */
    private void bindCmsTodaySaleItem(ViewHolder holder, HomePageWrapperItem wrapperItem) {
        holder.cmsTodaySaleItemLayout.setVisibility(View.VISIBLE);
        holder.cmsTodaySaleItemView.setSize(wrapperItem.getViewWidth(), wrapperItem.getViewHeight());
        HomePageBaseModel baseModel = wrapperItem.getInnerModel();
        if (baseModel instanceof HomePageCmsEntity) {
            HomePageCmsEntity model = (HomePageCmsEntity) baseModel;
            holder.cmsTodaySaleItemView.setItemData(model);
            holder.cmsTodaySaleItemView.setOnHomePageItemClickListener(listener);
        }
    }

    /**
     * Binds a hot zone row and then sets its padding. The bottom padding is 10 dp, converted by
     * ToastUtil.dpToPx, unless the next row is also a hot zone, in which case it is 0. Left, top
     * and right padding are always forced to 0. The padding is set on every bind because a
     * recycled row may still carry the padding of the position it showed before.
     */
    private void bindCmsImageHotZone(ViewHolder holder, HomePageWrapperItem wrapperItem, boolean isFollowedByHotZone) {
        holder.cmsImageHotZoneLayout.setVisibility(View.VISIBLE);
        holder.cmsImageHotZoneView.setSize(wrapperItem.getViewWidth(), wrapperItem.getViewHeight());
        HomePageBaseModel baseModel = wrapperItem.getInnerModel();
        if (baseModel instanceof HomePageImageHotZone) {
            HomePageImageHotZone model = (HomePageImageHotZone) baseModel;
            holder.cmsImageHotZoneView.setItemData(model);
            holder.cmsImageHotZoneView.setOnHomePageItemClickListener(listener);
        }
        // no bottom gap between consecutive hot zones
        holder.cmsImageHotZoneLayout.setPadding(0, 0, 0, isFollowedByHotZone ? 0 : ToastUtil.dpToPx(10));
    }

    /**
     * CMS event rows pass the cast HomePageEventAndProduct itself to the view, unlike
     * bindProductListItem, which passes the wrapper.
     */
    private void bindCmsEventItem(ViewHolder holder, HomePageWrapperItem wrapperItem) {
        holder.cmsEventItemLayout.setVisibility(View.VISIBLE);
        holder.cmsEventItemView.setSize(wrapperItem.getViewWidth(), wrapperItem.getViewHeight());
        HomePageBaseModel baseModel = wrapperItem.getInnerModel();
        if (baseModel instanceof HomePageEventAndProduct) {
            HomePageEventAndProduct model = (HomePageEventAndProduct) baseModel;
            holder.cmsEventItemView.setItemData(model);
            holder.cmsEventItemView.setOnHomePageItemClickListener(listener);
        }
    }

    /**
     * CMS product list rows also pass the cast HomePageEventAndProduct rather than the wrapper.
     */
    private void bindCmsProductListItem(ViewHolder holder, HomePageWrapperItem item) {
        holder.cmsProductListItemLayout.setVisibility(View.VISIBLE);
        holder.cmsProductListItemView.setSize(item.getViewWidth(), item.getViewHeight());
        HomePageBaseModel baseModel = item.getInnerModel();
        if (baseModel instanceof HomePageEventAndProduct) {
            HomePageEventAndProduct model = (HomePageEventAndProduct) baseModel;
            holder.cmsProductListItemView.setItemData(model);
            holder.cmsProductListItemView.setOnHomePageItemClickListener(listener);
        }
    }

    /**
     * Takes a HomePageImageOneAndN; bindCmsImageSmallListItem accepts the same class for its own
     * layout.
     */
    private void bindCmsImageBigOneItem(ViewHolder holder, HomePageWrapperItem item) {
        holder.cmsImageBigOneLayout.setVisibility(View.VISIBLE);
        holder.cmsImageBigOneView.setSize(item.getViewWidth(), item.getViewHeight());
        HomePageBaseModel baseModel = item.getInnerModel();
        if (baseModel instanceof HomePageImageOneAndN) {
            HomePageImageOneAndN model = (HomePageImageOneAndN) baseModel;
            holder.cmsImageBigOneView.setItemData(model);
            holder.cmsImageBigOneView.setOnHomePageItemClickListener(listener);
        }
    }

    /**
     * Same model class as bindCmsImageBigOneItem, bound into the small-list view.
     */
    private void bindCmsImageSmallListItem(ViewHolder holder, HomePageWrapperItem wrapperItem) {
        holder.cmsImageSmallListLayout.setVisibility(View.VISIBLE);
        holder.cmsImageSmallListView.setSize(wrapperItem.getViewWidth(), wrapperItem.getViewHeight());
        HomePageBaseModel baseModel = wrapperItem.getInnerModel();
        if (baseModel instanceof HomePageImageOneAndN) {
            HomePageImageOneAndN model = (HomePageImageOneAndN) baseModel;
            holder.cmsImageSmallListView.setItemData(model);
            holder.cmsImageSmallListView.setOnHomePageItemClickListener(listener);
        }
    }

    /**
     * Unlike most header binds, the crazy-buy header is sized and given data, a
     * HomePageTodayCrazyBuy, as well as the listener.
     */
    private void bindCmsTodayCrazyBuyHeader(ViewHolder holder, HomePageWrapperItem item) {
        holder.cmsTodayCrazyBuyHeaderLayout.setVisibility(View.VISIBLE);
        holder.cmsTodayCrazyBuyHeaderView.setSize(item.getViewWidth(), item.getViewHeight());
        HomePageBaseModel baseModel = item.getInnerModel();
        if (baseModel instanceof HomePageTodayCrazyBuy) {
            HomePageTodayCrazyBuy model = (HomePageTodayCrazyBuy) baseModel;
            holder.cmsTodayCrazyBuyHeaderView.setItemData(model);
            holder.cmsTodayCrazyBuyHeaderView.setOnHomePageItemClickListener(listener);
        }
    }

    /**
     * The crazy-buy item takes the same HomePageTodayCrazyBuy class as its header.
     */
    private void bindCmsTodayCrazyBuyItem(ViewHolder holder, HomePageWrapperItem item) {
        holder.cmsTodayCrazyBuyItemLayout.setVisibility(View.VISIBLE);
        holder.cmsTodayCrazyBuyItemView.setSize(item.getViewWidth(), item.getViewHeight());
        HomePageBaseModel baseModel = item.getInnerModel();
        if (baseModel instanceof HomePageTodayCrazyBuy) {
            HomePageTodayCrazyBuy model = (HomePageTodayCrazyBuy) baseModel;
            holder.cmsTodayCrazyBuyItemView.setItemData(model);
            holder.cmsTodayCrazyBuyItemView.setOnHomePageItemClickListener(listener);
        }
    }

    /**
     * Selling-point brand wall rows expect a BrandWallBean.
     */
    private void bindSellingPointBrandWallItem(ViewHolder holder, HomePageWrapperItem wrapperItem) {
        holder.sellingPointBrandWallLayout.setVisibility(View.VISIBLE);
        holder.sellingPointBrandWallView.setSize(wrapperItem.getViewWidth(), wrapperItem.getViewHeight());
        HomePageBaseModel baseModel = wrapperItem.getInnerModel();
        if (baseModel instanceof BrandWallBean) {
            BrandWallBean model = (BrandWallBean) baseModel;
            holder.sellingPointBrandWallView.setItemData(model);
            holder.sellingPointBrandWallView.setOnHomePageItemClickListener(listener);
        }
    }

    /**
     * Holds the child views of one inflated row. inflateView fills only the fields for that row's
     * ViewType and leaves every other field null, so a holder belongs to a single type for its
     * whole life. The fields are set nowhere but inflateView.
     */
    class ViewHolder {
        //CMS Zone
        RelativeLayout cmsZoneLayout;
        /**
         * Each pair has this shape: the RelativeLayout is the container whose visibility the bind
         * method sets, and this custom view takes the size, data and listener.
         */
        HomePageCmsZoneItemView cmsZoneView;

        //CMS Nav
        RelativeLayout cmsNavLayout;
        HomePageCmsNavItemView cmsNavView;


        //Normal New Member Item
        RelativeLayout newMemberItemLayout;
        HomePageNewMemberItemView newMemberItemView;

        //Normal New Member Header
        RelativeLayout newMemberHeaderLayout;
        //Normal Big Brand Item
        RelativeLayout bigBrandItemLayout;
        HomePageBigBrandItemView bigBrandItemView;

        /**
         * Headline rows keep only a container and no custom view, as do most header types below.
         */
        RelativeLayout headlineLayout;

        //Normal Big Brand Header
        RelativeLayout bigBrandHeaderLayout;

        //Normal Editor's Choice Header
        RelativeLayout editorChoiceHeaderLayout;
        //Normal Editor's Choice Item
        RelativeLayout editorChoiceItemLayout;
        HomePageEditorChoiceItemView editorChoiceItemView;

        //Normal New Arrival Header
        RelativeLayout newArrivalHeaderLayout;

        //Normal New Arrival Item
        RelativeLayout newArrivalItemLayout;
        HomePageNewArrivalItemView newArrivalItemView;

        //Normal Hot Brand Header
        RelativeLayout hotBrandHeaderLayout;
        /**
         * Besides the CMS crazy-buy header, this is the only header that keeps a custom view; its
         * bind method uses it only to hand over the listener.
         */
        HomePageHotBrandHeaderView hotBrandHeaderView;

        //Normal Hot Brand Wall
        RelativeLayout hotBrandWallLayout;
        HomePageHotBrandWallItemView hotBrandWallView;

        //Normal Hot Brand Item
        RelativeLayout hotBrandItemLayout;
        HomePageHotBrandItemView hotBrandItemView;

        //Normal Silo Item
        RelativeLayout siloItemLayout;
        HomePageSiloItemView siloItemView;

        //Normal On New Header
        RelativeLayout onNewHeaderLayout;

        //Normal On New Item
        RelativeLayout onNewItemLayout;
        HomePageOnNewItemView onNewItemView;

        //Normal Category Item
        RelativeLayout categoryItemLayout;
        HomePageCategoryItemView categoryItemView;

        //Normal TodaySale Header
        RelativeLayout todaySaleHeaderLayout;

        //Normal TodaySale Item
        RelativeLayout todaySaleItemLayout;
        HomePageTodaySaleItemView todaySaleItemView;

        //Normal EventAndProduct Header
        RelativeLayout eventAndProductHeaderLayout;

        //Normal Event Item
        RelativeLayout eventItemLayout;
        HomePageEventItemView eventItemView;

        //Normal Product List Item
        RelativeLayout productListItemLayout;
        HomePageProductListItemView productListItemView;

        //Normal Category Item2
        RelativeLayout categoryItem2Layout;
        /**
         * Found through the same ids as categoryItemView, but in a different layout file, so the
         * two lookups never clash.
         */
        HomePageCategoryItem2View categoryItem2View;

        //Normal TodaySale Header2
        RelativeLayout todaySaleHeader2Layout;

        //Normal TodaySale Item2
        RelativeLayout todaySaleItem2Layout;
        /**
         * Shares its ids with todaySaleItemView and todaySaleItem3View; each is looked up in its
         * own inflated layout.
         */
        HomePageTodaySaleItem2View todaySaleItem2View;

        //Normal Banner Item
        RelativeLayout imageBannerItemLayout;
        HomePageImageBannerItemView imageBannerItemView;

        //Normal TodaySale Header3
        RelativeLayout todaySaleHeader3Layout;

        //Normal TodaySale Item3
        RelativeLayout todaySaleItem3Layout;
        HomePageTodaySaleItem3View todaySaleItem3View;

        //Normal star and overseas Item
        RelativeLayout starPickLayout;
        HomePageStarPickAndOverseasItemView starPickView;

        //Normal Beauty Brand Item
        RelativeLayout beautyBrandItemLayout;
        /**
         * Found through hpbbiv0, which is a different id from the hpbbiv used for
         * bigBrandItemView.
         */
        HomePageBeautyBrandItemView beautyBrandItemView;

        //Normal Single Image Item
        RelativeLayout singleImageItemLayout;
        HomePageSingleImageItemView singleImageItemView;

        //Normal EventAndProduct Item3
        RelativeLayout eventAndProductItemLayout;
        /**
         * Backs the VIEW_TYPE_EVENT_AND_PRODUCT_ITEM3 rows, despite the shorter field name.
         */
        HomePageEventAndProductItem3View eventAndProductItemView;

        //Cms Category Item
        RelativeLayout cmsCategoryItemLayout;
        HomePageCmsCategoryItemView cmsCategoryItemView;


        //Cms TodaySale Header
        RelativeLayout cmsTodaySaleHeaderLayout;

        //Cms TodaySale Item
        RelativeLayout cmsTodaySaleItemLayout;
        HomePageCmsTodaySaleItemView cmsTodaySaleItemView;

        //Cms Image Hot Zone
        RelativeLayout cmsImageHotZoneLayout;
        /**
         * Its container above also takes the bottom padding that bindCmsImageHotZone sets on every
         * bind.
         */
        HomePageCmsImageHotZoneItemView cmsImageHotZoneView;

        //Cms Event Item
        RelativeLayout cmsEventItemLayout;
        HomePageCmsEventItemView cmsEventItemView;

        //Cms Product List Item
        RelativeLayout cmsProductListItemLayout;
        HomePageCmsProductListItemView cmsProductListItemView;

        //Normal ImageBigOneAndN Item 0
        RelativeLayout cmsImageBigOneLayout;
        HomePageCmsImageBigOneItemView cmsImageBigOneView;

        //Normal ImageSmallList Item N
        RelativeLayout cmsImageSmallListLayout;
        HomePageCmsImageSmallListItemView cmsImageSmallListView;


        //Normal Cms TodayCrazyBuy Header
        RelativeLayout cmsTodayCrazyBuyHeaderLayout;
        HomePageCmsTodayCrazyBuyHeaderView cmsTodayCrazyBuyHeaderView;

        //Normal Cms TodayCrazyBuy Item
        RelativeLayout cmsTodayCrazyBuyItemLayout;
        HomePageCmsTodayCrazyBuyItemView cmsTodayCrazyBuyItemView;

        //Normal Selling Point Brand Wall Item
        RelativeLayout sellingPointBrandWallLayout;
        HomePageSellingPointBrandWallItemView sellingPointBrandWallView;


        /**
         * Inflates the layout for viewType, passing parent so layout params resolve but false so
         * ListView attaches the row itself. It then looks up the container and, where the type has
         * one, the custom view, and stores both in this holder. Each cast assumes the element with
         * that id in that layout has that class; otherwise it throws ClassCastException.
         */
        private View inflateView(HomePageBaseModel.ViewType viewType, ViewGroup parent) {
            // The fallback for types with no case below: a bare View with no children, so getView
            // still has a view to tag and return.
            View convertView = new View(context);
            switch (viewType) {
                // Every case follows the same steps: inflate the layout, find the container, and
                // find the custom view if the type has one.
                case VIEW_TYPE_CMS_ZONE:
                    convertView = inflater.inflate(
                            R.layout.item_home_page_sub_part_cms_zone, parent, false);
                    cmsZoneLayout = (RelativeLayout) convertView
                            .findViewById(R.id.rl_home_page_cms_zone);
                    cmsZoneView = (HomePageCmsZoneItemView) convertView
                            .findViewById(R.id.hpcziv);
                    break;
                case VIEW_TYPE_CMS_NAV:
                    convertView = inflater.inflate(
                            R.layout.item_home_page_sub_part_cms_nav, parent, false);
                    cmsNavLayout = (RelativeLayout) convertView
                            .findViewById(R.id.rl_home_page_cms_nav);
                    cmsNavView = (HomePageCmsNavItemView) convertView
                            .findViewById(R.id.hpcniv);
                    break;
                // Only the container is looked up, because bindHeadline touches nothing else.
                case VIEW_TYPE_HEADLINE:
                    convertView = inflater.inflate(
                            R.layout.item_home_page_sub_part_headline, parent, false);
                    headlineLayout = (RelativeLayout) convertView
                            .findViewById(R.id.rl_home_page_headline);
                    break;
                case VIEW_TYPE_NEW_MEMBER_HEADER:
                    convertView = inflater.inflate(
                            R.layout.item_home_page_sub_part_new_member_header, parent, false);
                    newMemberHeaderLayout = (RelativeLayout) convertView
                            .findViewById(R.id.rl_home_page_new_member_header);
                    break;
                case VIEW_TYPE_NEW_MEMBER_ITEM:
                    convertView = inflater.inflate(
                            R.layout.item_home_page_sub_part_new_member_item, parent, false);
                    newMemberItemLayout = (RelativeLayout) convertView
                            .findViewById(R.id.rl_home_page_new_member_item);
                    newMemberItemView = (HomePageNewMemberItemView) convertView
                            .findViewById(R.id.hpnmiv);
                    break;
                case VIEW_TYPE_BIG_BRAND_HEADER:
                    convertView = inflater.inflate(
                            R.layout.item_home_page_sub_part_big_brand_header, parent, false);
                    bigBrandHeaderLayout = (RelativeLayout) convertView
                            .findViewById(R.id.rl_home_page_big_brand_header);
                    break;
                case VIEW_TYPE_BIG_BRAND_ITEM:
                    convertView = inflater.inflate(
                            R.layout.item_home_page_sub_part_big_brand_item, parent, false);
                    bigBrandItemLayout = (RelativeLayout) convertView
                            .findViewById(R.id.rl_home_page_big_brand_item);
                    bigBrandItemView = (HomePageBigBrandItemView) convertView
                            .findViewById(R.id.hpbbiv);
                    break;
                case VIEW_TYPE_EDITOR_CHOICE_HEADER:
                    convertView = inflater.inflate(
                            R.layout.item_home_page_sub_part_editor_choice_header, parent, false);
                    editorChoiceHeaderLayout = (RelativeLayout) convertView
                            .findViewById(R.id.rl_home_page_editor_choice_header);
                    break;
                case VIEW_TYPE_EDITOR_CHOICE_ITEM:
                    convertView = inflater.inflate(
                            R.layout.item_home_page_sub_part_editor_choice_item, parent, false);
                    editorChoiceItemLayout = (RelativeLayout) convertView
                            .findViewById(R.id.rl_home_page_editor_choice_item);
                    editorChoiceItemView = (HomePageEditorChoiceItemView) convertView
                            .findViewById(R.id.hpeciv);
                    break;
                case VIEW_TYPE_NEW_ARRIVAL_HEADER:
                    convertView = inflater.inflate(
                            R.layout.item_home_page_sub_part_new_arrival_header, parent, false);
                    newArrivalHeaderLayout = (RelativeLayout) convertView
                            .findViewById(R.id.rl_home_page_new_arrival_header);
                    break;
                case VIEW_TYPE_NEW_ARRIVAL_ITEM:
                    convertView = inflater.inflate(
                            R.layout.item_home_page_sub_part_new_arrival_item, parent, false);
                    newArrivalItemLayout = (RelativeLayout) convertView
                            .findViewById(R.id.rl_home_page_new_arrival_item);
                    newArrivalItemView = (HomePageNewArrivalItemView) convertView
                            .findViewById(R.id.hpnaiv);
                    break;
                case VIEW_TYPE_HOT_BRAND_HEADER:
                    convertView = inflater.inflate(
                            R.layout.item_home_page_sub_part_hot_brand_header, parent, false);
                    hotBrandHeaderLayout = (RelativeLayout) convertView
                            .findViewById(R.id.rl_home_page_hot_brand_header);
                    // The hot-brand header case looks up a custom view as well, since
                    // bindHotBrandHeader gives it the listener.
                    hotBrandHeaderView = (HomePageHotBrandHeaderView) convertView.
                            findViewById(R.id.hphbhv);
                    break;
                case VIEW_TYPE_HOT_BRAND_WALL:
                    convertView = inflater.inflate(
                            R.layout.item_home_page_sub_part_hot_brand_wall, parent, false);
                    hotBrandWallLayout = (RelativeLayout) convertView
                            .findViewById(R.id.rl_home_page_hot_brand_wall);
                    hotBrandWallView = (HomePageHotBrandWallItemView) convertView.
                            findViewById(R.id.hphbwiv);
                    break;
                case VIEW_TYPE_HOT_BRAND_ITEM:
                    convertView = inflater.inflate(
                            R.layout.item_home_page_sub_part_hot_brand_item, parent, false);
                    hotBrandItemLayout = (RelativeLayout) convertView
                            .findViewById(R.id.rl_home_page_hot_brand_item);
                    hotBrandItemView = (HomePageHotBrandItemView) convertView.
                            findViewById(R.id.hphbiv);
                    break;
                case VIEW_TYPE_SILO_ITEM:
                    convertView = inflater.inflate(
                            R.layout.item_home_page_sub_part_silo_item, parent, false);
                    siloItemLayout = (RelativeLayout) convertView
                            .findViewById(R.id.rl_home_page_silo_item);
                    siloItemView = (HomePageSiloItemView) convertView
                            .findViewById(R.id.hpsiv);
                    break;
                case VIEW_TYPE_ON_NEW_HEADER:
                    convertView = inflater.inflate(
                            R.layout.item_home_page_sub_part_on_new_header, parent, false);
                    onNewHeaderLayout = (RelativeLayout) convertView
                            .findViewById(R.id.rl_home_page_on_new_header);
                    break;
                case VIEW_TYPE_ON_NEW_ITEM:
                    convertView = inflater.inflate(
                            R.layout.item_home_page_sub_part_on_new_item, parent, false);
                    onNewItemLayout = (RelativeLayout) convertView
                            .findViewById(R.id.rl_home_page_on_new_item);
                    onNewItemView = (HomePageOnNewItemView) convertView
                            .findViewById(R.id.hponiv);
                    break;
                case VIEW_TYPE_CATEGORY_ITEM:
                    convertView = inflater.inflate(
                            R.layout.item_home_page_sub_part_category_item, parent, false);
                    categoryItemLayout = (RelativeLayout) convertView
                            .findViewById(R.id.rl_home_page_category_item);
                    categoryItemView = (HomePageCategoryItemView) convertView
                            .findViewById(R.id.hpciv);
                    break;
                case VIEW_TYPE_TODAY_SALE_HEADER:
                    convertView = inflater.inflate(
                            R.layout.item_home_page_sub_part_today_sale_header, parent, false);
                    todaySaleHeaderLayout = (RelativeLayout) convertView
                            .findViewById(R.id.rl_home_page_today_sale_header);
                    break;
                case VIEW_TYPE_TODAY_SALE_ITEM:
                    convertView = inflater.inflate(
                            R.layout.item_home_page_sub_part_today_sale_item, parent, false);
                    todaySaleItemLayout = (RelativeLayout) convertView
                            .findViewById(R.id.rl_home_page_today_sale_item);
                    todaySaleItemView = (HomePageTodaySaleItemView) convertView
                            .findViewById(R.id.hptsiv);
                    break;
                case VIEW_TYPE_EVENT_AND_PRODUCT_HEADER:
                    convertView = inflater.inflate(
                            R.layout.item_home_page_sub_part_event_and_product_header, parent, false);
                    eventAndProductHeaderLayout = (RelativeLayout) convertView
                            .findViewById(R.id.rl_home_page_event_and_product_header);
                    break;
                case VIEW_TYPE_EVENT_ITEM:
                    convertView = inflater.inflate(
                            R.layout.item_home_page_sub_part_event_item, parent, false);
                    eventItemLayout = (RelativeLayout) convertView
                            .findViewById(R.id.rl_home_page_event_item);
                    eventItemView = (HomePageEventItemView) convertView
                            .findViewById(R.id.hpeiv);
                    break;
                case VIEW_TYPE_PRODUCT_LIST_ITEM:
                    convertView = inflater.inflate(
                            R.layout.item_home_page_sub_part_product_list_item, parent, false);
                    productListItemLayout = (RelativeLayout) convertView
                            .findViewById(R.id.rl_home_page_product_list_item);
                    productListItemView = (HomePageProductListItemView) convertView
                            .findViewById(R.id.hppliv);
                    break;
                // Reuses the ids of the first category layout. findViewById searches only this
                // freshly inflated row, so the same ids in two layout files do not collide.
                case VIEW_TYPE_CATEGORY_ITEM2:
                    convertView = inflater.inflate(
                            R.layout.item_home_page_sub_part_category_item2, parent, false);
                    categoryItem2Layout = (RelativeLayout) convertView
                            .findViewById(R.id.rl_home_page_category_item);
                    categoryItem2View = (HomePageCategoryItem2View) convertView
                            .findViewById(R.id.hpciv);
                    break;
                // Reuses the first today-sale header id inside its own layout file; the second and
                // third headers both do this.
                case VIEW_TYPE_TODAY_SALE_HEADER2:
                    convertView = inflater.inflate(
                            R.layout.item_home_page_sub_part_today_sale_header2, parent, false);
                    todaySaleHeader2Layout = (RelativeLayout) convertView
                            .findViewById(R.id.rl_home_page_today_sale_header);
                    break;
                case VIEW_TYPE_TODAY_SALE_ITEM2:
                    convertView = inflater.inflate(
                            R.layout.item_home_page_sub_part_today_sale_item2, parent, false);
                    todaySaleItem2Layout = (RelativeLayout) convertView
                            .findViewById(R.id.rl_home_page_today_sale_item);
                    todaySaleItem2View = (HomePageTodaySaleItem2View) convertView
                            .findViewById(R.id.hptsiv);
                    break;
                case VIEW_TYPE_IMAGE_BANNER_ITEM:
                    convertView = inflater.inflate(
                            R.layout.item_home_page_sub_part_image_banner_item, parent, false);
                    imageBannerItemLayout = (RelativeLayout) convertView
                            .findViewById(R.id.rl_home_page_image_banner_item);
                    imageBannerItemView = (HomePageImageBannerItemView) convertView
                            .findViewById(R.id.hpibiv);
                    break;
                case VIEW_TYPE_TODAY_SALE_HEADER3:
                    convertView = inflater.inflate(
                            R.layout.item_home_page_sub_part_today_sale_header3, parent, false);
                    todaySaleHeader3Layout = (RelativeLayout) convertView
                            .findViewById(R.id.rl_home_page_today_sale_header);
                    break;
                // The third today-sale item layout again uses hptsiv, which is cast here to the
                // third view class.
                case VIEW_TYPE_TODAY_SALE_ITEM3:
                    convertView = inflater.inflate(
                            R.layout.item_home_page_sub_part_today_sale_item3, parent, false);
                    todaySaleItem3Layout = (RelativeLayout) convertView
                            .findViewById(R.id.rl_home_page_today_sale_item);
                    todaySaleItem3View = (HomePageTodaySaleItem3View) convertView
                            .findViewById(R.id.hptsiv);
                    break;
                case VIEW_TYPE_STAR_PICK_AND_OVERSEAS_ITEM:
                    convertView = inflater.inflate(
                            R.layout.item_home_page_sub_part_star_pick_and_overseas_item, parent, false);
                    starPickLayout = (RelativeLayout) convertView
                            .findViewById(R.id.rl_home_page_star_pick_and_overseas_item);
                    starPickView = (HomePageStarPickAndOverseasItemView) convertView
                            .findViewById(R.id.hpspaoiv);
                    break;
                // Uses hpbbiv0 so it is not confused with hpbbiv in the big-brand layout.
                case VIEW_TYPE_BEAUTY_BRAND_ITEM:
                    convertView = inflater.inflate(
                            R.layout.item_home_page_sub_part_beauty_brand_item, parent, false);
                    beautyBrandItemLayout = (RelativeLayout) convertView
                            .findViewById(R.id.rl_home_page_beauty_brand_item);
                    beautyBrandItemView = (HomePageBeautyBrandItemView) convertView
                            .findViewById(R.id.hpbbiv0);
                    break;
                case VIEW_TYPE_SINGLE_IMAGE_ITEM:
                    convertView = inflater.inflate(
                            R.layout.item_home_page_sub_part_single_image_item, parent, false);
                    singleImageItemLayout = (RelativeLayout) convertView
                            .findViewById(R.id.rl_home_page_single_image_item);
                    singleImageItemView = (HomePageSingleImageItemView) convertView
                            .findViewById(R.id.hpsiiv);
                    break;
                case VIEW_TYPE_EVENT_AND_PRODUCT_ITEM3:
                    convertView = inflater.inflate(
                            R.layout.item_home_page_sub_part_event_and_product_item3, parent, false);
                    eventAndProductItemLayout = (RelativeLayout) convertView
                            .findViewById(R.id.rl_home_page_event_and_product_item);
                    eventAndProductItemView = (HomePageEventAndProductItem3View) convertView
                            .findViewById(R.id.hpeapiv);
                    break;
                case VIEW_TYPE_CMS_CATEGORY_ITEM:
                    convertView = inflater.inflate(
                            R.layout.item_home_page_sub_part_cms_category_item, parent, false);
                    cmsCategoryItemLayout = (RelativeLayout) convertView
                            .findViewById(R.id.rl_home_page_cms_category_item);
                    cmsCategoryItemView = (HomePageCmsCategoryItemView) convertView
                            .findViewById(R.id.hpcciv);
                    break;
                case VIEW_TYPE_CMS_TODAY_SALE_HEADER:
                    convertView = inflater.inflate(R.layout.item_home_page_sub_part_cms_today_sale_header, parent, false);
                    cmsTodaySaleHeaderLayout = (RelativeLayout) convertView
                            .findViewById(R.id.rl_home_page_cms_today_sale_header);
                    break;
                case VIEW_TYPE_CMS_TODAY_SALE_ITEM:
                    convertView = inflater.inflate(
                            R.layout.item_home_page_sub_part_cms_today_sale_item, parent, false);
                    cmsTodaySaleItemLayout = (RelativeLayout) convertView
                            .findViewById(R.id.rl_home_page_cms_today_sale_item);
                    cmsTodaySaleItemView = (HomePageCmsTodaySaleItemView) convertView
                            .findViewById(R.id.hpctsiv);
                    break;
                // The container found here is the view whose padding bindCmsImageHotZone later
                // changes.
                case VIEW_TYPE_CMS_IMAGE_HOT_ZONE:
                    convertView = inflater.inflate(
                            R.layout.item_home_page_sub_part_cms_image_hot_zone, parent, false);
                    cmsImageHotZoneLayout = (RelativeLayout) convertView
                            .findViewById(R.id.rl_home_page_cms_image_hot_zone);
                    cmsImageHotZoneView = (HomePageCmsImageHotZoneItemView) convertView
                            .findViewById(R.id.hpcihziv);
                    break;
                case VIEW_TYPE_CMS_EVENT_ITEM:
                    convertView = inflater.inflate(
                            R.layout.item_home_page_sub_part_cms_event_item, parent, false);
                    cmsEventItemLayout = (RelativeLayout) convertView
                            .findViewById(R.id.rl_home_page_cms_event_item);
                    cmsEventItemView = (HomePageCmsEventItemView) convertView
                            .findViewById(R.id.hpceiv);
                    break;
                case VIEW_TYPE_CMS_PRODUCT_LIST_ITEM:
                    convertView = inflater.inflate(
                            R.layout.item_home_page_sub_part_cms_product_list_item, parent, false);
                    cmsProductListItemLayout = (RelativeLayout) convertView
                            .findViewById(R.id.rl_home_page_cms_product_list_item);
                    cmsProductListItemView = (HomePageCmsProductListItemView) convertView
                            .findViewById(R.id.hpcpliv);
                    break;
                case VIEW_TYPE_CMS_IMAGE_BIG_ONE_ITEM:
                    convertView = inflater.inflate(
                            R.layout.item_home_page_sub_part_cms_imag_big_one_item, parent, false);
                    cmsImageBigOneLayout = (RelativeLayout) convertView
                            .findViewById(R.id.rl_home_page_cms_image_big_one_item);
                    cmsImageBigOneView = (HomePageCmsImageBigOneItemView) convertView
                            .findViewById(R.id.hpciboiv);
                    break;
                case VIEW_TYPE_CMS_IMAGE_SMALL_LIST_ITEM:
                    convertView = inflater.inflate(
                            R.layout.item_home_page_sub_part_cms_image_small_list_item, parent, false);
                    cmsImageSmallListLayout = (RelativeLayout) convertView
                            .findViewById(R.id.rl_home_page_cms_image_small_list_item);
                    cmsImageSmallListView = (HomePageCmsImageSmallListItemView) convertView
                            .findViewById(R.id.hpcisliv);
                    break;
                // The crazy-buy header also keeps a custom view, because its bind method gives it
                // data and the listener.
                case VIEW_TYPE_CMS_TODAY_CRAZY_BUY_HEADER:
                    convertView = inflater.inflate(
                            R.layout.item_home_page_sub_part_cms_today_crazy_buy_header, parent, false);
                    cmsTodayCrazyBuyHeaderLayout = (RelativeLayout) convertView
                            .findViewById(R.id.rl_home_page_cms_today_crazy_buy_header);
                    cmsTodayCrazyBuyHeaderView = (HomePageCmsTodayCrazyBuyHeaderView) convertView
                            .findViewById(R.id.hpctcbhv);
                    break;
                case VIEW_TYPE_CMS_TODAY_CRAZY_BUY_ITEM:
                    convertView = inflater.inflate(
                            R.layout.item_home_page_sub_part_cms_today_crazy_buy_item, parent, false);
                    cmsTodayCrazyBuyItemLayout = (RelativeLayout) convertView
                            .findViewById(R.id.rl_home_page_cms_today_crazy_buy_item);
                    cmsTodayCrazyBuyItemView = (HomePageCmsTodayCrazyBuyItemView) convertView
                            .findViewById(R.id.hpctcbiv);
                    break;
                case VIEW_TYPE_SELLING_POINT_BRAND_WALL_ITEM:
                    convertView = inflater.inflate(
                            R.layout.item_home_page_sub_part_selling_point_brand_wall_item, parent, false);
                    sellingPointBrandWallLayout = (RelativeLayout) convertView
                            .findViewById(R.id.rl_home_page_selling_point_brand_wall_item);
                    sellingPointBrandWallView = (HomePageSellingPointBrandWallItemView) convertView
                            .findViewById(R.id.sellpointview);
                    break;
                // Unlisted types, such as the empty type, keep the bare View from the start of
                // this method.
                default:
                    break;
            }
            // Returns either the inflated row or the bare placeholder; getView stores this holder
            // as the tag of whichever it gets.
            return convertView;
        }
    }


    /**
     * The callback type that this adapter hands to every item view through
     * setOnHomePageItemClickListener. An implementer must provide all of its methods, including
     * ones the host never needs. The methods form Click, Action, Select and LongClick families
     * over the same model classes.
     */
    public interface HomePageItemClickListener {
        /**
         * Carries the banner's position as well as the banner; onBannerClick below carries no
         * position.
         */
        public void onHomePageBannerClick(View view, int position, HomePageBanner banner);

        public void onBannerClick(View view, HomePageBanner banner);

        /**
         * Takes both a position and a row for a brand logo, unlike the other callbacks, which
         * carry at most one index.
         */
        public void onBrandLogoClick(View view, int position, int row, BrandLogo brandLogo);

        public void onHomePageCategoryClick(View view, int position, HomePageCategory category);

        public void onHomePageProductClick(View view, int position, HomePageProduct product);

        public void onTodaySaleProductClick(View view, int position, TodaySaleProduct product);

        public void onHomeEventClick(View view, HomeEventBean event);

        public void onEventAndProductClick(View view, HomePageEventAndProduct eventAndProductEvent);

        public void onTodayCrazyBuyClick(View view, HomePageTodayCrazyBuy todayCrazyBuyEvent);

        /**
         * Receives only a url string, with no view or model.
         */
        public void onTextClick(String url);

        public void onBeautyProductClick(View view, int position, BeautyProduct product);

        public void onBeautyProductTwoClick(View view, int position, BeautyProductTwo product);

        public void onHomePageImageSmallClick(View view, int position, HomePageImageSmall imageSmall);

        public void onImageOneAndNClick(View view, HomePageImageOneAndN image);

        /**
         * Carries only the view, with no model attached.
         */
        public void onViewClick(View v);

        /**
         * Overloaded with the View-first onBeautyEventClick below. Java picks this version when
         * the first argument is an int, and the other one when it is a View or null.
         */
        void onBeautyEventClick(int position, BeautyEvent beautyEvent);

        /**
         * Carries the position and the CrossBorderBanner, the model class the image banner row is
         * bound with.
         */
        public void onCrossBorderBannerClick(View v, int position, CrossBorderBanner banner);

        public void onBeautyBrandClick(View view, int position, BeautyBrand beautyBrand);

        public void onBeautyEventClick(View v, BeautyEvent beautyEvent);

        /**
         * Takes the WallSort type nested in BrandWallBean, the model class of the selling-point
         * brand wall row.
         */
        public void onWallSortClick(View view, BrandWallBean.WallSort model);

        /**
         * SplitBlock appears only in this listener, in the Click and Action families.
         */
        public void onSplitBlockClick(View view, SplitBlock splitBlock);

        public void onUpcomingEventClick(View view, UpcomingEvent event);

        /**
         * Starts the Action family, which mirrors the Click methods for banners, brand logos,
         * categories, products, events, split blocks, upcoming events, text and beauty brands,
         * with the same parameters.
         */
        public void onHomePageBannerAction(View view, int position, HomePageBanner banner);

        public void onBrandLogoAction(View view, int position, int row, BrandLogo brandLogo);

        public void onHomePageCategoryAction(View view, int position, HomePageCategory category);

        public void onHomePageProductAction(View view, int position, HomePageProduct product);

        public void onTodaySaleProductAction(View view, int position, TodaySaleProduct product);

        public void onHomeEventAction(View view, HomeEventBean event);

        public void onEventAndProductAction(View view, HomePageEventAndProduct eventAndProductEvent);

        public void onTodayCrazyBuyAction(View view, HomePageTodayCrazyBuy todayCrazyBuyEvent);

        public void onSplitBlockAction(View view, SplitBlock splitBlock);

        /**
         * Same parameters as onUpcomingEventClick; only the parameter name differs.
         */
        public void onUpcomingEventAction(View view, UpcomingEvent model);

        public void onTextAction(String url);

        public void onBeautyBrandAction(View view, int position, BeautyBrand beautyBrand);

        /**
         * Starts the Select family, a smaller set covering categories, products, today-sale
         * products, events, event-and-product entries, crazy-buy entries and text.
         */
        public void onHomePageCategorySelect(View view, int position, HomePageCategory category);

        public void onHomePageProductSelect(View view, int position, HomePageProduct product);

        public void onTodaySaleProductSelect(View view, int position, TodaySaleProduct product);

        public void onHomeEventSelect(View view, HomeEventBean event);

        public void onEventAndProductSelect(View view, HomePageEventAndProduct eventAndProductEvent);

        public void onTodayCrazyBuySelect(View view, HomePageTodayCrazyBuy todayCrazyBuyEvent);

        public void onTextSelect(String url);


        /**
         * The LongClick family has just two methods, for HomePageProduct and
         * HomePageEventAndProduct.
         */
        public void onHomePageProductLongClick(View view,int position, HomePageProduct product);

        public void onEventAndProductLongClick(View view,HomePageEventAndProduct eventAndProductEvent);
    }

}
