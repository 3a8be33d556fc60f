/*
 * Base popup for choosing and adding a product, holding the views of one inflated layout for
 * subclasses to fill in. Each constructor first builds image options that cache in memory and on
 * disk, then calls initViews. initViews inflates the layout and stores each child view in a
 * protected field. onClick dismisses the popup when the close button, the content block or the
 * head block is clicked; a click on the image does nothing.
 */
package com.lanvevio.android.view.popupwindow;

import com.lanvevio.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvevio.android.view.NestedGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class BaseShoppingCartPopupWindow extends PopupWindow implements
		View.OnClickListener {

	/**
	 * Root of the inflated layout; every view field below is looked up inside it.
	 */
	protected View popupView;

	/**
	 * Set by initViews, not by the constructors, so an override of initViews must set it itself or
	 * call the superclass version.
	 */
	protected Context context;

	protected ImageView productImage;

	protected ImageButton closeButton;
	protected View headBlock;
	protected LinearLayout contentBlock;

	protected TextView priceText;
	protected TextView tariffText;
	protected TextView selectContentText;
	protected TextView deliveryText;
	protected TextView colorTitleText;

	protected NestedGridView colorGridView;
	protected View colorSplineView;

	/**
	 * Options for loading product images, cached in memory and on disk; subclasses pass them to
	 * the image loader.
	 */
	protected DisplayImageOptions imageOptions;

	protected LinearLayout countLayout;
	protected Button decreaseButton;
	protected Button increaseButton;
	protected TextView countText;
	/**
	 * Like the fields below, these are the views found by id in initViews and stay null if the
	 * layout lacks that id.
	 */
	protected TextView warningText;

	protected TextView sizeTitleText;
	protected TextView sizeBrandCodeText;
	protected NestedGridView sizeGridView;
	protected View sizeSplineView;

	/**
	 * Selected count and available stock; this class never reads or writes them, so subclasses
	 * keep their values.
	 */
	protected int quantity;
	protected int stockCount;

	protected LinearLayout bottomLayout;
	protected ImageButton shoppingBagButton;
	protected TextView shoppingBagCountText;
	protected Button addToBagButton;

	protected LinearLayout cartBottomLayout;
	protected Button cartConfirmButton;

	/**
	 * These start as empty strings rather than null, so code can use them before assigning them.
	 */
	protected String titleText = "";
	protected String subtitleText = "";
	protected String hintText = "";

	/**
	 * Builds imageOptions before initViews, so an overriding initViews can already use them.
	 */
	public BaseShoppingCartPopupWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.imageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.build();
		initViews(context);
	}

	public BaseShoppingCartPopupWindow(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.imageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true).build();
		initViews(context);
	}

	/**
	 * Runs from the constructor, so in a subclass override the subclass's own field initializers
	 * have not run yet.
	 */
	protected void initViews(Context context) {
		this.context = context;
		// Inflated with a null root, so the layout is not attached to any parent and the root's
		// layout params are not resolved against one.
		this.popupView = LayoutInflater.from(context).inflate(
				R.layout.popwindow_merchandise_detail, null);
		
		this.headBlock = this.popupView.findViewById(R.id.merchandise_detail_window_head_block_layout);
		this.productImage = (ImageView) this.popupView
				.findViewById(R.id.merchandise_detail_window_image_iv);
		this.contentBlock=(LinearLayout)this.popupView.findViewById(R.id.merchandise_detail_window_block_layout);
		this.priceText = (TextView) this.popupView
				.findViewById(R.id.merchandise_detail_window_price_tv);
		this.tariffText = (TextView) this.popupView
				.findViewById(R.id.merchandise_detail_window_tariff_tv);
		this.selectContentText = (TextView) this.popupView
				.findViewById(R.id.merchandise_detail_window_select_content_tv);
		this.closeButton = (ImageButton) this.popupView
				.findViewById(R.id.merchandise_detail_window_close_btn);

		this.deliveryText = (TextView) this.popupView
				.findViewById(R.id.merchandise_detail_window_delivery_tv);
		this.colorTitleText = (TextView) this.popupView
				.findViewById(R.id.merchandise_detail_color_title_tv);

		this.countLayout = (LinearLayout) this.popupView
				.findViewById(R.id.merchandise_detail_window_count_layout);
		this.decreaseButton = (Button) this.popupView
				.findViewById(R.id.merchandise_detail_window_decrease_btn);
		this.increaseButton = (Button) this.popupView
				.findViewById(R.id.merchandise_detail_window_increase_btn);
		this.countText = (TextView) this.popupView
				.findViewById(R.id.merchandise_detail_window_count_tv);
		this.warningText = (TextView) this.popupView
				.findViewById(R.id.merchandise_detail_window_warning_tv);

		this.colorGridView = (NestedGridView) this.popupView
				.findViewById(R.id.merchandise_detail_select_color_grid_view);
		this.colorSplineView = this.popupView
				.findViewById(R.id.merchandise_detail_select_color_spline);
		this.sizeTitleText = (TextView) this.popupView
				.findViewById(R.id.merchandise_detail_size_title_tv);
		this.sizeBrandCodeText = (TextView) this.popupView
				.findViewById(R.id.merchandise_select_size_brand_code_tv);
		this.sizeGridView = (NestedGridView) this.popupView
				.findViewById(R.id.merchandise_detail_select_size_grid_view);
		this.sizeSplineView = this.popupView
				.findViewById(R.id.merchandise_detail_select_size_spline);

		this.bottomLayout = (LinearLayout) this.popupView
				.findViewById(R.id.merchandise_detail_bottom_layout);
		this.shoppingBagButton = (ImageButton) this.popupView
				.findViewById(R.id.merchandise_detail_shopping_bag_btn);
		this.shoppingBagCountText = (TextView) this.popupView
				.findViewById(R.id.merchandise_detail_shopping_bag_count_tv);
		this.addToBagButton = (Button) this.popupView
				.findViewById(R.id.merchandise_detail_add_shopping_bag_btn);

		this.cartBottomLayout = (LinearLayout) this.popupView
				.findViewById(R.id.merchandise_cart_bottom_layout);
		this.cartConfirmButton = (Button) this.popupView
				.findViewById(R.id.merchandise_cart_confirm_btn);

	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		// The close button, the content block and the head block around the content each close the
		// popup, so a tap on those areas works like the close button.
		if (viewId == R.id.merchandise_detail_window_close_btn||viewId==R.id.merchandise_detail_window_block_layout
			||viewId==R.id.merchandise_detail_window_head_block_layout) {
			dismiss();
		} else if (viewId == R.id.merchandise_detail_window_image_iv) {
		}
	}

}
