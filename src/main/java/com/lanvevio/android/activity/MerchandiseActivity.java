/*
 * Product detail page. It loads a product by category and product id, shows its image, name, brand
 * and prices, and opens MerchandiseDetailDialog for size and color choice when either buy button
 * is tapped. loadMerchandise is the single loader. It replaces the shared merchandise, size and
 * color state, links each color to its own sizes, rebinds the views and, when asked, reopens the
 * dialog. The public setters and action methods let the dialog side change the selection and
 * trigger a cart add, checkout or upcoming-sale message using the state kept here.
 */
package com.lanvevio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanvevio.android.R;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.dialog.MerchandiseDetailDialog;
import com.lanvevio.android.entity.CheckInfoRoot;
import com.lanvevio.android.entity.Merchandise;
import com.lanvevio.android.entity.MerchandiseColor;
import com.lanvevio.android.entity.MerchandisePrice;
import com.lanvevio.android.entity.MerchandiseSize;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.util.PreferenceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情：按商品编号从服务端取商品信息展示；选尺码弹窗（MerchandiseDetailDialog）回调这里加购物车、立即购买。
 */
@Route(path = "/trade/MerchandiseActivity")
public class MerchandiseActivity extends BaseActivity {

    private ImageView imageView;
    private TextView nameText;
    private TextView brandText;
    private TextView priceText;
    private TextView marketPriceText;

    /**
     * These start as empty strings but become null when the intent lacks the extras, because
     * getStringExtra returns null for a missing key.
     */
    private String categoryId = "";
    private String productId = "";
    private String imageUrl;
    private boolean crossBorder;

    private Merchandise merchandise;
    private final List<MerchandiseSize> sizes = new ArrayList<>();
    private final List<MerchandiseColor> colors = new ArrayList<>();
    /**
     * Indexes into sizes and colors, where -1 means nothing is chosen. onSizeSelected ignores any
     * value outside the list's range.
     */
    private int selectedSizeIndex = -1;
    private int selectedColorIndex = -1;
    private String sizeTag = "";

    @Override
    protected void initIntentParam(Intent intent) {
        super.initIntentParam(intent);
        if (intent != null) {
            categoryId = intent.getStringExtra("intent_extra_category_id");
            productId = intent.getStringExtra("intent_extra_product_id");
            imageUrl = intent.getStringExtra("intent_extra_image_url");
            // crossBorder goes into the detail request. In buyNow it also picks the checkout type
            // and which checkout page opens.
            crossBorder = intent.getBooleanExtra("intent_extra_cross_border", false);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_merchandise);
        imageView = (ImageView) findViewById(R.id.merchandise_image_iv);
        nameText = (TextView) findViewById(R.id.merchandise_name_tv);
        brandText = (TextView) findViewById(R.id.merchandise_brand_tv);
        priceText = (TextView) findViewById(R.id.merchandise_price_tv);
        marketPriceText = (TextView) findViewById(R.id.merchandise_market_price_tv);
        ((Button) findViewById(R.id.merchandise_add_cart_btn)).setOnClickListener(this);
        ((Button) findViewById(R.id.merchandise_buy_now_btn)).setOnClickListener(this);
    }

    @Override
    protected void initToolBar() {
        setToolBar(R.id.toolbar, R.id.toolbar_title, R.string.merchandise_title);
    }

