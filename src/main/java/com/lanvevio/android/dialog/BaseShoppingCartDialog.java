/*
 * Base for a bottom popup that picks product color, size and quantity and offers confirm and buy
 * buttons. onCreateContentView inflates the layout. initView then binds every widget and pushes
 * the stored color and size indexes into the two SizeColorView pickers. setContentViewStates
 * registers this object as the click and selection listener, so it must run after the view exists.
 * Here onClick only handles dismissal; the update methods and onSelect are empty hooks for
 * subclasses. quoteContent and checkEmpty build selection text from string resources.
 */
package com.lanvevio.android.dialog;

import com.lanvevio.android.R;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.base.AppDelegate;
import com.lanvevio.android.view.SizeColorView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.jetbrains.annotations.Nullable;

public class BaseShoppingCartDialog extends PopupDialogFragment implements View.OnClickListener,SizeColorView.OnSelectListener{

    /**
     * Starts at 0x1000, with the other three offset by 1 to 3, so these four codes never collide
     * with the 0–2 quantity codes below.
     */
    protected static final int TYPE_NULL = 0x1000;
    protected static final int TYPE_COLOR = TYPE_NULL + 1;
    protected static final int TYPE_SIZE = TYPE_NULL + 2;
    protected static final int TYPE_ALL = TYPE_NULL + 3;

    /**
     * The pickers receive these only inside initView. Set them before the view is created; after
     * that, call setIndex on the pickers directly.
     */
    protected int colorIndex;
    protected int sizeIndex;

    protected final static int TYPE_INCREASE = 0;
    protected final static int TYPE_DECREASE = 1;
    protected final static int TYPE_UPDATE = 2;

    protected String productId = "";

    // 选中的sizeid
    protected String sizeId = "";
    protected String sizeValue = "";
    protected ImageView m_ivImage;

    protected TextView m_tvPrice;
    protected TextView m_tvTariff;
    protected TextView m_tvPricePrefix;
    protected TextView m_tvSelected;
    protected TextView m_tvDelivery;
    protected TextView m_tvColorTitle;
    protected TextView m_tvCount;
    protected TextView m_tvPrepayTip;

    protected View m_vPrice_spilt;

    protected RelativeLayout m_llCountLayout;
    protected LinearLayout m_llOperationLayout;

    protected RelativeLayout layout_size;

    protected Button m_btnDecrease;
    protected Button m_btnIncrease;
    protected Button m_btnConfirm;
    protected Button m_btnBuy;

    protected LinearLayout layout_trans_top;
    protected LinearLayout layout_price;
    protected RelativeLayout layout_top;
    protected ImageButton m_btnClose;
    protected TextView m_tvSizeCountry;
    protected SizeColorView m_sizeView;
    protected SizeColorView m_colorView;
    protected TextView m_tvWarning;

    protected TextView m_tvBrandSize;

    protected LinearLayout m_llCartBottomLayout;
    protected DisplayImageOptions mOptions;

    protected View contentView;
    protected Context mContext;

    public BaseShoppingCartDialog() {
        super();
        // Built once per instance and caches images both in memory and on disk.
        mOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate so the style is in place before the content view is built.
        setStyle(0, R.style.BottomShoppingDialog);
    }

