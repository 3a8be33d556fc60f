/*
 * Binds the header of one package in an order detail screen. The top margin is larger for the
 * first package, and a title is built from the package's so-type name. Initially hidden, the
 * prepay rule link appears only when the item has prepay info. initViews inflates and caches the
 * views, and setupListeners forwards link clicks to the shared click listener with the currently
 * bound item. setItemData stores that item and resets the link's visibility first, so a rebound
 * view does not keep an earlier state.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.entity.MyOrderBaseModel;
import com.lanvevio.android.entity.MyOrderDetailPackageInfo;
import com.lanvevio.android.entity.MyOrderPrepayInfo;
import com.lanvevio.android.entity.MyOrderWrapperItem;
import com.lanvevio.android.util.CommonUtils2;

public class MyOrderDetailPackageHeaderView extends BaseMyOrderItemView {

	protected RelativeLayout packageContentLayout;
	protected TextView prepayRuleText;
	protected ImageView packageImage;
	protected TextView packageTitle;

	public MyOrderDetailPackageHeaderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyOrderDetailPackageHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void initViews() {
		super.initViews();

		// The cast requires the layout's root element to be a RelativeLayout. The root is
		// re-parented with full-width, wrap-height LinearLayout params before being added.
		rootView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_my_order_detail_package_header_view,
				this, false);
		rootView.setFocusable(true);
		rootView.setFocusableInTouchMode(true);

		rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		addView(rootView);

		packageContentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_package_header_package_content);
		prepayRuleText = (TextView) rootView.findViewById(R.id.tv_package_header_prepay_rule);
		packageImage = (ImageView) rootView.findViewById(R.id.iv_package_header_package_image);
		packageTitle = (TextView) rootView.findViewById(R.id.tv_package_header_package_title);
	}

	@Override
	protected void setupListeners() {
		super.setupListeners();

		prepayRuleText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks before any item is bound are ignored, because orderItem is only set by
				// setItemData.
				if (clickListener != null && orderItem != null) {
					clickListener.onOrderFooterClick(v, orderItem);
				}
			}
		});
	}

	@Override
	public void onRecycle() {
	}

	public void setItemData(MyOrderWrapperItem itemData){
		if (itemData != null){
			orderItem = itemData;

			// The link is hidden up front so that rebinding to an item without prepay info does
			// not leave it showing from a previous item.
			prepayRuleText.setVisibility(View.GONE);
			// The cast requires the content layout's parent to be a RelativeLayout. Index 0 gets a
			// 20dp top margin and any later package gets 15dp, and setLayoutParams reapplies the
			// changed params.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) packageContentLayout.getLayoutParams();
			if (itemData.getPackageIndexInOrder() == 0){
				layoutParams.topMargin = CommonUtils2.dpToPx(context, 20.0F);
			} else {
				layoutParams.topMargin = CommonUtils2.dpToPx(context, 15.0F);
			}
			packageContentLayout.setLayoutParams(layoutParams);

			MyOrderBaseModel innerData = itemData.getInnerModel();
			MyOrderPrepayInfo prepayInfo = itemData.getMyOrderPrepayInfo();

			if (innerData instanceof MyOrderDetailPackageInfo){
				MyOrderDetailPackageInfo currentItem = (MyOrderDetailPackageInfo) innerData;

				if (itemData.isSplitOrder()){
					// 订单拆分了
					packageImage.setVisibility(View.VISIBLE);

					// Shown numbers are one-based. For example, package index 2 yields the package
					// label followed by 3, and the title becomes "typeName-" plus that label.
					String packageStr = context.getString(R.string.my_order_package) + (itemData.getPackageIndexInOrder() + 1);

					String packageType = MyOrderBaseModel.SoType.getSoType(Integer.valueOf(currentItem.getSoType())).getName();

					packageTitle.setText(packageType + "-" + packageStr);
				} else {
					packageImage.setVisibility(View.GONE);

					String packageType = MyOrderBaseModel.SoType.getSoType(Integer.valueOf(currentItem.getSoType())).getName();

					// Unsplit packages show only the type name, unless the order tag matches the
					// OTO type, in which case the title is replaced by the OTO tag string. That
					// override applies only on this unsplit path.
					packageTitle.setText(packageType);

					// O2O 订单
					if (MyOrderBaseModel.OrderTagType.TYPE_OTO.getType().equals(orderItem.orderType)) {
						packageTitle.setText(context.getString(R.string.my_order_detail_order_tag_oto));
					}
				}

				if (prepayInfo != null){
					prepayRuleText.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
