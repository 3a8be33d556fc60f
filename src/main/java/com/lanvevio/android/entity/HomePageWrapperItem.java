/*
 * Turns home-page data results into a flat, ordered list of typed rows, each wrapping one source
 * model together with a view type and pixel sizes that a list renderer can read. The static
 * get...FromResult builders check their input and emit zero or more rows in display order, often a
 * header row followed by content rows. They hand each row to a createWrapperItemFor... factory.
 * Most factories size the row as a width from one of the two static width fields times a ViewRatio
 * entry, so those statics have to be assigned before any builder runs. When a builder's null or
 * emptiness checks fail, it returns an empty list rather than null.
 */
package com.lanvevio.android.entity;

import com.lanvevio.android.R;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.lanvevio.android.util.CommonUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the home-page list: a view type, the model the row shows, and precomputed view and
 * image sizes. Rows are normally built through the static factories below rather than the public
 * constructor.
 */
public class HomePageWrapperItem extends HomePageBaseModel {
    /**
     * Screen width in pixels for the full-width factories. It starts at 0 and is read at each
     * factory call, so it must be set beforehand, for example to 1080; while it is 0, those rows
     * get width 0 and height 0.
     */
    public static int DEFAULT_WINDOW_WIDTH = 0;

    /**
     * Width for the container-width factories, and through the viewWidth initializer the default
     * width of every new instance. Like the window width, it is 0 until assigned.
     */
    public static int DEFAULT_CONTAINER_VIEW_WIDTH = 0;

    /**
     * Every factory overwrites this, so VIEW_TYPE_EMPTY remains only on instances created directly
     * with new.
     */
    private ViewType viewType = ViewType.VIEW_TYPE_EMPTY;

    /**
     * Data the row renders. Factories store whatever they are given, which is null for every row
     * from getHomePageWrapperItemListFromResult and for most header rows.
     */
    private HomePageBaseModel innerModel;

    /**
     * Only createWrapperItemForHotBrandWall sets this; on every other row it stays null.
     */
    private FragmentManager fragmentManager;

    /**
     * The initializer runs when each instance is created, not when the class loads. Header rows,
     * whose factories set no size, therefore carry the container width current at creation and a
     * height of 0.
     */
    private int viewWidth = DEFAULT_CONTAINER_VIEW_WIDTH; // view width not image
                                                          // width

    private int viewHeight; // view height not image height

    /**
     * Set only by createWrapperItemForProductListItem, together with imageViewHeight; both stay 0
     * on every other row.
     */
    private int imageViewWidth; // used for product list item
    private int imageViewHeight; // used for product list item

    public ViewType getViewType() {
        return viewType;
    }

    public void setViewType(ViewType viewType) {
        this.viewType = viewType;
    }

    public HomePageBaseModel getInnerModel() {
        return innerModel;
    }