    @Override
    public
    @Nullable
    View onCreateContentView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached by the fragment, not by the
        // inflater.
        contentView = inflater.inflate(R.layout.dialog_merchandisedetail, container, false);
        initView();
        return contentView;
    }

    protected void initView() {
        // getActivity is null while the fragment is detached, so mContext is only meaningful after
        // the view has been created.
        mContext = getActivity();
        m_ivImage = (ImageView) contentView.findViewById(R.id.merchandise_detail_window_image_iv);

        m_tvPricePrefix = (TextView) contentView.findViewById(R.id.merchandise_detail_window_price_prefix_tv);
        m_tvPrice = (TextView) contentView.findViewById(R.id.merchandise_detail_window_price_tv);
        m_tvTariff = (TextView) contentView.findViewById(R.id.merchandise_detail_window_tariff_tv);
        m_tvSelected = (TextView) contentView.findViewById(R.id.merchandise_detail_window_select_content_tv);
        m_btnClose = (ImageButton) contentView.findViewById(R.id.merchandise_detail_window_close_btn);
        m_tvDelivery = (TextView) contentView.findViewById(R.id.merchandise_detail_window_delivery_tv);
        m_tvColorTitle = (TextView) contentView.findViewById(R.id.merchandise_detail_color_title_tv);

        m_vPrice_spilt = contentView.findViewById(R.id.price_spilt);

        m_llCountLayout = (RelativeLayout) contentView.findViewById(R.id.merchandise_detail_window_count_layout);
        m_llOperationLayout = (LinearLayout) contentView.findViewById(R.id.merchandise_detail_window_operation_layout);
        m_btnDecrease = (Button) contentView.findViewById(R.id.merchandise_detail_window_decrease_btn);
        m_btnIncrease = (Button) contentView.findViewById(R.id.merchandise_detail_window_increase_btn);
        m_tvCount = (TextView) contentView.findViewById(R.id.merchandise_detail_window_count_tv);
        m_tvWarning = (TextView) contentView.findViewById(R.id.merchandise_detail_window_warning_tv);
        layout_trans_top = (LinearLayout) contentView.findViewById(R.id.layout_trans_top);
        layout_price = (LinearLayout) contentView.findViewById(R.id.layout_price);
        layout_top = (RelativeLayout) contentView.findViewById(R.id.layout_top);
        m_tvSizeCountry = (TextView) contentView.findViewById(R.id.merchandise_detail_size_title_tv);
        m_tvBrandSize = (TextView) contentView.findViewById(R.id.merchandise_select_size_brand_code_tv);
        layout_size = (RelativeLayout) contentView.findViewById(R.id.layout_size);
        m_llCartBottomLayout = (LinearLayout) contentView.findViewById(R.id.merchandise_cart_bottom_layout);
        m_btnConfirm = (Button) contentView.findViewById(R.id.merchandise_cart_confirm_btn);
        m_btnBuy = (Button) contentView.findViewById(R.id.merchandise_detail_buy);


        m_sizeView = (SizeColorView) contentView.findViewById(R.id.merchandise_detail_select_layout_size);
        m_colorView = (SizeColorView) contentView.findViewById(R.id.merchandise_detail_select_layout_color);
        // Applying the stored indexes here makes a recreated view show the previous selection.
        m_colorView.setIndex(colorIndex);
        m_sizeView.setIndex(sizeIndex);
        m_tvPrepayTip = (TextView) contentView.findViewById(R.id.merchandise_detail_window_prepay_count_tip_tv);
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        // Taps on the close button or on the blank areas around the sheet dismiss it. Only ids
        // whose views have this object as their listener reach this code.
        if (id == R.id.merchandise_detail_window_close_btn
                || id == R.id.merchandise_detail_window_block_layout
                || id == R.id.layout_trans_top
                || id == R.id.merchandise_detail_window_head_block_layout) {
            this.dismiss();
        } else if (id == R.id.merchandise_detail_window_image_iv) {
        }
    }

    protected String quoteContent(String skuName) {
        String result = "";
        // A null or empty name yields an empty string, so callers can append the result
        // unconditionally.
        if (TextUtils.isEmpty(skuName)) {
            return result;
        }
        // The leading space separates the quoted name from text it is appended to.
        result = " " + AppDelegate.app.getString(R.string.common_quote, skuName);

        return result;
    }

    protected String checkEmpty(String sizeValue) {
        String result = sizeValue;
        // sizeValue must not be null because trim is called on it. A whitespace-only value such as
        // "  " counts as empty and is replaced by the select prompt.
        if (TextUtils.isEmpty(sizeValue.trim())) {
            result = AppDelegate.app.getString(R.string.merchandise_detail_window_select_prompt);
        }
        return result;
    }

    public void updateView() {

    }

    public void updateContentView() {

    }

    public void updateSizeColor() {

    }

    /**
     * Every listener is this object, so all of these events arrive at onClick or onSelect. Calling
     * this before initView has bound the views throws NullPointerException.
     */
    public void setContentViewStates() {
        m_btnClose.setOnClickListener(this);

        m_btnDecrease.setOnClickListener(this);
        m_btnIncrease.setOnClickListener(this);

        m_ivImage.setOnClickListener(this);
        m_btnConfirm.setOnClickListener(this);
        m_btnBuy.setOnClickListener(this);

        m_sizeView.setOnSelectClick(this);
        m_colorView.setOnSelectClick(this);

        layout_trans_top.setOnClickListener(this);
    }

    @Override
    public void onSelect(View v, Object obj, final int index) {
    }
}
