/*
 * Lets the user pick color, size and quantity for a shopping cart item, either to change an
 * existing cart line or to add a new one to the cart. Callers set the listener and call setParams
 * before the dialog's activity is created. onActivityCreated then resets the view states and sends
 * a GET request for the product's color and size groups. The response fills the color and size
 * lists, hangs each size under the color whose product id matches its parent id, preselects the
 * indices that match the cart item, and redraws. Selections then update the shared sizeIndex,
 * colorIndex, productId, sizeId and sizeValue fields, and the confirm button hands the result to
 * the listener before dismissing.
 */
package com.lanvevio.android.dialog;

import com.lanvevio.android.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.entity.ItemPrice;
import com.lanvevio.android.entity.MerchandiseColor;
import com.lanvevio.android.entity.MerchandiseSize;
import com.lanvevio.android.entity.ShoppingCartItem;
import com.lanvevio.android.fragment.ShoppingCartFragment;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.util.CommonUtils2;
import com.lanvevio.android.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Size, color and count selection dialog for a shopping cart item.
 */
public class ShoppingCarDialog extends BaseShoppingCartDialog {

    /**
     * Modify dialog.
     */
    public static final int TYPE_MODIFY = 0;
    /**
     * Purchase dialog.
     */
    public static final int TYPE_PURCHASE = 1;
    /**
     * Set by setParams; setContentViewStates shows the quantity row only when this is true.
     */
    private boolean countEditable;
    /**
     * Item given to setParams. Its category and product ids drive the request. In modify mode it
     * is edited in place and passed back through onModifyItem.
     */
    private ShoppingCartItem mCartItem;
    /**
     * Product id of the cart item at setParams time. On a modify confirm it is compared with the
     * chosen productId, and the quantity is reset to 1 when they differ.
     */
    private String initId;
    /**
     * TYPE_MODIFY or TYPE_PURCHASE and picks the confirm branch in onClick. It is distinct from
     * getCurrentType, which describes which choices the product offers.
     */
    private int mCurrentType;
    /**
     * Whether size is china code
     */
    private boolean hasChineseCode;

    /**
     * It's to manage global shopping cart item status change.
     */
    private ShoppingCartFragment.OnItemStatusChangedListener mOnItemStatusChangedListener;

    /**
     * Size tag to compare to change
     */
    private String sizeTag;

    /**
     * Product tag
     */
    private String productTag;

    /**
     * Parsed from the "colorGroup" array of the response and null until a successful response
     * arrives. Each entry carries its own size list attached by attachSizesToColors.
     */
    private List<MerchandiseColor> mDetailMerchandiseColors;

    /**
     * Flat size list parsed from the "size" array. Its entries are the same objects placed into
     * the per-color lists, so setPrice on them changes both.
     */
    private List<MerchandiseSize> mDetailMerchandiseSizes;

    /**
     * Set shopping cart item listener.
     *
     * @param listener Listener instance.
     */

    public void setOnItemStatusChangedListener(ShoppingCartFragment.OnItemStatusChangedListener listener) {
        // Null is allowed; onClick checks for it before each callback.
        mOnItemStatusChangedListener = listener;
    }

    /**
     * Set shopping cart item information.
     *
     * @param item       One detail data of a single shopping cart item.
     * @param type       TYPE_MODIFY or TYPE_PURCHASE.
     * @param countEdit  Whether the count can be edited.
     */
    public void setParams(Context context, ShoppingCartItem item, int type, boolean countEdit) {
        // Must run before onActivityCreated, because the request and every view update read
        // mCartItem. A null item throws here at getProductId.
        mCartItem = item;
        mCurrentType = type;
        countEditable = countEdit;
        // Kept so a modify confirm can tell whether the user switched to a different product
        // variant.
        initId = mCartItem.getProductId();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The parent setup runs first so the views exist before their states are set below.
        super.onActivityCreated(savedInstanceState);
        // Resets both selection indices to -1 before the request, so selectCartItemIndices starts
        // from an empty selection.
        setContentViewStates();
        // All list-dependent drawing waits for the asynchronous response; nothing here reads the
        // color or size lists yet.
        getColorAndSizeGroup();
    }