    public void setInnerModel(HomePageBaseModel innerModel) {
        this.innerModel = innerModel;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public int getImageViewWidth() {
        return imageViewWidth;
    }

    public void setImageViewWidth(int imageViewWidth) {
        this.imageViewWidth = imageViewWidth;
    }

    public int getImageViewHeight() {
        return imageViewHeight;
    }

    public void setImageViewHeight(int imageViewHeight) {
        this.imageViewHeight = imageViewHeight;
    }

    /**
     * Uses list only as a switch and ignores its contents. When list is non-null and non-empty,
     * the result is a fixed run of 20 rows with null models: one to four per section in a set
     * order, with the hot brand wall given no FragmentManager.
     */
    public static List<HomePageWrapperItem> getHomePageWrapperItemListFromResult(List<HomeEventBean> list) {
        List<HomePageWrapperItem> result = new ArrayList<HomePageWrapperItem>();
        if (null != list && !list.isEmpty()) {
            result.add(createWrapperItemForCmsZone(null));
            result.add(createWrapperItemForCmsNav(null));
            result.add(createWrapperItemForHeadline(null));
            result.add(createWrapperItemForNewMemberHeader(null));
            result.add(createWrapperItemForNewMemberItem(null));
            result.add(createWrapperItemForBigBrandHeader(null));
            result.add(createWrapperItemForBigBrandItem(null));
            result.add(createWrapperItemForBigBrandItem(null));
            result.add(createWrapperItemForEditorChoiceHeader(null));
            result.add(createWrapperItemForEditorChoiceItem(null));
            result.add(createWrapperItemForNewArrivalHeader(null));
            result.add(createWrapperItemForNewArrivalItem(null));
            result.add(createWrapperItemForNewArrivalItem(null));
            result.add(createWrapperItemForHotBrandHeader(null));
            result.add(createWrapperItemForHotBrandWall(null, null));
            result.add(createWrapperItemForHotBrandItem(null));
            result.add(createWrapperItemForHotBrandItem(null));
            result.add(createWrapperItemForOnNewHeader(null));
            result.add(createWrapperItemForOnNewItem(null));
            result.add(createWrapperItemForOnNewItem(null));
        }
        return result;
    }
    
    /**
     * Emits at most one zone row, and only when the zone banner exists and has at least one block.
     * The whole banner result, not the zone banner, becomes the row's model.
     */
    public static List<HomePageWrapperItem> getHomePageWrapperItemListForCmsZoneFromResult(HomePageBannerResult result) {
        List<HomePageWrapperItem> list = new ArrayList<HomePageWrapperItem>();
        if (null != result && null != result.getCmsZoneBanner() 
                && null != result.getCmsZoneBanner().getBlocks() && !result.getCmsZoneBanner().getBlocks().isEmpty()) {
            list.add(createWrapperItemForCmsZone(result));
        }
        return list;
    }
    
    /**
     * Emits one nav row holding the entire result when its result list is non-empty. The number of
     * entries changes neither the row count nor the row height.
     */
    public static List<HomePageWrapperItem> getHomePageWrapperItemListForCmsNavFromResult(HomePageBannerResult result) {
        List<HomePageWrapperItem> list = new ArrayList<HomePageWrapperItem>();
        if (null != result && null != result.getResultList() && !result.getResultList().isEmpty()) {
            list.add(createWrapperItemForCmsNav(result));
        }
        return list;
    }
    
    /**
     * A row is emitted only when the brand wall exists, is flagged to show and has a non-empty
     * sort list. Because && short-circuits, a hidden wall never reaches the getWallSorts call.
     */
    public static List<HomePageWrapperItem> getHomePageWrapperItemForSellingPointBrandWall(BrandWallBean model){
    	List<HomePageWrapperItem> list = new ArrayList<HomePageWrapperItem>();
    	if(null != model && null != model.getBrandWall() 
    			&& model.getBrandWall().isShow() && model.getBrandWall().getWallSorts().size() != 0){
    		list.add(createWrapperItemForSellingPointBrandWall(model));
    	}
    	return list;
    }
    
    /**
     * Same pattern as the nav builder: one new-member row wrapping the whole result, or nothing.
     */
    public static List<HomePageWrapperItem> getHomePageWrapperItemListForNewMemberFromResult(HomePageBannerResult result) {
        List<HomePageWrapperItem> list = new ArrayList<HomePageWrapperItem>();
        if (null != result && null != result.getResultList() && !result.getResultList().isEmpty()) {
            list.add(createWrapperItemForNewMemberItem(result));
        }
        return list;
    }
    
    /**
     * Emits a header row followed by one row per banner, each row wrapping a single banner, so n
     * banners give n + 1 rows; for example, 3 banners give a header and 3 items.
     */
    public static List<HomePageWrapperItem> getHomePageWrapperItemListForBigBrandFromResult(List<HomePageBanner> list) {
        List<HomePageWrapperItem> result = new ArrayList<HomePageWrapperItem>();
        if (null != list && !list.isEmpty()) {
            result.add(createWrapperItemForBigBrandHeader(null));
            for (HomePageBanner entity : list) {
                result.add(createWrapperItemForBigBrandItem(entity));
            }
        }
        return result;
    }
    
    /**
     * Adds a header followed by a single item row carrying the whole purchase result, so the list
     * gains either 0 or 2 rows.
     */
    public static List<HomePageWrapperItem> getHomePageWrapperItemListForEditorChoiceFromResult(HomePagePurchaseResult result) {
        List<HomePageWrapperItem> list = new ArrayList<HomePageWrapperItem>();
        if (null != result && null != result.getResultList() && !result.getResultList().isEmpty()) {
            list.add(createWrapperItemForEditorChoiceHeader(null));
            list.add(createWrapperItemForEditorChoiceItem(result));
        }
        return list;
    }

    /**
     * Emits one row per event, each wrapping that event. showHeader only controls the leading
     * header: 4 events give 5 rows with it and 4 without.
     */
    public static List<HomePageWrapperItem> getHomePageWrapperItemListForNewArrivalFromResult(List<HomeEventBean> list, boolean showHeader) {
        List<HomePageWrapperItem> result = new ArrayList<HomePageWrapperItem>();
        if (null != list && !list.isEmpty()) {
            if (showHeader) {
                result.add(createWrapperItemForNewArrivalHeader(null));
            }
            for (HomeEventBean entity : list) {

                result.add(createWrapperItemForNewArrivalItem(entity));
            }
        }
        return result;
    }

    /**
     * The caller's FragmentManager is forwarded to the single wall row; no other builder here
     * forwards one.
     */
    public static List<HomePageWrapperItem> getHomePageWrapperItemListForHotBrandWallFromResult(HomePageBrandResult wrapper, FragmentManager fragmentManager) {
        List<HomePageWrapperItem> list = new ArrayList<HomePageWrapperItem>();
        if (null != wrapper && null != wrapper.getResult() && !wrapper.getResult().isEmpty()) {
            list.add(createWrapperItemForHotBrandWall(wrapper, fragmentManager));
        }
        return list;
    }

    /**
     * Emits one row per event with no header row, unlike the big-brand builder.
     */
    public static List<HomePageWrapperItem> getHomePageWrapperItemListForHotBrandFromResult(List<HomeEventBean> list) {
        List<HomePageWrapperItem> result = new ArrayList<HomePageWrapperItem>();
        if (null != list && !list.isEmpty()) {
            for (HomeEventBean entity : list) {
                result.add(createWrapperItemForHotBrandItem(entity));
            }
        }
        return result;
    }

    /**
     * Same shape as the hot-brand builder with the silo view type; each row is the container width
     * times RATIO_SILO_ITEM.
     */
    public static List<HomePageWrapperItem> getHomePageWrapperItemListForSiloFromResult(List<HomeEventBean> list) {
        List<HomePageWrapperItem> result = new ArrayList<HomePageWrapperItem>();
        if (null != list && !list.isEmpty()) {
            for (HomeEventBean entity : list) {
                result.add(createWrapperItemForSiloItem(entity));
            }
        }
        return result;
    }
    
    /**
     * Emits one row per upcoming event, each wrapping that event, with no header.
     */
    public static List<HomePageWrapperItem> getHomePageWrapperItemListForOnNewFromResult(List<UpcomingEvent> list) {
        List<HomePageWrapperItem> result = new ArrayList<HomePageWrapperItem>();
        if (null != list && !list.isEmpty()) {
            for (UpcomingEvent entity : list) {
                result.add(createWrapperItemForOnNewItem(entity));
            }
        }
        return result;
    }
    
    /**
     * Emits one category row wrapping the whole result, or none when the category list is null or
     * empty.
     */
    public static List<HomePageWrapperItem> getHomePageWrapperItemListForCategoryFromResult(HomePageCategoryResult result) {
        List<HomePageWrapperItem> list = new ArrayList<HomePageWrapperItem>();
        if (null != result && null != result.getCategroies() && !result.getCategroies().isEmpty()) {
            list.add(createWrapperItemForCategoryItem(result));
        }
        return list;
    }
    
    /**
     * Adds a header row with no model plus one item row for the whole product list, or nothing.
     */
    public static List<HomePageWrapperItem> getHomePageWrapperItemListForTodaySaleFromResult(HomePageTodaySaleResult result) {
        List<HomePageWrapperItem> list = new ArrayList<HomePageWrapperItem>();
        if (null != result && null != result.getProducts() && !result.getProducts().isEmpty()) {
            list.add(createWrapperItemForTodaySaleHeader(null));
            list.add(createWrapperItemForTodaySaleItem(result));
        }
        return list;
    }

    /**
     * Sizes product-strip rows from the screen. Image width and height are fixed fractions of the
     * window width minus 30dp, computed once per call. The row height adds the measured height of
     * the info block beneath the image. When list is null or empty, nothing is computed or
     * inflated.
     */
    public static List<HomePageWrapperItem> getHomePageWrapperItemListForEventAndProductFromResult(List<HomePageEventAndProduct> list, boolean showHeader, Context context) {
        List<HomePageWrapperItem> result = new ArrayList<HomePageWrapperItem>();
        if (null != list && !list.isEmpty()) {
            if (showHeader) {
                result.add(createWrapperItemForEventAndProductHeader(null));
            }
            // Multiplying before dividing keeps integer division from discarding the fraction.
            // With window width 1080 and dpToPx returning 90, (1080 - 90) * 223 / 690 = 220770 /
            // 690 = 319; dividing first would give 990 / 690 = 1 and then 223.
            int imageItemWidth = (DEFAULT_WINDOW_WIDTH - CommonUtils2.dpToPx(context, 30.0F)) * 223 / 690;
            // Same base with a different factor: with the numbers above, 990 * 297 / 690 = 294030
            // / 690 = 426. Both results truncate toward zero.
            int imageItemHeight = (DEFAULT_WINDOW_WIDTH - CommonUtils2.dpToPx(context, 30.0F)) * 297 / 690;

            // Inflates the product item layout once, with a null parent, only so the info block
            // can be measured. The view is not attached to anything here.
            LayoutInflater inflater = LayoutInflater.from(context);
            View inflateLayout = inflater.inflate(R.layout.item_new_arrival_product, null);
            // The info block's height as CommonUtils2 measures it on the detached view. This one
            // value is reused for every product row built in this call.
            int infoHeight = CommonUtils2.measureViewHeight(inflateLayout.findViewById(R.id.ll_info_layout));

            // Full product row height; for example, image height 426 plus an info height of 150
            // gives 576.
            int itemHeight = imageItemHeight + infoHeight;

            // Each event always yields an event row, and a product row follows only when that
            // event has products. So n events give between n and 2n rows, plus the optional
            // header.
            for (HomePageEventAndProduct entity : list) {
                result.add(createWrapperItemForEventItem(entity));
                if (null != entity.getProducts() && !entity.getProducts().isEmpty()) {
                    // Product rows span the full window width and carry both the row size and the
                    // per-image size computed above, rather than a ratio-derived height.
                    result.add(createWrapperItemForProductListItem(entity, DEFAULT_WINDOW_WIDTH, itemHeight, imageItemWidth, imageItemHeight));
                }
            }
        }
        return result;
    }
    
    /**
     * Second category variant: same checks as the first, with a different view type and ratio
     * entry.
     */
    public static List<HomePageWrapperItem> getHomePageWrapperItemListForCategory2FromResult(HomePageCategoryResult result) {
        List<HomePageWrapperItem> list = new ArrayList<HomePageWrapperItem>();
        if (null != result && null != result.getCategroies() && !result.getCategroies().isEmpty()) {
            list.add(createWrapperItemForCategoryItem2(result));
        }
        return list;
    }
    
    /**
     * Second today-sale variant: a header row plus a single item row for the whole result.
     */
    public static List<HomePageWrapperItem> getHomePageWrapperItemListForTodaySale2FromResult(HomePageTodaySaleResult result) {
        List<HomePageWrapperItem> list = new ArrayList<HomePageWrapperItem>();
        if (null != result && null != result.getProducts() && !result.getProducts().isEmpty()) {
            list.add(createWrapperItemForTodaySaleHeader2(null));
            list.add(createWrapperItemForTodaySaleItem2(result));
        }
        return list;
    }
    
    /**
     * Emits one row per banner, each wrapping a single CrossBorderBanner rather than the whole
     * result.
     */
    public static List<HomePageWrapperItem> getHomePageWrapperItemListForImageBannerFromResult(CrossBorderGetBannerResult result) {
        List<HomePageWrapperItem> list = new ArrayList<HomePageWrapperItem>();
        if (null != result && null != result.getBanners() && !result.getBanners().isEmpty()) {
            for (CrossBorderBanner banner : result.getBanners()) {
                list.add(createWrapperItemForImageBannerItem(banner));
            }
        }
        return list;
    }
    
    /**
     * Third today-sale variant, built from a BeautyTodaySaleResult: a header row plus one item
     * row.
     */
    public static List<HomePageWrapperItem> getHomePageWrapperItemListForTodaySale3FromResult(BeautyTodaySaleResult result) {
        List<HomePageWrapperItem> list = new ArrayList<HomePageWrapperItem>();
        if (null != result && null != result.getProducts() && !result.getProducts().isEmpty()) {
            list.add(createWrapperItemForTodaySaleHeader3(null));
            list.add(createWrapperItemForTodaySaleItem3(result));
        }
        return list;
    }
    
    /**
     * Both URL getters are checked only against null, so the single row is emitted whenever both
     * are non-null strings.
     */
    public static List<HomePageWrapperItem> getHomePageWrapperItemListForStarPickAndOverseasFromResult(BeautyStarAndOverSeaPicResult result) {
        List<HomePageWrapperItem> list = new ArrayList<HomePageWrapperItem>();
        if (null != result && null != result.getOverseaFileUrl() && null != result.getStarFileUrl()) {
            list.add(createWrapperItemForStarPickAndOverseasItem(result));
        }
        return list;
    }
    
    /**
     * Emits one brand row for the whole result when its brand wall list is non-empty.
     */
    public static List<HomePageWrapperItem> getHomePageWrapperItemListForBeautyBrandFromResult(BeautyChannelBrandsResult result) {
        List<HomePageWrapperItem> list = new ArrayList<HomePageWrapperItem>();
        if (null != result && null != result.getBrandWall() && !result.getBrandWall().isEmpty()) {
            list.add(createWrapperItemForBeautyBrandItem(result));
        }
        return list;
    }
    
    /**
     * TextUtils.isEmpty rejects both null and zero-length strings, so the row appears only when
     * the promote image URL and the link both contain text.
     */
    public static List<HomePageWrapperItem> getHomePageWrapperItemListForSingleImageFromResult(BeautyEventInfo result) {
        List<HomePageWrapperItem> list = new ArrayList<HomePageWrapperItem>();
        if (null != result && !TextUtils.isEmpty(result.getPromote1ImgUrl()) 
                && !TextUtils.isEmpty(result.getPromote1Link())) {
            list.add(createWrapperItemForSingleImageItem(result));
        }
        return list;
    }
    
    /**
     * Emits one row per entry and no header row; each row is the window width times
     * RATIO_EVENT_AND_PRODUCT_ITEM3.
     */
    public static List<HomePageWrapperItem> getHomePageWrapperItemListForEventAndProduct3FromResult(List<BeautyEventAndProduct> list, boolean showHeader) {
        List<HomePageWrapperItem> result = new ArrayList<HomePageWrapperItem>();
        if (null != list && !list.isEmpty()) {
            for (BeautyEventAndProduct entity : list) {
                result.add(createWrapperItemForEventAndProductItem3(entity));
            }
        }
        return result;
    }
    
    /**
     * wrap the entities of a HomePageCmsResult by their content type
     */
    public static List<HomePageWrapperItem> getHomePageWrapperItemListForCmsAllFromResult(HomePageCmsResult result) {
        List<HomePageWrapperItem> list = new ArrayList<HomePageWrapperItem>();
        if (null != result && null != result.getResultList() && !result.getResultList().isEmpty()) {
            for (HomePageCmsEntity entity : result.getResultList()) {
                // Entities are handled in result-list order, so each CMS block's rows appear in
                // that same order in the output. Each case appends the rows of its own builder.
                switch (entity.getContentType()) {
                case TYPE_CATEGORY:
                    list.addAll(getHomePageWrapperItemListForCmsCategoryFromResult(entity));
                    break;
                case TYPE_TODAY_SALE:
                    list.addAll(getHomePageWrapperItemListForCmsTodaySaleFromResult(entity));
                    break;
                case TYPE_IMAGE_HOT_ZONE:
                    list.addAll(getHomePageWrapperItemListForCmsImageHotZoneFromResult(entity));
                    break;
                case TYPE_EVENT_AND_PRODUCT:
                    list.addAll(getHomePageWrapperItemListForCmsEventAndProductFromResult(entity));
                    break;
                case TYPE_IMAGE_ONE_AND_N:
                    list.addAll(getHomePageWrapperItemListForCmsImageOneAndNFromResult(entity));
                    break;
                case TYPE_TODAY_CRAZY_BUY:
                    list.addAll(getHomePageWrapperItemListForCmsTodayCrazyBuyFromResult(entity));
                    break;
                // Content types without a case contribute no rows, and the remaining entities are
                // still processed.
                default:
                    break;
                }
            }
        }
        return list;
    }

    /**
     * Emits one category row wrapping the CMS entity itself, provided its data list is non-empty.
     */
    public static List<HomePageWrapperItem> getHomePageWrapperItemListForCmsCategoryFromResult(HomePageCmsEntity entity) {
        List<HomePageWrapperItem> list = new ArrayList<HomePageWrapperItem>();
        if (null != entity && null != entity.getData() && !entity.getData().isEmpty()) {
            list.add(createWrapperItemForCmsCategoryItem(entity));
        }
        return list;
    }

    /**
     * Adds a header row with no model plus one row wrapping the whole entity.
     */
    public static List<HomePageWrapperItem> getHomePageWrapperItemListForCmsTodaySaleFromResult(HomePageCmsEntity entity) {
        List<HomePageWrapperItem> list = new ArrayList<HomePageWrapperItem>();
        if (null != entity && null != entity.getData() && !entity.getData().isEmpty()) {
            list.add(createWrapperItemForCmsTodaySaleHeader(null));
            list.add(createWrapperItemForCmsTodaySaleItem(entity));
        }
        return list;
    }

    /**
     * Each hot zone with at least one block becomes its own row, and null zones or zones without
     * blocks are dropped. For example, data of [zone with 2 blocks, null, zone with 0 blocks]
     * gives one row.
     */
    public static List<HomePageWrapperItem> getHomePageWrapperItemListForCmsImageHotZoneFromResult(HomePageCmsEntity entity) {
        List<HomePageWrapperItem> list = new ArrayList<HomePageWrapperItem>();
        if (null != entity && null != entity.getData() && !entity.getData().isEmpty()) {
            // The type argument tells getData which element type to yield. Through
            // getHomePageWrapperItemListForCmsAllFromResult, only TYPE_IMAGE_HOT_ZONE entities
            // reach this loop.
            for (HomePageImageHotZone homePageImageHotZone : entity.<HomePageImageHotZone>getData()) {
                if (null != homePageImageHotZone 
                        && null != homePageImageHotZone.getBlocks() && !homePageImageHotZone.getBlocks().isEmpty()) {
                    list.add(createWrapperItemForCmsImageHotZone(homePageImageHotZone));
                }
            }
        }
        return list;
    }

    /**
     * Follows the non-CMS event-and-product builder but uses CMS view types, adds no header row,
     * and sizes product rows by ratio instead of by measuring a layout.
     */
    public static List<HomePageWrapperItem> getHomePageWrapperItemListForCmsEventAndProductFromResult(HomePageCmsEntity entity) {
        List<HomePageWrapperItem> list = new ArrayList<HomePageWrapperItem>();
        if (null != entity && null != entity.getData() && !entity.getData().isEmpty()) {
            for (HomePageEventAndProduct entityEvent : entity.<HomePageEventAndProduct>getData()) {
                list.add(createWrapperItemForCmsEventItem(entityEvent));
                if (null != entityEvent.getProducts() && !entityEvent.getProducts().isEmpty()) {
                    list.add(createWrapperItemForCmsProductListItem(entityEvent));
                }
            }
        }
        return list;
    }

    /**
     * Every entry gives a big-image row, and its small-image strip row follows only when it has
     * images, so n entries give between n and 2n rows.
     */
    public static List<HomePageWrapperItem> getHomePageWrapperItemListForCmsImageOneAndNFromResult(HomePageCmsEntity entity) {
        List<HomePageWrapperItem> list = new ArrayList<HomePageWrapperItem>();
        if (null != entity && null != entity.getData() && !entity.getData().isEmpty()) {
            for (HomePageImageOneAndN entityImage : entity.<HomePageImageOneAndN>getData()) {
                list.add(createWrapperItemForCmsImageBigOneItem(entityImage));
                if (null != entityImage.getImages() && !entityImage.getImages().isEmpty()) {
                    list.add(createWrapperItemForCmsImageSmallListItem(entityImage));
                }
            }
        }
        return list;
    }

    /**
     * Each kept entry gives a header row carrying its own model, plus an item row when it has
     * products. An entry of any other buy type adds no rows at all.
     */
    public static List<HomePageWrapperItem> getHomePageWrapperItemListForCmsTodayCrazyBuyFromResult(HomePageCmsEntity entity) {
        List<HomePageWrapperItem> list = new ArrayList<HomePageWrapperItem>();
        if (null != entity && null != entity.getData() && !entity.getData().isEmpty()) {
            for (HomePageTodayCrazyBuy todayCrazyBuy : entity.<HomePageTodayCrazyBuy>getData()) {
                HomePageTodayCrazyBuy.CrazyBuyType buyType = todayCrazyBuy.getCrazyBuyType();
                // only entries before or during the sale are shown
                if (HomePageTodayCrazyBuy.CrazyBuyType.TYPE_BEFORE != buyType
                        && HomePageTodayCrazyBuy.CrazyBuyType.TYPE_ON != buyType) {
                    continue;
                }
                list.add(createWrapperItemForCmsTodayCrazyBuyHeader(todayCrazyBuy));
                if (null != todayCrazyBuy.getProductList() && !todayCrazyBuy.getProductList().isEmpty()) {
                    list.add(createWrapperItemForCmsTodayCrazyBuyItem(todayCrazyBuy));
                }
            }
        }
        return list;
    }

    /**
     * Full-window zone row; the int cast truncates the product, so width 1080 gives 1080 * 0.5797…
     * = 626.09, stored as 626.
     */
    public static HomePageWrapperItem createWrapperItemForCmsZone(HomePageBaseModel model) {
        HomePageWrapperItem item = new HomePageWrapperItem();
        item.setViewType(ViewType.VIEW_TYPE_CMS_ZONE);
        item.setInnerModel(model);
        item.setViewWidth(DEFAULT_WINDOW_WIDTH);
        item.setViewHeight((int) (DEFAULT_WINDOW_WIDTH * HomePageWrapperItem.ViewRatio.RATIO_CMS_ZONE.getRatio()));
        return item;
    }
    
    /**
     * Sized from the container width rather than the window width; a container width of 1000 gives
     * a height of 620.
     */
    public static HomePageWrapperItem createWrapperItemForCmsNav(HomePageBaseModel model) {
        HomePageWrapperItem item = new HomePageWrapperItem();
        item.setViewType(ViewType.VIEW_TYPE_CMS_NAV);
        item.setInnerModel(model);
        item.setViewWidth(DEFAULT_CONTAINER_VIEW_WIDTH);
        item.setViewHeight((int) (DEFAULT_CONTAINER_VIEW_WIDTH * HomePageWrapperItem.ViewRatio.RATIO_CMS_NAV.getRatio()));
        return item;
    }

    /**
     * Full-window brand wall row; width 1080 gives 639.58, truncated to 639.
     */
    public static HomePageWrapperItem createWrapperItemForSellingPointBrandWall(HomePageBaseModel model) {
        HomePageWrapperItem item = new HomePageWrapperItem();
        item.setViewType(ViewType.VIEW_TYPE_SELLING_POINT_BRAND_WALL_ITEM);
        item.setInnerModel(model);
        item.setViewWidth(DEFAULT_WINDOW_WIDTH);
        item.setViewHeight((int) (DEFAULT_WINDOW_WIDTH * HomePageWrapperItem.ViewRatio.RATIO_BRAND_WALL_ITEM.getRatio()));
        return item;
    }

    /**
     * Header-style factories like this one set no size, so the row keeps the container width from
     * the field initializer and a height of 0.
     */
    public static HomePageWrapperItem createWrapperItemForHeadline(HomePageBaseModel model) {
        HomePageWrapperItem item = new HomePageWrapperItem();
        item.setViewType(ViewType.VIEW_TYPE_HEADLINE);
        item.setInnerModel(model);
        return item;
    }
    
    /**
     * Unsized, like the headline row.
     */
    public static HomePageWrapperItem createWrapperItemForNewMemberHeader(HomePageBaseModel model) {
        HomePageWrapperItem item = new HomePageWrapperItem();
        item.setViewType(ViewType.VIEW_TYPE_NEW_MEMBER_HEADER);
        item.setInnerModel(model);
        return item;
    }
    
    /**
     * Full-window row; width 1080 gives a height of 331.
     */
    public static HomePageWrapperItem createWrapperItemForNewMemberItem(HomePageBaseModel model) {
        HomePageWrapperItem item = new HomePageWrapperItem();
        item.setViewType(ViewType.VIEW_TYPE_NEW_MEMBER_ITEM);
        item.setInnerModel(model);

        item.setViewWidth(DEFAULT_WINDOW_WIDTH);
        item.setViewHeight((int) (DEFAULT_WINDOW_WIDTH * HomePageWrapperItem.ViewRatio.RATIO_NEW_MEMBER_ITEM.getRatio()));
        return item;
    }

    public static HomePageWrapperItem createWrapperItemForBigBrandHeader(HomePageBaseModel model) {
        HomePageWrapperItem item = new HomePageWrapperItem();
        item.setViewType(ViewType.VIEW_TYPE_BIG_BRAND_HEADER);
        item.setInnerModel(model);
        return item;
    }

    /**
     * Container-width row; 1000 gives 600, because the stored ratio sits just above 0.6 and the
     * cast does not drop the result to 599.
     */
    public static HomePageWrapperItem createWrapperItemForBigBrandItem(HomePageBaseModel model) {
        HomePageWrapperItem item = new HomePageWrapperItem();
        item.setViewType(ViewType.VIEW_TYPE_BIG_BRAND_ITEM);
        item.setInnerModel(model);

        item.setViewWidth(DEFAULT_CONTAINER_VIEW_WIDTH);
        item.setViewHeight((int) (DEFAULT_CONTAINER_VIEW_WIDTH * HomePageWrapperItem.ViewRatio.RATIO_BIG_BRAND_ITEM.getRatio()));
        return item;
    }
    
    public static HomePageWrapperItem createWrapperItemForEditorChoiceHeader(HomePageBaseModel model) {
        HomePageWrapperItem item = new HomePageWrapperItem();
        item.setViewType(ViewType.VIEW_TYPE_EDITOR_CHOICE_HEADER);
        item.setInnerModel(model);
        return item;
    }

    /**
     * Full-window row; 1080 * 0.808… = 872.64, stored as 872.
     */
    public static HomePageWrapperItem createWrapperItemForEditorChoiceItem(HomePageBaseModel model) {
        HomePageWrapperItem item = new HomePageWrapperItem();
        item.setViewType(ViewType.VIEW_TYPE_EDITOR_CHOICE_ITEM);
        item.setInnerModel(model);
        
        item.setViewWidth(DEFAULT_WINDOW_WIDTH);
        item.setViewHeight((int) (DEFAULT_WINDOW_WIDTH * ViewRatio.RATIO_EDITOR_CHOICE_ITEM.getRatio()));
        return item;
    }

    public static HomePageWrapperItem createWrapperItemForNewArrivalHeader(HomePageBaseModel model) {
        HomePageWrapperItem item = new HomePageWrapperItem();
        item.setViewType(ViewType.VIEW_TYPE_NEW_ARRIVAL_HEADER);
        item.setInnerModel(model);
        return item;
    }

    /**
     * Container width 1000 gives 666.67, and the cast truncates rather than rounds, so the height
     * is 666.
     */
    public static HomePageWrapperItem createWrapperItemForNewArrivalItem(HomePageBaseModel model) {
        HomePageWrapperItem item = new HomePageWrapperItem();
        item.setViewType(ViewType.VIEW_TYPE_NEW_ARRIVAL_ITEM);
        item.setInnerModel(model);
        
        item.setViewWidth(DEFAULT_CONTAINER_VIEW_WIDTH);
        item.setViewHeight((int) (DEFAULT_CONTAINER_VIEW_WIDTH * ViewRatio.RATIO_NEW_ARRIVAL_ITEM.getRatio()));
        return item;
    }
    
    public static HomePageWrapperItem createWrapperItemForHotBrandHeader(HomePageBaseModel model) {
        HomePageWrapperItem item = new HomePageWrapperItem();
        item.setViewType(ViewType.VIEW_TYPE_HOT_BRAND_HEADER);
        item.setInnerModel(model);
        return item;
    }
    
    /**
     * Besides the usual sizing, stores the FragmentManager passed in. A container width of 1000
     * gives a height of 394.
     */
    public static HomePageWrapperItem createWrapperItemForHotBrandWall(HomePageBaseModel model, FragmentManager fragmentManager) {
        HomePageWrapperItem item = new HomePageWrapperItem();
        item.setViewType(ViewType.VIEW_TYPE_HOT_BRAND_WALL);
        item.setInnerModel(model);
        item.setFragmentManager(fragmentManager);
        
        item.setViewWidth(DEFAULT_CONTAINER_VIEW_WIDTH);
        item.setViewHeight((int) (DEFAULT_CONTAINER_VIEW_WIDTH * ViewRatio.RATIO_HOT_BRAND_WALL.getRatio()));
        return item;
    }

    /**
     * Container-width row using the same ratio value as the new-arrival item, so 1000 gives 666.
     */
    public static HomePageWrapperItem createWrapperItemForHotBrandItem(HomePageBaseModel model) {
        HomePageWrapperItem item = new HomePageWrapperItem();
        item.setViewType(ViewType.VIEW_TYPE_HOT_BRAND_ITEM);
        item.setInnerModel(model);
        
        item.setViewWidth(DEFAULT_CONTAINER_VIEW_WIDTH);
        item.setViewHeight((int) (DEFAULT_CONTAINER_VIEW_WIDTH * ViewRatio.RATIO_HOT_BRAND_ITEM.getRatio()));
        return item;
    }
    
    /**
     * Container-width silo row; sized like the hot-brand item.
     */
    public static HomePageWrapperItem createWrapperItemForSiloItem(HomePageBaseModel model) {
        HomePageWrapperItem item = new HomePageWrapperItem();
        item.setViewType(ViewType.VIEW_TYPE_SILO_ITEM);
        item.setInnerModel(model);
        
        item.setViewWidth(DEFAULT_CONTAINER_VIEW_WIDTH);
        item.setViewHeight((int) (DEFAULT_CONTAINER_VIEW_WIDTH * ViewRatio.RATIO_SILO_ITEM.getRatio()));
        return item;
    }
    
    public static HomePageWrapperItem createWrapperItemForOnNewHeader(HomePageBaseModel model) {
        HomePageWrapperItem item = new HomePageWrapperItem();
        item.setViewType(ViewType.VIEW_TYPE_ON_NEW_HEADER);
        item.setInnerModel(model);
        return item;
    }
    
    public static HomePageWrapperItem createWrapperItemForOnNewItem(HomePageBaseModel model) {
        HomePageWrapperItem item = new HomePageWrapperItem();
        item.setViewType(ViewType.VIEW_TYPE_ON_NEW_ITEM);
        item.setInnerModel(model);
        
        item.setViewWidth(DEFAULT_CONTAINER_VIEW_WIDTH);
        item.setViewHeight((int) (DEFAULT_CONTAINER_VIEW_WIDTH * ViewRatio.RATIO_ON_NEW_ITEM.getRatio()));
        return item;
    }
    
    /**
     * Container-width category row; 1000 gives 308.
     */
    public static HomePageWrapperItem createWrapperItemForCategoryItem(HomePageBaseModel model) {
        HomePageWrapperItem item = new HomePageWrapperItem();
        item.setViewType(ViewType.VIEW_TYPE_CATEGORY_ITEM);
        item.setInnerModel(model);
        
        item.setViewWidth(DEFAULT_CONTAINER_VIEW_WIDTH);
        item.setViewHeight((int) (DEFAULT_CONTAINER_VIEW_WIDTH * ViewRatio.RATIO_CATEGORY_ITEM.getRatio()));
        return item;
    }
    
    public static HomePageWrapperItem createWrapperItemForTodaySaleHeader(HomePageBaseModel model) {
        HomePageWrapperItem item = new HomePageWrapperItem();
        item.setViewType(ViewType.VIEW_TYPE_TODAY_SALE_HEADER);
        item.setInnerModel(model);
        return item;
    }

    /**
     * Full-window row; its ratio has the same value as the editor's-choice item, so 1080 gives
     * 872.
     */
    public static HomePageWrapperItem createWrapperItemForTodaySaleItem(HomePageBaseModel model) {
        HomePageWrapperItem item = new HomePageWrapperItem();
        item.setViewType(ViewType.VIEW_TYPE_TODAY_SALE_ITEM);
        item.setInnerModel(model);
        
        item.setViewWidth(DEFAULT_WINDOW_WIDTH);
        item.setViewHeight((int) (DEFAULT_WINDOW_WIDTH * ViewRatio.RATIO_TODAY_SALE_ITEM.getRatio()));
        return item;
    }
    
    public static HomePageWrapperItem createWrapperItemForEventAndProductHeader(HomePageBaseModel model) {
        HomePageWrapperItem item = new HomePageWrapperItem();
        item.setViewType(ViewType.VIEW_TYPE_EVENT_AND_PRODUCT_HEADER);
        item.setInnerModel(model);
        return item;
    }
    
    /**
     * Sized from the container width. The product row that may follow it is sized by the caller
     * instead of by a ratio.
     */
    public static HomePageWrapperItem createWrapperItemForEventItem(HomePageBaseModel model) {
        HomePageWrapperItem item = new HomePageWrapperItem();
        item.setViewType(ViewType.VIEW_TYPE_EVENT_ITEM);
        item.setInnerModel(model);

        item.setViewWidth(DEFAULT_CONTAINER_VIEW_WIDTH);
        item.setViewHeight((int) (DEFAULT_CONTAINER_VIEW_WIDTH * ViewRatio.RATIO_EVENT_ITEM.getRatio()));
        return item;
    }
    
    /**
     * The only factory that takes its sizes as arguments instead of deriving them from a static
     * width, and the only one that sets the image sizes.
     */
    public static HomePageWrapperItem createWrapperItemForProductListItem(HomePageBaseModel model, int viewWidth, int viewHeight, int imageViewWidth, int imageViewHeight) {
        HomePageWrapperItem item = new HomePageWrapperItem();
        item.setViewType(ViewType.VIEW_TYPE_PRODUCT_LIST_ITEM);
        item.setInnerModel(model);

        // for View width and Height
        item.setViewWidth(viewWidth);
        item.setViewHeight(viewHeight);
        // set ImageView width and height
        item.setImageViewWidth(imageViewWidth);
        item.setImageViewHeight(imageViewHeight);
        return item;
    }
    
    /**
     * Second category row; its ratio has the same value as the first, so 1000 gives 308.
     */
    public static HomePageWrapperItem createWrapperItemForCategoryItem2(HomePageBaseModel model) {
        HomePageWrapperItem item = new HomePageWrapperItem();
        item.setViewType(ViewType.VIEW_TYPE_CATEGORY_ITEM2);
        item.setInnerModel(model);
        
        item.setViewWidth(DEFAULT_CONTAINER_VIEW_WIDTH);
        item.setViewHeight((int) (DEFAULT_CONTAINER_VIEW_WIDTH * ViewRatio.RATIO_CATEGORY_ITEM2.getRatio()));
        return item;
    }
    
    public static HomePageWrapperItem createWrapperItemForTodaySaleHeader2(HomePageBaseModel model) {
        HomePageWrapperItem item = new HomePageWrapperItem();
        item.setViewType(ViewType.VIEW_TYPE_TODAY_SALE_HEADER2);
        item.setInnerModel(model);
        return item;
    }
    
    /**
     * Full-window row; 1080 gives 948.52, stored as 948.
     */
    public static HomePageWrapperItem createWrapperItemForTodaySaleItem2(HomePageBaseModel model) {
        HomePageWrapperItem item = new HomePageWrapperItem();
        item.setViewType(ViewType.VIEW_TYPE_TODAY_SALE_ITEM2);
        item.setInnerModel(model);
        
        item.setViewWidth(DEFAULT_WINDOW_WIDTH);
        item.setViewHeight((int) (DEFAULT_WINDOW_WIDTH * ViewRatio.RATIO_TODAY_SALE_ITEM2.getRatio()));
        return item;
    }
    
    /**
     * Full-window banner row; 1080 gives 586.
     */
    public static HomePageWrapperItem createWrapperItemForImageBannerItem(HomePageBaseModel model) {
        HomePageWrapperItem item = new HomePageWrapperItem();
        item.setViewType(ViewType.VIEW_TYPE_IMAGE_BANNER_ITEM);
        item.setInnerModel(model);
        
        item.setViewWidth(DEFAULT_WINDOW_WIDTH);
        item.setViewHeight((int) (DEFAULT_WINDOW_WIDTH * ViewRatio.RATIO_IMAGE_BANNER_ITEM.getRatio()));
        return item;
    }
    
    public static HomePageWrapperItem createWrapperItemForTodaySaleHeader3(HomePageBaseModel model) {
        HomePageWrapperItem item = new HomePageWrapperItem();
        item.setViewType(ViewType.VIEW_TYPE_TODAY_SALE_HEADER3);
        item.setInnerModel(model);
        return item;
    }
    
    /**
     * Full-window row; 1080 gives 485.
     */
    public static HomePageWrapperItem createWrapperItemForTodaySaleItem3(HomePageBaseModel model) {
        HomePageWrapperItem item = new HomePageWrapperItem();
        item.setViewType(ViewType.VIEW_TYPE_TODAY_SALE_ITEM3);
        item.setInnerModel(model);
        
        item.setViewWidth(DEFAULT_WINDOW_WIDTH);
        item.setViewHeight((int) (DEFAULT_WINDOW_WIDTH * ViewRatio.RATIO_TODAY_SALE_ITEM3.getRatio()));
        return item;
    }
    
    /**
     * Full-window row; 1080 gives 477.
     */
    public static HomePageWrapperItem createWrapperItemForStarPickAndOverseasItem(HomePageBaseModel model) {
        HomePageWrapperItem item = new HomePageWrapperItem();
        item.setViewType(ViewType.VIEW_TYPE_STAR_PICK_AND_OVERSEAS_ITEM);
        item.setInnerModel(model);
        
        item.setViewWidth(DEFAULT_WINDOW_WIDTH);
        item.setViewHeight((int) (DEFAULT_WINDOW_WIDTH * ViewRatio.RATIO_STAR_PICK_AND_OVERSEAS_ITEM.getRatio()));
        return item;
    }
    
    /**
     * Full-window brand row; 1080 gives 219.
     */
    public static HomePageWrapperItem createWrapperItemForBeautyBrandItem(HomePageBaseModel model) {
        HomePageWrapperItem item = new HomePageWrapperItem();
        item.setViewType(ViewType.VIEW_TYPE_BEAUTY_BRAND_ITEM);
        item.setInnerModel(model);
        
        item.setViewWidth(DEFAULT_WINDOW_WIDTH);
        item.setViewHeight((int) (DEFAULT_WINDOW_WIDTH * ViewRatio.RATIO_BEAUTY_BRAND_ITEM.getRatio()));
        return item;
    }
    
    /**
     * Full-window row; 1080 gives 330.
     */
    public static HomePageWrapperItem createWrapperItemForSingleImageItem(HomePageBaseModel model) {
        HomePageWrapperItem item = new HomePageWrapperItem();
        item.setViewType(ViewType.VIEW_TYPE_SINGLE_IMAGE_ITEM);
        item.setInnerModel(model);
        
        item.setViewWidth(DEFAULT_WINDOW_WIDTH);
        item.setViewHeight((int) (DEFAULT_WINDOW_WIDTH * ViewRatio.RATIO_SINGLE_IMAGE_ITEM.getRatio()));
        return item;
    }
    
    /**
     * Full-window row; 1080 gives 345.6, stored as 345.
     */
    public static HomePageWrapperItem createWrapperItemForEventAndProductItem3(HomePageBaseModel model) {
        HomePageWrapperItem item = new HomePageWrapperItem();
        item.setViewType(ViewType.VIEW_TYPE_EVENT_AND_PRODUCT_ITEM3);
        item.setInnerModel(model);

        item.setViewWidth(DEFAULT_WINDOW_WIDTH);
        item.setViewHeight((int) (DEFAULT_WINDOW_WIDTH * ViewRatio.RATIO_EVENT_AND_PRODUCT_ITEM3.getRatio()));
        return item;
    }
    
    /**
     * Container-width row whose ratio has the same value as the two non-CMS category rows.
     */
    public static HomePageWrapperItem createWrapperItemForCmsCategoryItem(HomePageBaseModel model) {
        HomePageWrapperItem item = new HomePageWrapperItem();
        item.setViewType(ViewType.VIEW_TYPE_CMS_CATEGORY_ITEM);
        item.setInnerModel(model);
        
        item.setViewWidth(DEFAULT_CONTAINER_VIEW_WIDTH);
        item.setViewHeight((int) (DEFAULT_CONTAINER_VIEW_WIDTH * ViewRatio.RATIO_CMS_CATEGORY_ITEM.getRatio()));
        return item;
    }
    
    /**
     * Unsized, like the other header factories.
     */
    public static HomePageWrapperItem createWrapperItemForCmsTodaySaleHeader(HomePageBaseModel model) {
        HomePageWrapperItem item = new HomePageWrapperItem();
        item.setViewType(ViewType.VIEW_TYPE_CMS_TODAY_SALE_HEADER);
        item.setInnerModel(model);
        return item;
    }

    /**
     * Full-window row; its ratio has the same value as today-sale item 2, so 1080 gives 948.
     */
    public static HomePageWrapperItem createWrapperItemForCmsTodaySaleItem(HomePageBaseModel model) {
        HomePageWrapperItem item = new HomePageWrapperItem();
        item.setViewType(ViewType.VIEW_TYPE_CMS_TODAY_SALE_ITEM);
        item.setInnerModel(model);
        
        item.setViewWidth(DEFAULT_WINDOW_WIDTH);
        item.setViewHeight((int) (DEFAULT_WINDOW_WIDTH * ViewRatio.RATIO_CMS_TODAY_SALE_ITEM.getRatio()));
        return item;
    }
    
    /**
     * Full-window row whose ratio has the same value as the zone row, so 1080 gives 626.
     */
    public static HomePageWrapperItem createWrapperItemForCmsImageHotZone(HomePageBaseModel model) {
        HomePageWrapperItem item = new HomePageWrapperItem();
        item.setViewType(ViewType.VIEW_TYPE_CMS_IMAGE_HOT_ZONE);
        item.setInnerModel(model);
        
        item.setViewWidth(DEFAULT_WINDOW_WIDTH);
        item.setViewHeight((int) (DEFAULT_WINDOW_WIDTH * ViewRatio.RATIO_CMS_IMAGE_HOT_ZONE.getRatio()));
        return item;
    }
    
    /**
     * Container-width event row; 1000 gives 666.
     */
    public static HomePageWrapperItem createWrapperItemForCmsEventItem(HomePageBaseModel model) {
        HomePageWrapperItem item = new HomePageWrapperItem();
        item.setViewType(ViewType.VIEW_TYPE_CMS_EVENT_ITEM);
        item.setInnerModel(model);

        item.setViewWidth(DEFAULT_CONTAINER_VIEW_WIDTH);
        item.setViewHeight((int) (DEFAULT_CONTAINER_VIEW_WIDTH * ViewRatio.RATIO_CMS_EVENT_ITEM.getRatio()));
        return item;
    }
    
    /**
     * Ratio-derived height, unlike createWrapperItemForProductListItem, which receives a measured
     * height; 1080 gives 626.
     */
    public static HomePageWrapperItem createWrapperItemForCmsProductListItem(HomePageBaseModel model) {
        HomePageWrapperItem item = new HomePageWrapperItem();
        item.setViewType(ViewType.VIEW_TYPE_CMS_PRODUCT_LIST_ITEM);
        item.setInnerModel(model);

        item.setViewWidth(DEFAULT_WINDOW_WIDTH);
        item.setViewHeight((int) (DEFAULT_WINDOW_WIDTH * ViewRatio.RATIO_CMS_PRODUCT_LIST_ITEM.getRatio()));
        return item;
    }
    
    /**
     * Container-width big-image row; 1000 gives 666.
     */
    public static HomePageWrapperItem createWrapperItemForCmsImageBigOneItem(HomePageBaseModel model) {
        HomePageWrapperItem item = new HomePageWrapperItem();
        item.setViewType(ViewType.VIEW_TYPE_CMS_IMAGE_BIG_ONE_ITEM);
        item.setInnerModel(model);
        
        item.setViewWidth(DEFAULT_CONTAINER_VIEW_WIDTH);
        item.setViewHeight((int) (DEFAULT_CONTAINER_VIEW_WIDTH * ViewRatio.RATIO_CMS_IMAGE_BIG_ONE_ITEM.getRatio()));
        return item;
    }
    
    /**
     * Full-window strip row; 1080 gives 321.
     */
    public static HomePageWrapperItem createWrapperItemForCmsImageSmallListItem(HomePageBaseModel model) {
        HomePageWrapperItem item = new HomePageWrapperItem();
        item.setViewType(ViewType.VIEW_TYPE_CMS_IMAGE_SMALL_LIST_ITEM);
        item.setInnerModel(model);
        
        item.setViewWidth(DEFAULT_WINDOW_WIDTH);
        item.setViewHeight((int) (DEFAULT_WINDOW_WIDTH * ViewRatio.RATIO_CMS_IMAGE_SMALL_LIST_ITEM.getRatio()));
        return item;
    }
    
    /**
     * Unlike the other header factories, this one sets a size. Because
     * RATIO_CMS_TODAY_CRAZY_BUY_HEADER is 0.0, its height is 0 for any width while its width is
     * the window width.
     */
    public static HomePageWrapperItem createWrapperItemForCmsTodayCrazyBuyHeader(HomePageBaseModel model) {
        HomePageWrapperItem item = new HomePageWrapperItem();
        item.setViewType(ViewType.VIEW_TYPE_CMS_TODAY_CRAZY_BUY_HEADER);
        item.setInnerModel(model);
        
        item.setViewWidth(DEFAULT_WINDOW_WIDTH);
        item.setViewHeight((int) (DEFAULT_WINDOW_WIDTH * ViewRatio.RATIO_CMS_TODAY_CRAZY_BUY_HEADER.getRatio()));
        return item;
    }
    
    /**
     * Truncation matters at small widths: 100 * 0.5799999833 = 57.99999833 becomes 57, not 58.
     */
    public static HomePageWrapperItem createWrapperItemForCmsTodayCrazyBuyItem(HomePageBaseModel model) {
        HomePageWrapperItem item = new HomePageWrapperItem();
        item.setViewType(ViewType.VIEW_TYPE_CMS_TODAY_CRAZY_BUY_ITEM);
        item.setInnerModel(model);
        
        item.setViewWidth(DEFAULT_WINDOW_WIDTH);
        item.setViewHeight((int) (DEFAULT_WINDOW_WIDTH * ViewRatio.RATIO_CMS_TODAY_CRAZY_BUY_ITEM.getRatio()));
        return item;
    }

    /**
     * Height-to-width multipliers. Factories compute height as (int) (width * ratio), so entries
     * of 0.0 give a height of 0 for any width.
     */
    public enum ViewRatio {
        RATIO_CMS_ZONE(0.5797101259231567),
        RATIO_CMS_NAV(0.6202898621559143),
    	
        /**
         * The header factories in this class read none of the 0.0 entries; only the crazy-buy
         * header applies its 0.0 ratio.
         */
        RATIO_HEADLINE(0.0),

        RATIO_NEW_MEMBER_HEADER(0.0),
        RATIO_NEW_MEMBER_ITEM(0.30666667222976685),
        // new member list item image ratio
        RATIO_NEW_MEMBER_ITEM_IMAGE(0.5550724864006042),

        RATIO_BIG_BRAND_HEADER(0.0),
        RATIO_BIG_BRAND_ITEM(0.6000000238418579),
        
        RATIO_EDITOR_CHOICE_HEADER(0.0),
        RATIO_EDITOR_CHOICE_ITEM(0.8080000281333923),
        
        RATIO_NEW_ARRIVAL_HEADER(0.0),
        /**
         * Several entries hold this same value: new arrival, hot brand item, silo, on new, event,
         * CMS event and CMS big image. Each is a separate constant, so changing one leaves the
         * others untouched.
         */
        RATIO_NEW_ARRIVAL_ITEM(0.6666666865348816),
        
        RATIO_HOT_BRAND_HEADER(0.0),
        RATIO_HOT_BRAND_WALL(0.3942028880119324),
        RATIO_HOT_BRAND_ITEM(0.6666666865348816),
        RATIO_SILO_ITEM(0.6666666865348816),

        RATIO_ON_NEW_HEADER(0.0),
        RATIO_ON_NEW_ITEM(0.6666666865348816),
        
        RATIO_CATEGORY_ITEM(0.30869564414024353),
        
        RATIO_TODAY_SALE_HEADER(0.0),
        RATIO_TODAY_SALE_ITEM(0.8080000281333923),
        
        RATIO_EVENT_AND_PRODUCT_HEADER(0.0),
        RATIO_EVENT_ITEM(0.6666666865348816),
        /**
         * Has the same value as RATIO_CMS_PRODUCT_LIST_ITEM and RATIO_CMS_TODAY_CRAZY_BUY_ITEM.
         */
        RATIO_PRODUCT_LIST_ITEM(0.5799999833106995),
        
        RATIO_CATEGORY_ITEM2(0.30869564414024353),
        
        RATIO_TODAY_SALE_HEADER2(0.0),
        RATIO_TODAY_SALE_ITEM2(0.8782608509063721),
        
        RATIO_IMAGE_BANNER_ITEM(0.54347825050354),
        
        RATIO_TODAY_SALE_HEADER3(0.0),
        RATIO_TODAY_SALE_ITEM3(0.4492753744125366),
        RATIO_STAR_PICK_AND_OVERSEAS_ITEM(0.4420289993286133),
        RATIO_BEAUTY_BRAND_ITEM(0.2028985470533371),
        RATIO_SINGLE_IMAGE_ITEM(0.30579710006713867),
        RATIO_EVENT_AND_PRODUCT_ITEM3(0.3199999928474426),
        
        // CMS
        RATIO_CMS_CATEGORY_ITEM(0.30869564414024353),
        
        RATIO_CMS_TODAY_SALE_HEADER(0.0),
        RATIO_CMS_TODAY_SALE_ITEM(0.8782608509063721),
        
        RATIO_CMS_IMAGE_HOT_ZONE(0.5797101259231567),
        
        RATIO_CMS_EVENT_ITEM(0.6666666865348816),
        RATIO_CMS_PRODUCT_LIST_ITEM(0.5799999833106995),
        
        RATIO_CMS_IMAGE_BIG_ONE_ITEM(0.6666666865348816),
        RATIO_CMS_IMAGE_SMALL_LIST_ITEM(0.29733332991600037),
        
        RATIO_CMS_TODAY_CRAZY_BUY_HEADER(0.0),
        RATIO_CMS_TODAY_CRAZY_BUY_ITEM(0.5799999833106995),
        
        /**
         * Read by createWrapperItemForSellingPointBrandWall.
         */
        RATIO_BRAND_WALL_ITEM(0.5922077894210815);

        /**
         * Assigned once by the constructor.
         */
        private double ratio;

        ViewRatio(double ratio) {
            this.ratio = ratio;
        }

        /**
         * Returned as a double; callers multiply it by an int width and cast the product back to
         * int.
         */
        public double getRatio() {
            return ratio;
        }
    }
}
