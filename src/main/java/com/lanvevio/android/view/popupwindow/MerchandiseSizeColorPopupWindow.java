/*
 * Lets the user pick color, size and quantity for a product and then either adds a new cart item
 * or rewrites an existing one, depending on actionMode. It works on state inherited from
 * BaseShoppingCartPopupWindow: titleText is used as the product id, subtitleText and hintText as
 * the size id and value, stockCount as the index of the chosen size (-1 for none), and countText
 * holds the quantity as text. getSelectionMode decides from the colors and sizes lists which
 * checks and updates apply. adjustQuantity keeps the plus and minus buttons and the warning text
 * in line with stock and sale limits.
 */
package com.lanvevio.android.view.popupwindow;

import android.text.TextUtils;
import android.view.View;

import com.lanvevio.android.common.R;
import com.lanvevio.android.entity.MerchandiseColor;
import com.lanvevio.android.entity.MerchandiseSize;
import com.lanvevio.android.entity.ShoppingCartItem;
import com.lanvevio.android.fragment.ShoppingCartFragment;
import com.lanvevio.android.util.ToastUtil;

import java.util.List;

/**
 * 商品弹窗(尺寸/颜色/加购)
 */
public class MerchandiseSizeColorPopupWindow extends BaseShoppingCartPopupWindow {
    /**
     * sizes only decides the selection mode; the size entries themselves are read from the colors'
     * own size lists.
     */
    private List<MerchandiseSize> sizes;
    private List<MerchandiseColor> colors;
    /**
     * 1 means add to cart and 0 means modify the existing cart item; any other value makes the
     * confirm button just dismiss.
     */
    private int actionMode;
    /**
     * The existing cart item: add mode reads its category and product id, while modify mode
     * changes it in place.
     */
    private ShoppingCartItem cartItem;
    private ShoppingCartFragment.OnItemStatusChangedListener resultListener;
    /**
     * Direction codes for adjustQuantity, which also accepts 2 to refresh button states only.
     */
    private static final int CART_ITEM_DECREASE = 1;
    private static final int CART_ITEM_INCREASE = 0;
    /**
     * Distinct codes returned by getSelectionMode and compared in the switches below.
     */
    private static final int MODE_NONE = 4096;
    private static final int MODE_ONLY_COLOR = 4097;
    private static final int MODE_ONLY_SIZE = 4098;
    private static final int MODE_COLOR_AND_SIZE = 4099;
    private String originalProductId;
    /**
     * Index into colors of the picked color, -1 while none is picked.
     */
    private int colorSelectedIndex = -1;

    private boolean hasColors() {
        // A single color counts as no color choice; two or more are needed.
        return colors != null && colors.size() >= 2;
    }

    private boolean hasSizes() {
        return sizes != null && !sizes.isEmpty();
    }

    private List<MerchandiseSize> getSizesForSelectedColor() {
        // With a real color choice, sizes come from the picked color, so colorSelectedIndex must
        // be set; otherwise they come from the first color, so colors must be non-empty.
        if (hasColors()) {
            return colors.get(colorSelectedIndex).getSizeList();
        } else {
            return colors.get(0).getSizeList();
        }
    }

    private List<MerchandiseColor> getColors() {
        return colors;
    }

    public int getSelectionMode() {
        // Examples: 3 colors and 2 sizes give MODE_COLOR_AND_SIZE; 1 color and 4 sizes give
        // MODE_ONLY_SIZE; 3 colors and no sizes give MODE_ONLY_COLOR; 1 color and no sizes give
        // MODE_NONE.
        if (hasColors() && hasSizes()) {
            return MODE_COLOR_AND_SIZE;
        } else if (hasSizes()) {
            return MODE_ONLY_SIZE;
        } else if (hasColors()) {
            return MODE_ONLY_COLOR;
        } else {
            return MODE_NONE;
        }
    }