    @Override
    protected void initView() {
        super.initView();

        //价格的容器距左为20；
        RelativeLayout.LayoutParams paramsM = (RelativeLayout.LayoutParams) layout_price.getLayoutParams();
        // Left margin is 20dp. Top margin is the price margin dimension minus 15dp, pulling the
        // price block up.
        paramsM.setMargins(CommonUtils2.dpToPx(mContext, 20), (int) mContext.getResources().getDimension(R.dimen.merchandise_dialog_price_margintop) -
                CommonUtils2.dpToPx(mContext, 15), 0, 0);

        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) m_tvSelected.getLayoutParams();
        // Moves the selected-text label 20dp from the left and 3dp from the top.
        p.setMargins(CommonUtils2.dpToPx(mContext, 20), CommonUtils2.dpToPx(mContext, 3), 0, 0);
    }

    @Override
    public void updateView() {
        // Lists and indices are pushed into the selector views first, so updateContentView works
        // on the current selection.
        updateSizeColor();
        updateContentView();
    }

    @Override
    public void setContentViewStates() {
        super.setContentViewStates();

        //数量不可编辑时隐藏数量控件；
        int vis = countEditable ? View.VISIBLE : View.GONE;
        // Hidden with GONE so the row takes no space when the count cannot be edited.
        m_llCountLayout.setVisibility(vis);
        m_llCartBottomLayout.setVisibility(View.VISIBLE);
        // Only the confirm button remains. It handles both the modify and the purchase flow in
        // onClick.
        m_btnBuy.setVisibility(View.GONE);
        m_btnConfirm.setText("确定");
        m_btnConfirm.setTextColor(mContext.getResources().getColor(R.color.primary_red_tomato));
        // -1 means nothing is chosen. updateContentView, updateCount and onClick all test for it.
        sizeIndex = -1;
        colorIndex = -1;
    }

    @Override
    public void updateSizeColor() {
        // hasColor needs at least two colors, so a product with a single color shows no color row
        // at all.
        if (!hasSize() && !hasColor()) {
            m_tvSizeCountry.setVisibility(View.GONE);
            m_tvColorTitle.setVisibility(View.GONE);
        } else {
            if (!hasSize()) {
                m_tvColorTitle.setVisibility(View.VISIBLE);
                m_colorView.setVisibility(View.VISIBLE);

                m_tvSizeCountry.setVisibility(View.GONE);
                m_sizeView.setVisibility(View.GONE);
            } else if (!hasColor()) {
                m_tvColorTitle.setVisibility(View.GONE);
                m_colorView.setVisibility(View.GONE);

                m_tvSizeCountry.setVisibility(View.VISIBLE);
                m_sizeView.setVisibility(View.VISIBLE);
            } else {  //如果都sizecolor都有显示
                m_tvColorTitle.setVisibility(View.VISIBLE);
                m_tvSizeCountry.setVisibility(View.VISIBLE);
                m_colorView.setVisibility(View.VISIBLE);
                m_sizeView.setVisibility(View.VISIBLE);
            }
        }
        //没有颜色时尺码区域不留上边距。
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) layout_size.getLayoutParams();
        // Without a color row, the size row moves up to the top with no gap; otherwise it sits
        // 40dp below the color row.
        if (!hasColor()) {
            p.setMargins(0, CommonUtils2.dpToPx(mContext, 0f), 0, 0);
        } else {
            p.setMargins(0, CommonUtils2.dpToPx(mContext, 40f), 0, 0);
        }

        // Each selector index is set before its data, so the first draw of the new list already
        // shows the highlighted entry.
        m_colorView.setIndex(colorIndex);
        m_colorView.setData(getColorDetailList());

        // Both selectors report taps to onSelect in this class.
        m_sizeView.setOnSelectClick(this);
        m_colorView.setOnSelectClick(this);

        m_sizeView.setIndex(sizeIndex);
        // Tells the size view whether to show Chinese codes or size labels, the same choice used
        // for sizeTag.
        m_sizeView.setHasChineseCode(hasChineseCode);
        m_sizeView.setData(getSizeDetailList());
    }

    @Override
    public void updateContentView() {
        // The size title shows the plain "select size" text when the item has no size country.
        // Otherwise it fills the placeholder with the China label when hasChineseCode is set, or
        // with the item's own size country.
        m_tvSizeCountry.setText(hasChineseCode ? (TextUtils.isEmpty(mCartItem.getSizeCountry()) ?
                mContext.getString(R.string.merchandise_detail_window_select_size) :
                mContext.getString(R.string.merchandise_detail_window_select_size_chinese_code,
                        mContext.getString(R.string.merchandise_detail_size_country_china))) : (TextUtils.isEmpty(mCartItem.getSizeCountry()) ?
                mContext.getString(R.string.merchandise_detail_window_select_size) :
                mContext.getString(R.string.merchandise_detail_window_select_size_chinese_code,
                        mCartItem.getSizeCountry())));

        // Starts empty, so a selection type not matched below shows the non-tariff text.
        String merchandiseTax = "", itemTax;

        ItemPrice itemPrice = new ItemPrice();

        switch (getCurrentType()) {
            // TYPE_NULL to TYPE_ALL are the selection types from getCurrentType. Without choices, the first
            // color holds the image, price, tax and delivery data.
            case TYPE_NULL:
                ImageLoader.getInstance().displayImage(getColorDetailList().get(0).getProductImageUrl(), m_ivImage, mOptions);
                m_tvPrice.setText(mContext.getString(R.string.common_price_symbol, getColorDetailList().get(0).getItemPrice().getItemPrice("")));
                m_tvSelected.setText(checkEmpty(mContext.getString(R.string.merchandise_detail_window_select_content) + quoteContent(getColorDetailList().get(0).getColor())));
                m_tvDelivery.setText(Html.fromHtml(getColorDetailList().get(0).getFormatDeliverDate()));
                itemPrice = getColorDetailList().get(0).getItemPrice();
                merchandiseTax = itemPrice.getItemTax("");
                break;
            // Only sizes are offered, so image and price come from the first color. The selected
            // text stays empty until a size is chosen, and delivery falls back to the first size.
            case TYPE_SIZE:
                ImageLoader.getInstance().displayImage(getColorDetailList().get(0).getProductImageUrl(), m_ivImage, mOptions);
                m_tvPrice.setText(mContext.getString(R.string.common_price_symbol, getColorDetailList().get(0).getItemPrice().getItemPrice("")));
                m_tvSelected.setText(checkEmpty(sizeIndex == -1 ? "" : mContext.getString(R.string.merchandise_detail_window_select_content) + (hasChineseCode ? quoteContent(getSizeDetailList().get(sizeIndex).getChineseCode()) : quoteContent(getSizeDetailList().get(sizeIndex).getSizeLabel()))));
                m_tvDelivery.setText(sizeIndex == -1 ? Html.fromHtml(getSizeDetailList().get(0).getFormatDeliverDate()) : Html.fromHtml(getSizeDetailList().get(sizeIndex).getFormatDeliverDate()));
                itemPrice = getColorDetailList().get(0).getItemPrice();
                merchandiseTax = itemPrice.getItemTax("");
                break;
            // A color is offered without sizes; the image and price follow the chosen color.
            case TYPE_COLOR:
                ImageLoader.getInstance().displayImage(getColorDetailList().get(colorIndex).getProductImageUrl(), m_ivImage, mOptions);
                m_tvPrice.setText(colorIndex == -1 ? mContext.getString(R.string.common_price_symbol, getColorDetailList().get(0).getItemPrice().getItemPrice("")) : mContext.getString(R.string.common_price_symbol, getColorDetailList().get(colorIndex).getItemPrice().getItemPrice("")));
                m_tvSelected.setText(checkEmpty(mContext.getString(R.string.merchandise_detail_window_select_content) + quoteContent(getColorDetailList().get(colorIndex).getColor())));
                m_tvDelivery.setText(colorIndex == -1 ? Html.fromHtml(getColorDetailList().get(0).getFormatDeliverDate()) : Html.fromHtml(getColorDetailList().get(colorIndex).getFormatDeliverDate()));
                // Falls back to the first color when no color is chosen, so price and tax still
                // have a source.
                itemPrice = getColorDetailList().get(colorIndex == -1 ? 0 : colorIndex).getItemPrice();
                merchandiseTax = itemPrice.getItemTax("");
                break;
            // Both choices exist. The selected text shows the color and, once a size is chosen,
            // appends that size's Chinese code or label.
            case TYPE_ALL:
                ImageLoader.getInstance().displayImage(getColorDetailList().get(colorIndex).getProductImageUrl(), m_ivImage, mOptions);
                m_tvPrice.setText(colorIndex == -1 ? mContext.getString(R.string.common_price_symbol, getColorDetailList().get(0).getItemPrice().getItemPrice("")) : mContext.getString(R.string.common_price_symbol, getColorDetailList().get(colorIndex).getItemPrice().getItemPrice("")));
                m_tvSelected.setText(checkEmpty(sizeIndex == -1 ? (mContext.getString(R.string.merchandise_detail_window_select_content) + quoteContent(getColorDetailList().get(colorIndex).getColor()))
                        : (mContext.getString(R.string.merchandise_detail_window_select_content) + quoteContent(getColorDetailList().get(colorIndex).getColor()) + (hasChineseCode ? quoteContent(getSizeDetailList().get(sizeIndex).getChineseCode()) : quoteContent(getSizeDetailList().get(sizeIndex).getSizeLabel())))));
                m_tvDelivery.setText(sizeIndex == -1 ? Html.fromHtml(getSizeDetailList().get(0).getFormatDeliverDate()) : Html.fromHtml(getSizeDetailList().get(sizeIndex).getFormatDeliverDate()));

                itemPrice = getColorDetailList().get(colorIndex == -1 ? 0 : colorIndex).getItemPrice();
                merchandiseTax = itemPrice.getItemTax("");
                break;
        }

        // The tariff line and its divider appear only for cross-border items.
        m_tvTariff.setVisibility(mCartItem.isCrossBorder() ? View.VISIBLE : View.GONE);
        m_vPrice_spilt.setVisibility(mCartItem.isCrossBorder() ? View.VISIBLE : View.GONE);
        itemTax = merchandiseTax;
        // Each of "0", "0.0", "0.00" and the empty string counts as no tax. For example, "12.5"
        // shows 含税费 ¥12.5元.
        if ("0".equals(itemTax) || "0.0".equals(itemTax) || "0.00".equals(itemTax) || itemTax.isEmpty()) {
            m_tvTariff.setText(mContext.getString(R.string.merchandise_non_tariff));
        } else {
            m_tvTariff.setText("含税费 ¥" + itemTax + "元");
        }
        // New-customer pricing shows a text prefix, VIP pricing shows an icon with no text, and
        // any other price type hides the prefix.
        if (itemPrice.getItemPriceType() == ItemPrice.Companion.getTYPE_NEW()) {
            m_tvPricePrefix.setCompoundDrawables(null, null, null, null);
            m_tvPricePrefix.setText(mContext.getString(R.string.common_product_list_new_customer_price));
            m_tvPricePrefix.setVisibility(View.VISIBLE);
        } else if (itemPrice.getItemPriceType() == ItemPrice.Companion.getTYPE_VIP()) {
            Drawable vipIcon = getResources().getDrawable(R.drawable.icon_vip_merchandise);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // intrinsic minimum size first.
            vipIcon.setBounds(0, 0, vipIcon.getMinimumWidth(), vipIcon.getMinimumHeight());
            m_tvPricePrefix.setCompoundDrawables(vipIcon, null, null, null);
            m_tvPricePrefix.setText("");
            m_tvPricePrefix.setVisibility(View.VISIBLE);
        } else {
            m_tvPricePrefix.setVisibility(View.GONE);
        }
        // Type 2 only re-enables or disables the buttons for the current count and clears the
        // warning, without changing the count.
        updateCount(getCurrentCount(), 2);
        updateSelectedBrandSize(sizeIndex);
    }

    /**
     * If current merchandise has color data.
     *
     * @return True or False.
     */
    private boolean hasColor() {
        // A product counts as having a color choice only with two or more colors. A single color,
        // as in TYPE_NULL and TYPE_SIZE, is treated as no choice.
        return mDetailMerchandiseColors != null && mDetailMerchandiseColors.size() >= 2;
    }

    /**
     * If current merchandise has size data.
     *
     * @return True or False.
     */
    private boolean hasSize() {
        // Any non-empty size list counts as a size choice.
        return mDetailMerchandiseSizes != null && !mDetailMerchandiseSizes.isEmpty();
    }

    /**
     * To get size list of merchandise detail data.
     *
     * @return Size list of detail data.
     */
    private List<MerchandiseSize> getSizeDetailList() {
        // With several colors the sizes come from the color at colorIndex, so colorIndex must be
        // set before this is called. Otherwise they come from the first color.
        return hasColor() ? mDetailMerchandiseColors.get(colorIndex).getSizeList() : mDetailMerchandiseColors.get(0).getSizeList();
    }

    /**
     * To get color list of merchandise detail data.
     *
     * @return Color list of detail data.
     */
    private List<MerchandiseColor> getColorDetailList() {
        // Returns the shared list itself, not a copy.
        return mDetailMerchandiseColors;
    }

    /**
     * Update brand size text information.
     *
     * @param sizeIndex Index of selected size.
     */
    public void updateSelectedBrandSize(int sizeIndex) {

        // Visible only when a size is chosen and sizes exist. The text is rewritten only when
        // Chinese codes are in use, so other cases keep their earlier text.
        m_tvBrandSize.setVisibility(sizeIndex == -1 || !hasSize() ? View.GONE : View.VISIBLE);
        if (sizeIndex != -1 && hasChineseCode && hasSize()) {
            String sizeCountry = TextUtils.isEmpty(mCartItem.getSizeCountry()) ? "" : mCartItem.getSizeCountry();

            // Appends the item's size country and the size label in red, for example country "EU"
            // and label "42" give "EU42".
            m_tvBrandSize.setText(Html.fromHtml(mContext.getString(R.string.merchandise_detail_brand_size_title) + " <font color='red'>" +
                    sizeCountry + getSizeDetailList().get(sizeIndex).getSizeLabel() + "</font>"));
        }
    }

    /**
     * Get current size and color selection type:
     * TYPE_NULL neither, TYPE_COLOR color only, TYPE_SIZE size only, TYPE_ALL color and size.
     *
     * @return Type value of current selection.
     */
    public int getCurrentType() {
        // TYPE_NULL neither, TYPE_COLOR color only, TYPE_SIZE size only, TYPE_ALL both. Both is tested first because
        // it also satisfies the single checks.
        if (hasColor() && hasSize()) {
            // A product offering both choices also passes each single check below, so both is
            // tested first.
            return TYPE_ALL;
        }
        if (hasSize()) {
            return TYPE_SIZE;
        }
        if (hasColor()) {
            return TYPE_COLOR;
        } else {
            return TYPE_NULL;
        }
    }

    /**
     * Requests the color and size groups for the cart item's category and product. All list state
     * is filled in the callback, so nothing list-based can run before it.
     */
    public void getColorAndSizeGroup() {
        RequestDispatcher.sendGet(ApiActions.ApiApp_ProductColorAndSize(mCartItem.getCategoryId(), mCartItem.getProductId()), new ResponseListener() {

            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);

                // Only errorNum 0 is handled. Any other response leaves the lists null and the
                // view as set in onActivityCreated.
                if (response.optInt("errorNum") == 0) {
                    JSONObject infos = response.optJSONObject("infos");
                    if (infos != null) {
                        // Sizes are parsed before colors because attachSizesToColors reads
                        // mDetailMerchandiseSizes.
                        mDetailMerchandiseSizes = MerchandiseSize.getMerchandiseSizeListFromJsonArray(infos.optJSONArray("size"));
                        mDetailMerchandiseColors = MerchandiseColor.getMerchandiseColorsFromJsonArray(infos.optJSONArray("colorGroup"));
                        mDetailMerchandiseColors = attachSizesToColors(mDetailMerchandiseColors);
                        // Read before updateView, which passes it to the size view and uses it for
                        // titles and tags.
                        hasChineseCode = infos.optBoolean("hasChineseCode");

                        // Indices are chosen before drawing so the selectors open on the cart
                        // item's current color and size.
                        selectCartItemIndices();
                        updateView();

                        // Stores the preselected size's code or label, or the color's product id
                        // when there are no sizes. onSelect uses these to find a matching size
                        // after a color change, and the size checks guard against an index beyond
                        // the view's list.
                        if (hasSize() && sizeIndex != -1 && m_sizeView.getListData().size() > sizeIndex) {
                            MerchandiseSize item = (MerchandiseSize) m_sizeView.getListData().get(sizeIndex);
                            sizeTag = hasChineseCode ? item.getChineseCode() : item.getSizeLabel();
                        } else if (hasColor() && !hasSize() && colorIndex != -1 && m_colorView.getListData().size() > colorIndex) {
                            MerchandiseColor item = (MerchandiseColor) m_colorView.getListData().get(colorIndex);
                            productTag = item.getProductId();
                        }
                    }
                }
            }

            // Gives each color the sizes whose parent id equals its product id and copies the
            // color's price onto them. For example, sizes with parents A, A, B and colors A, B
            // give A two sizes and B one; a size with a parent matching no color lands in no list.
            List<MerchandiseColor> attachSizesToColors(List<MerchandiseColor> colors) {
                if (colors != null) {
                    for (int i = 0; i < colors.size(); i++) {
                        List<MerchandiseSize> sizes = new ArrayList<>();
                        // A null flat size list leaves every color with an empty size list instead
                        // of failing.
                        for (int j = 0; mDetailMerchandiseSizes != null && j < mDetailMerchandiseSizes.size(); j++) {
                            if (mDetailMerchandiseSizes.get(j).getParentId().equals(colors.get(i).getProductId())) {
                                mDetailMerchandiseSizes.get(j).setPrice(colors.get(i).getPrice());
                                sizes.add(mDetailMerchandiseSizes.get(j));
                            }
                        }
                        colors.get(i).setSizeList(sizes);
                    }
                }
                return colors;
            }

            // With several colors, the color is matched by product id when there are no sizes,
            // otherwise by color name. Its sizes are then matched by size id. Without a color
            // choice, sizes are matched in the flat list. Each match also updates productId.
            void selectCartItemIndices() {
                if (hasColor()) {
                    if (!hasSize()) {
                        for (int i = 0; i < mDetailMerchandiseColors.size(); i++) {
                            if (mDetailMerchandiseColors.get(i).getProductId().equals(mCartItem.getProductId())) {
                                productId = mDetailMerchandiseColors.get(i).getProductId();
                                colorIndex = i;
                                break;
                            }
                        }
                    } else {
                        for (int i = 0; i < mDetailMerchandiseColors.size(); i++) {
                            if (mDetailMerchandiseColors.get(i).getColor().equals(mCartItem.getColor())) {
                                productId = mDetailMerchandiseColors.get(i).getProductId();
                                colorIndex = i;
                                break;
                            }
                        }
                    }

                    // Defaults to the first color when nothing matched, so getSizeDetailList and
                    // the size loop below have a valid index.
                    if (colorIndex == -1) {
                        colorIndex = 0;
                    }
                    // Skipped when the cart item has no size info, leaving sizeIndex at -1 so the
                    // user must pick a size.
                    if (hasSize() && mCartItem.getSizeInfo() != null) {
                        for (int i = 0; i < mDetailMerchandiseColors.get(colorIndex).getSizeList().size(); i++) {
                            if (mDetailMerchandiseColors.get(colorIndex).getSizeList().get(i).getSizeId().equals(mCartItem.getSizeInfo().getSizeId())) {
                                productId = mDetailMerchandiseColors.get(colorIndex).getSizeList().get(i).getProductId();
                                sizeIndex = i;
                                break;
                            }
                        }
                    }
                } else if (hasSize() && mCartItem.getSizeInfo() != null) {
                    // Only reached with fewer than two colors; the index found here is later used
                    // against the first color's size list.
                    for (int i = 0; i < mDetailMerchandiseSizes.size(); i++) {
                        if (mDetailMerchandiseSizes.get(i).getSizeId().equals(mCartItem.getSizeInfo().getSizeId())) {
                            productId = mDetailMerchandiseSizes.get(i).getProductId();
                            sizeIndex = i;
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Update the detail quantity data.
     *
     * @param count Count to check.
     * @param type  0 after an increase, 1 after a decrease, 2 to refresh the buttons.
     */
    private void updateCount(int count, int type) {
        // Finds stock, maximum and minimum for the current selection, then enables the buttons for
        // the proposed count.
        int currentStoreroom = 0, maxBuyCount = 0, minBuyCount = 0;
        switch (getCurrentType()) {
            case TYPE_NULL:
                currentStoreroom = getColorDetailList().get(0).getQty();
                maxBuyCount = getColorDetailList().get(0).getMaxQty();
                minBuyCount = getColorDetailList().get(0).getMinQty();
                // The product's maximum and minimum can be 0. In that case the maximum comes from
                // the item's max sale quantity and the minimum becomes 1.
                if (mCartItem != null) {
                    // If the goods have no maximum, use the item's max sale quantity
                    if (maxBuyCount == 0) {
                        maxBuyCount = mCartItem.getMaxSaleQty();
                    }
                    if (minBuyCount == 0) {
                        minBuyCount = 1;
                    }
                }
                break;
            case TYPE_SIZE:
                // With no size chosen, both buttons are disabled and no limits are checked.
                if (sizeIndex == -1) {
                    m_btnDecrease.setEnabled(false);
                    m_btnIncrease.setEnabled(false);
                    return;
                }
                currentStoreroom = getSizeDetailList().get(sizeIndex).getQty();
                maxBuyCount = getSizeDetailList().get(sizeIndex).getMaxQty();
                minBuyCount = getSizeDetailList().get(sizeIndex).getMinQty();
                break;
            case TYPE_COLOR:
                if (colorIndex == -1) {
                    m_btnDecrease.setEnabled(false);
                    m_btnIncrease.setEnabled(false);
                    return;
                }
                currentStoreroom = getColorDetailList().get(colorIndex).getQty();
                maxBuyCount = getColorDetailList().get(colorIndex).getMaxQty();
                minBuyCount = getColorDetailList().get(colorIndex).getMinQty();
                break;
            case TYPE_ALL:
                if (sizeIndex == -1) {
                    m_btnDecrease.setEnabled(false);
                    m_btnIncrease.setEnabled(false);
                    return;
                }
                currentStoreroom = getSizeDetailList().get(sizeIndex).getQty();
                maxBuyCount = getSizeDetailList().get(sizeIndex).getMaxQty();
                minBuyCount = getSizeDetailList().get(sizeIndex).getMinQty();
                break;
        }

        // The count is the proposed value. TYPE_MODIFY (0) is passed after an increase,
        // TYPE_PURCHASE (1) after a decrease, and 2 for a plain refresh.
        switch (type) {
            case TYPE_MODIFY:
                // Stock is checked before the purchase limit. For example, with shown count 4,
                // stock 5 and maximum 4, pressing increase proposes 5, which is over the maximum,
                // so increase is disabled, the warning appears and the count stays at 4.
                if (count > currentStoreroom) {
                    m_btnIncrease.setEnabled(false);
                    m_tvWarning.setText(mContext.getString(R.string.merchandise_detail_window_stock_warning));
                } else if (count > maxBuyCount) {
                    m_btnIncrease.setEnabled(false);
                    m_tvWarning.setText(
                            mContext.getString(R.string.merchandise_detail_window_count_warning,
                                    maxBuyCount));
                } else {
                    m_btnIncrease.setEnabled(true);
                    m_tvWarning.setText("");
                    // The shown count rises only when the proposed value passed both limits.
                    m_tvCount.setText(String.valueOf(getCurrentCount() + 1));
                }

                if (count < minBuyCount) {
                    m_btnDecrease.setEnabled(false);
                } else {
                    m_btnDecrease.setEnabled(true);
                }
                break;
            case TYPE_PURCHASE:
                // For example, with shown count 2 and minimum 1, decrease proposes 1, which is not
                // below the minimum, so the count becomes 1. The next press proposes 0, which
                // disables decrease and leaves the count at 1.
                if (count > maxBuyCount) {
                    m_btnIncrease.setEnabled(false);
                } else {
                    m_btnIncrease.setEnabled(true);
                    m_tvWarning.setText("");
                }

                if (count < minBuyCount) {
                    m_btnDecrease.setEnabled(false);
                } else {
                    m_btnDecrease.setEnabled(true);
                    m_tvCount.setText(String.valueOf(getCurrentCount() - 1));
                }
                break;
            case 2:
                // Tests one step down from the shown count. For example, count 1 with minimum 1
                // gives 0, which is less than 1, so decrease is disabled.
                if (count - 1 < minBuyCount) {
                    m_btnDecrease.setEnabled(false);
                } else {
                    m_btnDecrease.setEnabled(true);
                }
                if (count > maxBuyCount) {
                    m_btnIncrease.setEnabled(false);
                } else {
                    m_btnIncrease.setEnabled(true);
                }
                m_tvWarning.setText("");
                break;
        }
    }

    /**
     * Get current count of merchandise.
     *
     * @return Count of merchandise.
     */
    private int getCurrentCount() {
        // Parses the count label; text that is not an integer makes Integer.valueOf throw
        // NumberFormatException.
        return Integer.valueOf(m_tvCount.getText().toString());
    }

    @Override
    public void onSelect(View relatedView, Object item, int position) {
        // Taps on out-of-stock sizes are ignored. A valid pick updates the product and size fields
        // and resets the count to 1.
        if (relatedView == m_sizeView) {
            if (getSizeDetailList().get(position).isHasStock()) {
                sizeIndex = position;
                MerchandiseSize merchandise = (MerchandiseSize) item;
                productId = merchandise.getProductId();
                sizeId = merchandise.getSizeId();
                sizeValue = merchandise.getSizeValue();
                // Remembered so a later color change can reselect the same size under the new
                // color.
                sizeTag = hasChineseCode ? merchandise.getChineseCode() : merchandise.getSizeLabel();
                productTag = merchandise.getProductId();
                m_tvCount.setText("1");
                m_tvWarning.setText("");
                updateContentView();
            }
        } else if (relatedView == m_colorView) {
            // Out-of-stock colors are ignored as well.
            if (getColorDetailList().get(position).isHasStock()) {
                colorIndex = position;
                MerchandiseColor item_f = (MerchandiseColor) item;
                // When colors are the only choice, the color's product id is the product and no
                // size applies.
                if (getCurrentType() == TYPE_COLOR) {
                    productId = item_f.getProductId();
                    sizeValue = sizeId = "";
                }

                // A color change clears the size choice and loads that color's sizes before trying
                // to rematch.
                m_sizeView.setIndex(sizeIndex = -1);
                m_sizeView.setData(getSizeDetailList());

                // Reselects the first size whose code or label equals sizeTag, or whose product id
                // equals productTag while in stock. For example, "M" chosen under red is selected
                // again under blue if blue has an "M".
                for (int i = 0; getSizeDetailList() != null && i < getSizeDetailList().size(); i++) {
                    String chineseCode = hasChineseCode ? getSizeDetailList().get(i).getChineseCode() : getSizeDetailList().get(i).getSizeLabel();
                    String productId_f = getSizeDetailList().get(i).getProductId();
                    if ((chineseCode != null && chineseCode.equals(sizeTag)) || (productId_f != null && productId_f.equals(productTag) && getSizeDetailList().get(i).isHasStock())) {
                        m_sizeView.setIndex(sizeIndex = i);
                        m_sizeView.setData(item_f.getSizeList());
                        productId = getSizeDetailList().get(i).getProductId();
                        sizeId = getSizeDetailList().get(i).getSizeId();
                        sizeValue = getSizeDetailList().get(i).getSizeValue();
                        break;
                    }
                }
                updateContentView();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The parent handles its own clicks first; the ids below are then checked here.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.merchandise_cart_confirm_btn) {
            // Purchase mode checks productId first, then a missing color, then a missing size.
            // Each failure shows a toast and returns without dismissing.
            if (mCurrentType == TYPE_PURCHASE) {
                if (mOnItemStatusChangedListener != null) {
                    if (TextUtils.isEmpty(productId)) {
                        ToastUtil.show("请选择尺寸");
                        return;
                    }
                    if (hasColor() && colorIndex == -1) {
                        ToastUtil.show("请选择颜色");
                        return;
                    }
                    if (hasSize() && sizeIndex == -1) {
                        ToastUtil.show("请选择尺寸");
                        return;
                    }
                    // Builds a new cart entry from the chosen product, count and size. The
                    // original product id is passed alongside it.
                    ShoppingCartItem item = new ShoppingCartItem();
                    item.setProductId(productId);//宝贝id
                    item.setCategoryId(mCartItem.getCategoryId());
                    item.setQty(getCurrentCount());
                    ShoppingCartItem.SizeInfo sizeInfo = new ShoppingCartItem.SizeInfo();
                    sizeInfo.setSizeId(sizeId);
                    sizeInfo.setSizeValue(sizeValue);
                    item.setSizeInfo(sizeInfo);
                    mOnItemStatusChangedListener.addWishToCart(item, mCartItem.getProductId());
                }
            } else if (mCurrentType == TYPE_MODIFY) {
                // Modify mode writes the choice straight into the existing cart item.
                mCartItem.setProductId(productId);
                switch (getCurrentType()) {
                    case TYPE_SIZE:
                        if (sizeIndex != -1) {
                            ShoppingCartItem.SizeInfo sizeInfo = new ShoppingCartItem.SizeInfo();
                            MerchandiseSize size = getSizeDetailList().get(sizeIndex);
                            sizeInfo.setSizeId(size.getSizeId());
                            sizeInfo.setSizeValue(size.getSizeValue());
                            sizeInfo.setSizeLabel(size.getSizeLabel());
                            mCartItem.setSizeInfo(sizeInfo);
                            // Stores the Chinese code when the size has one, otherwise the size
                            // id.
                            mCartItem.setSize(TextUtils.isEmpty(size.getChineseCode()) ? size.getSizeId() : size.getChineseCode());
                            mCartItem.setStock(size.getQty());
                        }
                        break;
                    case TYPE_ALL:
                        if (sizeIndex != -1) {
                            ShoppingCartItem.SizeInfo sizeInfo = new ShoppingCartItem.SizeInfo();
                            MerchandiseSize size = getSizeDetailList().get(sizeIndex);
                            sizeInfo.setSizeId(size.getSizeId());
                            sizeInfo.setSizeValue(size.getSizeValue());
                            sizeInfo.setSizeLabel(size.getSizeLabel());
                            mCartItem.setSizeInfo(sizeInfo);
                            mCartItem.setSize(TextUtils.isEmpty(size.getChineseCode()) ? size.getSizeId() : size.getChineseCode());
                            mCartItem.setStock(size.getQty());
                        }
                        mCartItem.setColor(getColorDetailList().get(colorIndex).getColor());
                        mCartItem.setImgUrl(getColorDetailList().get(colorIndex).getProductImageUrl());
                        // The price comes from the chosen color's ItemPrice, with the item's
                        // current price passed in.
                        mCartItem.setPrice(getColorDetailList().get(colorIndex).getItemPrice().getItemPrice(mCartItem.getPrice()));
                        break;
                    case TYPE_COLOR:
                        MerchandiseColor color = getColorDetailList().get(colorIndex);
                        mCartItem.setColor(color.getColor());
                        // Caps the quantity at the color's stock, for example stock 2 and quantity
                        // 5 give 2.
                        mCartItem.setQty(color.getQty() < mCartItem.getQty() ? color.getQty() : mCartItem.getQty());
                        mCartItem.setStock(color.getQty());
                        mCartItem.setImgUrl(color.getProductImageUrl());
                        mCartItem.setPrice(getColorDetailList().get(colorIndex).getItemPrice().getItemPrice(mCartItem.getPrice()));
                        break;
                }
                // Choosing a different variant resets the quantity to 1, overriding any cap set
                // above.
                if (!initId.equals(productId)) {
                    mCartItem.setQty(1);
                }
                if (mOnItemStatusChangedListener != null) {
                    mOnItemStatusChangedListener.onModifyItem(mCartItem);
                }
            }
            // Reached after either confirm flow, including when no listener is set; only the
            // purchase checks above return early.
            dismiss();
        } else if (id == R.id.merchandise_detail_window_decrease_btn) {
            // Decrease proposes one less with TYPE_PURCHASE, which updateCount treats as a
            // decrease.
            updateCount(getCurrentCount() - 1, TYPE_PURCHASE);
        } else if (id == R.id.merchandise_detail_window_increase_btn) {
            // Increase proposes one more with TYPE_MODIFY, which updateCount treats as an
            // increase.
            updateCount(getCurrentCount() + 1, TYPE_MODIFY);
        }
    }
}
