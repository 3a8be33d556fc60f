/*
 * Extends the base filter screen with price-range entry, reading price bounds and section enable
 * flags from the intent. Typed prices are checked against a 0 to 1000000 range before use, with a
 * toast explaining any rejection.
 */
package com.lanvevio.android.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 筛选页面, 含价格区间校验
 */
public class BaseFilterAllActivity extends BaseFilterActivity {

    protected TextView priceTitleText;
    protected RelativeLayout priceRangeContainer;
    protected LinearLayout brandFilterPanel;
    protected ImageView brandIconView;
    protected TextView brandCountText;
    protected RelativeLayout categoryRow;
    protected RelativeLayout categoryPanel;
    protected RelativeLayout sizePanel;
    protected LayoutInflater layoutInflater;
    protected String minPrice;
    protected String maxPrice;
    protected boolean priceEnabled;
    protected boolean brandEnabled;
    protected boolean categoryEnabled;
    protected boolean sizeEnabled;
    protected boolean chineseEnabled;
    protected ListView sizeListView;
    protected View footerView;
    protected EditText minPriceInput;
    protected EditText maxPriceInput;
    protected LinearLayout brandPanel;
    protected ImageView brandArrowIcon;
    protected TextView sizeTitleText; // 标题
    protected RelativeLayout sizeRow;
    protected LinearLayout categoryPanelTop;
    protected ImageView categoryIconView;
    protected LinearLayout categoryPanelView;
    protected RelativeLayout chinesePanel;
    protected String brandSelectedStr;
    protected String categorySelectedStr;
    protected String chineseSelectedStr;
    protected String sourceView;


    @Override
    protected void initIntentParam(final Intent intent) {
        // The parent fills the shared filter fields first. The section flags stay false, meaning
        // hidden, when their extras are absent.
        super.initIntentParam(intent);
        if (intent != null) {
            minPrice = intent.getStringExtra("intent_extra_filter_min_price");
            maxPrice = intent.getStringExtra("intent_extra_filter_max_price");
            brandEnabled = intent.getBooleanExtra("intent_extra_filter_brand_enable", false); // 默认false不显示
            categoryEnabled = intent.getBooleanExtra("intent_extra_filter_category_enable", false);
            sizeEnabled = intent.getBooleanExtra("intent_extra_filter_size_enable", false);
        }
    }

    // 价格须在 0-1000000 之间，且最低价不高于最高价
    protected boolean isPriceRangeValid() {
        // Returns false and shows a toast on any rejection, so callers only need the boolean.
        boolean isValid = false;
        try {
            // An empty box falls back to the widest bound, so leaving both boxes empty passes.
            long hasMinPrice = 0;
            long hasMaxPrice = 1000000;
            // The emptiness check is on the untrimmed text. A box holding only spaces passes this
            // check, trims to "", and makes Long.valueOf throw, which lands in the catch.
            if (!TextUtils.isEmpty(minPriceInput.getText().toString())) {
                hasMinPrice = Long.valueOf(minPriceInput.getText().toString().trim());
            }
            if (!TextUtils.isEmpty(maxPriceInput.getText().toString())) {
                hasMaxPrice = Long.valueOf(maxPriceInput.getText().toString().trim());
            }
            // For example, min 800 and max 200 pass the range test but fail the ordering test, so
            // price_tip2 is shown. Min -5 fails the range test, so price_tip is shown. Min 500
            // with an empty max passes.
            if (hasMinPrice >= 0 && hasMinPrice <= 1000000 && hasMaxPrice >= 0 && hasMaxPrice <= 1000000) {
                if (hasMinPrice <= hasMaxPrice) {
                    isValid = true;
                } else {
                    showToast(getString(com.lanvevio.android.res.R.string.price_tip2));
                }
            } else {
                showToast(getString(com.lanvevio.android.res.R.string.price_tip));
            }
        } catch (NumberFormatException e) {
            showToast(getString(com.lanvevio.android.res.R.string.price_tip));
        }
        return isValid;
    }

    /**
     * Null or empty counts as valid. There is no catch here, so non-numeric text throws
     * NumberFormatException to the caller.
     */
    protected boolean isPriceValid(String price) {
        boolean isValid = true;
        if (!TextUtils.isEmpty(price)) {
            long hasPrice = Long.valueOf(price.trim());
            if (hasPrice < 0 || hasPrice > 1000000) {
                isValid = false;
            }
        }
        return isValid;
    }


    /**
     * The three callbacks carry no arguments, so a listener learns only which section changed, not
     * what was chosen.
     */
    public interface FilterCallback {

        void onBrandSelected();

        void onCategorySelected();

        void onSizeSelected();

    }


}