    protected MerchandiseSizeColorPopupWindow() {
        super(null, null);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, then this one handles confirm and the quantity buttons.
        super.onClick(v);
        if (v.getId() == R.id.merchandise_cart_confirm_btn) {
            // 1: 加入购物车
            if (actionMode == 1) {
                if (resultListener != null) {
                    // Checks run in order: no product id, then a missing color when colors offer a
                    // choice, then a missing size when sizes exist; the first failure shows a
                    // toast and leaves the popup open.
                    if (TextUtils.isEmpty(titleText)) {
                        ToastUtil.showToast("请选择尺寸");
                        return;
                    }
                    if (hasColors() && colorSelectedIndex == -1) {
                        ToastUtil.showToast("请选择颜色");
                        return;
                    }
                    if (hasSizes() && stockCount == -1) {
                        ToastUtil.showToast("请选择尺寸");
                        return;
                    }
                    // A new item that shadows the field; this.cartItem below still means the
                    // existing cart item.
                    ShoppingCartItem cartItem = new ShoppingCartItem();
                    cartItem.setProductId(titleText);
                    cartItem.setCategoryId(this.cartItem.getCategoryId());
                    cartItem.setQty(getQuantity());

                    ShoppingCartItem.SizeInfo sizeInfo = new ShoppingCartItem.SizeInfo();
                    sizeInfo.setSizeId(subtitleText);
                    sizeInfo.setSizeValue(hintText);
                    cartItem.setSizeInfo(sizeInfo);
                    resultListener.addWishToCart(cartItem, this.cartItem.getProductId());
                }
            // 0: 修改购物车商品
            } else if (actionMode == 0) {
                // Captured before the product id is overwritten, so the check after the switch can
                // tell whether the product changed.
                originalProductId = cartItem.getProductId();
                cartItem.setProductId(titleText);
                switch (getSelectionMode()) {
                    case MerchandiseSizeColorPopupWindow.MODE_ONLY_COLOR:
                        MerchandiseColor merchandiseColor = getColors().get(colorSelectedIndex);
                        cartItem.setColor(merchandiseColor.getColor());
                        // Quantity is capped at the color's stock: stock 2 with quantity 5 gives
                        // 2, and stock 8 with quantity 5 keeps 5.
                        cartItem.setQty(merchandiseColor.getQty() < cartItem.getQty() ? merchandiseColor.getQty() : cartItem.getQty());
                        cartItem.setStock(merchandiseColor.getQty());
                        //手动设置购物车图片
                        cartItem.setImgUrl(colors.get(colorSelectedIndex).getProductImageUrl());
                        break;
                    case MerchandiseSizeColorPopupWindow.MODE_ONLY_SIZE:
                        // Without a picked size only the product id changes; size info, size and
                        // stock keep their old values.
                        if (stockCount != -1) {
                            //reset sizeInfo
                            ShoppingCartItem.SizeInfo sizeInfo = new ShoppingCartItem.SizeInfo();
                            MerchandiseSize merchandiseSize = getSizesForSelectedColor().get(stockCount);
                            sizeInfo.setSizeId(merchandiseSize.getSizeId());
                            sizeInfo.setSizeValue(merchandiseSize.getSizeValue());
                            sizeInfo.setSizeLabel(merchandiseSize.getSizeLabel());
                            cartItem.setSizeInfo(sizeInfo);

                            //reset size
                            cartItem.setSize(TextUtils.isEmpty(merchandiseSize.getChineseCode()) ? merchandiseSize.getSizeId()
                                    : merchandiseSize.getChineseCode());
                            //reset stock
                            cartItem.setStock(merchandiseSize.getQty());
                        }
                        break;
                    case MerchandiseSizeColorPopupWindow.MODE_COLOR_AND_SIZE:
                        if (stockCount != -1) {
                            //reset sizeInfo
                            ShoppingCartItem.SizeInfo sizeInfo = new ShoppingCartItem.SizeInfo();
                            MerchandiseSize merchandiseSize = getSizesForSelectedColor().get(stockCount);
                            sizeInfo.setSizeId(merchandiseSize.getSizeId());
                            sizeInfo.setSizeValue(merchandiseSize.getSizeValue());
                            sizeInfo.setSizeLabel(merchandiseSize.getSizeLabel());
                            cartItem.setSizeInfo(sizeInfo);

                            //reset size
                            cartItem.setSize(TextUtils.isEmpty(merchandiseSize.getChineseCode()) ? merchandiseSize.getSizeId()
                                    : merchandiseSize.getChineseCode());
                            //reset stock
                            cartItem.setStock(merchandiseSize.getQty());
                        }
                        // Color and image are updated even when no size is picked.
                        cartItem.setColor(getColors().get(colorSelectedIndex).getColor());
                        //手动设置购物车图片
                        cartItem.setImgUrl(colors.get(colorSelectedIndex).getProductImageUrl());
                        break;
                }
                // Changing to a different product resets the quantity to 1.
                if (!originalProductId.equals(titleText)) {
                    cartItem.setQty(1); //更新属性之后重置数量
                }
                // The item is already modified by this point, so a null listener still leaves the
                // changes on cartItem.
                if (resultListener != null) {
                    resultListener.onModifyItem(cartItem);
                }
            }
            // Reached by both modes once validation passes; a failed check returned before this.
            dismiss();
        } else if (v.getId() == R.id.merchandise_detail_window_decrease_btn) {
            // The target quantity is passed; adjustQuantity writes the new count only if the
            // limits allow it.
            adjustQuantity(getQuantity() - 1, CART_ITEM_DECREASE);
        } else if (v.getId() == R.id.merchandise_detail_window_increase_btn) {
            adjustQuantity(getQuantity() + 1, CART_ITEM_INCREASE);
        }
    }