    @Override
    protected void setViewStatus() {
        super.setViewStatus();
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().displayImage(imageUrl, imageView);
        }
        // The first load resets the size choice and does not open the dialog.
        loadMerchandise(productId, true, false);
    }

    /**
     * 取商品信息；换颜色时以该颜色的商品编号重新加载
     */
    public void loadMerchandise(String productId, boolean resetSize, boolean showDialog) {
        // The product id is stored before the request is sent. A later cart add therefore uses the
        // last requested id even if this request fails.
        this.productId = productId;
        RequestDispatcher.sendGet(ApiActions.ApiApp_ProductDetail(categoryId, productId, PreferenceUtils.getUserId(), crossBorder),
                new ResponseListener(this) {
                    @Override
                    public void onJsonResponse(JSONObject response) {
                        super.onJsonResponse(response);
                        // optInt returns 0 when errorNum is missing, so a response without it
                        // counts as success.
                        if (response.optInt("errorNum") == 0) {
                            JSONObject infos = response.optJSONObject("infos");
                            // bindMerchandise and showSelectDialog both return early if
                            // merchandise ends up null.
                            merchandise = Merchandise.CREATOR.getMerchandiseFromJsonObj(infos);
                            sizes.clear();
                            if (infos != null) {
                                List<MerchandiseSize> list = MerchandiseSize.getMerchandiseSizeListFromJsonArray(infos.optJSONArray("size"));
                                if (list != null) {
                                    sizes.addAll(list);
                                }
                                // 选尺码弹窗按颜色取尺码: 每个颜色带上 parentId 为其商品编号的尺码
                                colors.clear();
                                colors.addAll(MerchandiseColor.getMerchandiseColorsFromJsonArray(infos.optJSONArray("colorGroup")));
                                for (MerchandiseColor color : colors) {
                                    List<MerchandiseSize> own = new ArrayList<>();
                                    for (MerchandiseSize size : sizes) {
                                        // A size matches a color only when its parentId equals the
                                        // color's product id, so a size with a null parentId
                                        // matches no color. For example, sizes with parentIds
                                        // "P1", "P1" and "P2" give color P1 two sizes and color P2
                                        // one.
                                        if (color.getProductId().equals(size.getParentId())) {
                                            own.add(size);
                                        }
                                    }
                                    color.setSizeList(own);
                                }
                            }
                            // When resetSize is false, as on a reload that should keep the
                            // selection, the chosen size position survives. A reset sets it back
                            // to -1, meaning no size.
                            if (resetSize) {
                                selectedSizeIndex = -1;
                            }
                            bindMerchandise();
                            // The dialog opens only after the new state is in place, so it
                            // receives the reloaded colors and sizes.
                            if (showDialog) {
                                showSelectDialog();
                            }
                        } else {
                            showToast(response.optString("errorInfo"));
                        }
                    }
                });
    }

    private void bindMerchandise() {
        if (merchandise == null) {
            return;
        }
        nameText.setText(merchandise.getName());
        brandText.setText(merchandise.getBrand());
        priceText.setText("¥" + merchandise.getPrice());
        marketPriceText.setText("¥" + merchandise.getMarketPrice());
    }

    private void showSelectDialog() {
        if (merchandise == null) {
            return;
        }
        // 预售: the dialog shows the deposit it finds under the product id its sizes carry as parentId
        List<MerchandisePrice> prices = new ArrayList<>();
        if (merchandise.isPrepay() && merchandise.getPrepayAmount() != null) {
            List<String> parentIds = new ArrayList<>();
            for (MerchandiseSize size : sizes) {
                // parentIds removes duplicates, so each distinct parent product gets exactly one
                // price entry. For example, sizes with parentIds "P1", "P1" and "P2" give two
                // entries, both carrying the merchandise's single prepay amount. A product that is
                // not prepay passes an empty list.
                if (size.getParentId() != null && !parentIds.contains(size.getParentId())) {
                    parentIds.add(size.getParentId());
                    MerchandisePrice price = new MerchandisePrice();
                    price.setProductId(size.getParentId());
                    price.setPrepayAmount(merchandise.getPrepayAmount());
                    prices.add(price);
                }
            }
        }
        // A new dialog is built on every call from the current lists and indexes, so it reflects
        // the latest load.
        MerchandiseDetailDialog dialog = new MerchandiseDetailDialog();
        dialog.setParams(merchandise, colors, colors, selectedColorIndex, sizes, selectedSizeIndex,
                prices, false, merchandise.isSecKill(), merchandise.isPrepay(), 0);
        dialog.show(getSupportFragmentManager(), "merchandise_select");
    }

    @Override
    public void onClick(View v) {
        // Both buttons only open the selection dialog. The cart and checkout requests are sent
        // only from addToShoppingCart and buyNow.
        if (v.getId() == R.id.merchandise_add_cart_btn || v.getId() == R.id.merchandise_buy_now_btn) {
            showSelectDialog();
        }
    }

    /**
     * 加入购物车
     */
    public void addToShoppingCart(String count, String sizeId, String sizeValue) {
        // Uses the stored productId, which loadMerchandise and setProductId update, rather than a
        // parameter. The count and size values are passed through as strings.
        RequestDispatcher.sendGet(ApiActions.ApiApp_CartAdd(categoryId, productId, count, sizeId, sizeValue),
                new ResponseListener(this) {
                    @Override
                    public void onJsonResponse(JSONObject response) {
                        super.onJsonResponse(response);
                        if (response.optInt("errorNum") == 0) {
                            showToast("已加入购物车");
                            CartCountHelper.updateCartCount();
                        } else {
                            showToast(response.optString("errorInfo"));
                        }
                    }
                });
    }

    /**
     * 立即购买：取该商品的结算信息后进入结算页
     */
    public void buyNow(final String productId, final String count) {
        // Cross-border products are checked out with type 2 and others with type 1. Unlike the
        // cart add, this takes the product id from the argument, not the stored field.
        RequestDispatcher.sendPost(ApiActions.ApiApp_CheckOut(productId, crossBorder ? 2 : 1), new ResponseListener(this) {
            @Override
            public void onJsonResponse(JSONObject response) {
                super.onJsonResponse(response);
                if (response.optInt("errorNum") == 0) {
                    Bundle bundle = new Bundle();
                    // The bundle marks a direct settlement and carries the product id, the
                    // category id under the event key, the quantity, and the checkout response
                    // wrapped as a serializable CheckInfoRoot.
                    bundle.putBoolean("intent_extra_direct_settle", true);
                    bundle.putString("intent_extra_product_id", productId);
                    bundle.putString("intent_extra_event_id", categoryId);
                    bundle.putString("intent_extra_direct_settle_number", count);
                    if (merchandise != null && merchandise.isPrepay()) {
                        // 预售: the checkout's deposit stage
                        bundle.putString("intent_extra_direct_settle_checkout_type", "3");
                    }
                    bundle.putSerializable("intent_extra_serializable_object", new CheckInfoRoot(response));
                    // The same crossBorder flag that chose the checkout type decides which
                    // checkout page opens.
                    if (crossBorder) {
                        ActivityRouter.openCheckoutCrossBorder(MerchandiseActivity.this, bundle);
                    } else {
                        ActivityRouter.openCheckoutNormal(MerchandiseActivity.this, bundle);
                    }
                } else {
                    showToast(response.optString("errorInfo"));
                }
            }
        });
    }

    /**
     * 商品尚未开售
     */
    public void handleUpcoming() {
        // Falls back to a generic message when there is no merchandise or no upcoming date.
        // Otherwise the date string is inserted exactly as received.
        showToast(merchandise == null || TextUtils.isEmpty(merchandise.getUpcomingDate())
                ? "商品即将开售" : "商品将于" + merchandise.getUpcomingDate() + "开售");
    }

    /**
     * These setters only change stored state and never refresh a view. The price line shows a
     * newly chosen size only after onSizeSelected runs.
     */
    public void setSelectedSizeIndex(int sizeIndex) {
        selectedSizeIndex = sizeIndex;
    }

    public void setSelectedColorIndex(int colorIndex) {
        selectedColorIndex = colorIndex;
    }

    public void setSizeTag(String sizeTag) {
        this.sizeTag = sizeTag;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void onSizeSelected() {
        // Ignores -1 and any index past the end. For example, with three sizes, index 2 shows the
        // price followed by the third size's value, while index 3 changes nothing.
        if (selectedSizeIndex >= 0 && selectedSizeIndex < sizes.size()) {
            priceText.setText("¥" + merchandise.getPrice() + " " + sizes.get(selectedSizeIndex).getSizeValue());
        }
    }

    public void updateSizeIndex(int sizeIndex) {
        selectedSizeIndex = sizeIndex;
    }
}