    private int getQuantity() {
        // countText must hold an integer; any other text makes Integer.valueOf throw
        // NumberFormatException.
        return Integer.valueOf(countText.getText().toString());
    }

    /**
     * quantity is the target count for increase and decrease, and the current count for mode 2.
     */
    private void adjustQuantity(int quantity, int enableDecreaseAndIncrease) {
        int stockQuantity = 0; //库存
        int maxQty = 0;
        int minQty = 0;
        // First gathers stock, max and min for the current choice; if the needed choice is
        // missing, both buttons are disabled and nothing else changes.
        switch (getSelectionMode()) {
            case MODE_ONLY_COLOR:
                if (this.colorSelectedIndex == -1) {
                    decreaseButton.setEnabled(false);
                    increaseButton.setEnabled(false);
                    return;
                }
                stockQuantity = getColors().get(this.colorSelectedIndex).getQty();
                maxQty = getColors().get(this.colorSelectedIndex).getMaxQty();
                minQty = getColors().get(this.colorSelectedIndex).getMinQty();
                break;
            case MODE_ONLY_SIZE:
                if (this.stockCount == -1) {
                    decreaseButton.setEnabled(false);
                    increaseButton.setEnabled(false);
                    return;
                }
                stockQuantity = getSizesForSelectedColor().get(this.stockCount).getQty();
                maxQty = getSizesForSelectedColor().get(this.stockCount).getMaxQty();
                minQty = getSizesForSelectedColor().get(this.stockCount).getMinQty();
                break;
            case MODE_COLOR_AND_SIZE:
                if (this.stockCount == -1) {
                    decreaseButton.setEnabled(false);
                    increaseButton.setEnabled(false);
                    return;
                }
                stockQuantity = getSizesForSelectedColor().get(this.stockCount).getQty();
                maxQty = getSizesForSelectedColor().get(this.stockCount).getMaxQty();
                minQty = getSizesForSelectedColor().get(this.stockCount).getMinQty();
                break;
            case MODE_NONE:
                // With no color or size choice, the limits come from the first color.
                stockQuantity = getColors().get(0).getQty();
                maxQty = getColors().get(0).getMaxQty();
                minQty = getColors().get(0).getMinQty();
                //未设置可售数量时，最大数量取购物车商品的最大可售数量，最小数量取1
                if (cartItem != null) {
                    if (maxQty == 0) {
                        maxQty = cartItem.getMaxSaleQty();
                    }
                    if (minQty == 0) {
                        minQty = 1;
                    }
                }
                break;
        }

        switch (enableDecreaseAndIncrease) {
            // Stock is checked before the sale maximum, so the stock warning wins when both are
            // exceeded. Example: count 3, stock 3, max 5 gives target 4 > 3, so plus disables and
            // the count stays 3; count 2, stock 10, max 5 gives target 3 and the count becomes 3.
            case CART_ITEM_INCREASE:
                if (quantity > stockQuantity) {
                    increaseButton.setEnabled(false);
                    warningText.setText(context.getString(R.string.merchandise_detail_window_stock_warning));
                } else if (quantity > maxQty) {
                    increaseButton.setEnabled(false);
                    warningText.setText(context.getString(R.string.merchandise_detail_window_count_warning, maxQty));
                } else {
                    increaseButton.setEnabled(true);
                    warningText.setText("");
                    //增加数量
                    countText.setText(String.valueOf(getQuantity() + 1));
                }
                if (quantity < minQty) {
                    decreaseButton.setEnabled(false);
                } else {
                    decreaseButton.setEnabled(true);
                }
                break;
            case CART_ITEM_DECREASE:
                // Decrease only compares against maxQty to re-enable plus; stock is not rechecked.
                if (quantity > maxQty) {
                    increaseButton.setEnabled(false);
                } else {
                    increaseButton.setEnabled(true);
                    warningText.setText("");
                }
                // Example with min 1: count 2 gives target 1, which is not below 1, so the count
                // becomes 1; count 1 gives target 0, so minus disables and the count stays
                // unchanged.
                if (quantity < minQty) {
                    decreaseButton.setEnabled(false);
                } else {
                    decreaseButton.setEnabled(true);
                    //减少数量
                    countText.setText(String.valueOf(getQuantity() - 1));
                }
                break;
            case 2: //只更新按钮状态，不改变数量
                // Here quantity is the current count, so minus disables when one less would fall
                // under minQty; the count itself is never changed.
                if (quantity - 1 < minQty) {
                    decreaseButton.setEnabled(false);
                } else {
                    decreaseButton.setEnabled(true);
                }
                if (quantity > maxQty) {
                    increaseButton.setEnabled(false);
                } else {
                    increaseButton.setEnabled(true);
                }
                warningText.setText("");
                break;
            default:
                break;
        }
    }
}
