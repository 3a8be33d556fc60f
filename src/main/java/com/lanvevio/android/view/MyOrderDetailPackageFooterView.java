/*
 * Binds the price footer of one package in an order detail screen: a merchandise subtotal,
 * discount and shipping rows, and, when the item carries prepay info, down-payment,
 * expansion-payment and retainage rows. initViews inflates the layout once and caches every row
 * and its text views. setItemData then works in three stages. First it hides every row and
 * re-enables every title and amount. Next it writes amounts from the package info and the prepay
 * info. Last, the order status decides which rows are shown and which payment stage's rows stay
 * enabled. A score row is added only for the matching order tag.
 */
package com.lanvevio.android.view;

import com.lanvevio.android.R;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvevio.android.entity.MyOrderBaseModel;
import com.lanvevio.android.entity.MyOrderDetailPackageInfo;
import com.lanvevio.android.entity.MyOrderPrepayInfo;
import com.lanvevio.android.entity.MyOrderWrapperItem;
import com.lanvevio.android.util.StringUtils2;

public class MyOrderDetailPackageFooterView extends BaseMyOrderItemView {

	protected RelativeLayout merchandiseSubtotalLayout;
	protected TextView merchandiseSubtotalText;

	protected TextView taxFeeText;

	protected RelativeLayout downPaymentStateLayout;
	protected TextView downPaymentStateTitle;

	protected RelativeLayout downPaymentSubtotalLayout;
	protected TextView downPaymentSubtotalTitle;
	protected TextView downPaymentSubtotalText;

	protected RelativeLayout downPaymentAmountLayout;
	protected TextView downPaymentAmountTitle;
	protected TextView downPaymentAmountText;

	protected View downPaymentStateLine;

	protected RelativeLayout retainageStateLayout;
	protected TextView retainageStateTitle;

	protected RelativeLayout expansionPaymentLayout;
	protected TextView expansionPaymentTitle;
	protected TextView expansionPaymentText;

	protected View expansionPaymentLine;

	protected RelativeLayout retainageSubtotalLayout;
	protected TextView retainageSubtotalTitle;
	protected TextView retainageSubtotalDiscount;

	protected RelativeLayout discountLayout;
	protected TextView discountText;

	protected RelativeLayout meiScoreLayout;
	protected TextView meiScoreText;

	protected RelativeLayout logisticsFeeLayout;
	protected TextView logisticsFeeText;

	protected RelativeLayout balanceLayout;
	protected TextView balanceText;

	protected RelativeLayout shouldPayLayout;
	protected TextView shouldPayText;

	protected RelativeLayout paidRetainageLayout;
	protected TextView paidRetainageTitle;
	protected TextView paidRetainageAmount;

	protected View bottomLine;

	public MyOrderDetailPackageFooterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyOrderDetailPackageFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void initViews() {
		super.initViews();

		// Inflating against this view with attachToRoot false resolves the layout's root
		// attributes without attaching it. The cast requires the layout's root element to be a
		// RelativeLayout, otherwise a ClassCastException is thrown.
		rootView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_my_order_detail_package_footer_view,
				this, false);
		rootView.setFocusable(true);
		rootView.setFocusableInTouchMode(true);

		// The inflated root gets full-width, wrap-height LinearLayout params before addView,
		// replacing the params the inflater produced.
		rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		addView(rootView);

		merchandiseSubtotalLayout = (RelativeLayout) rootView.findViewById(R.id.rl_package_footer_merchandise_subtotal);
		merchandiseSubtotalText = (TextView) rootView.findViewById(R.id.tv_package_footer_merchandise_subtotal);

		taxFeeText = (TextView) rootView.findViewById(R.id.tv_package_footer_tax_fee);

		downPaymentStateLayout = (RelativeLayout) rootView.findViewById(R.id.rl_package_footer_down_payment_state);
		downPaymentStateTitle = (TextView) rootView.findViewById(R.id.tv_package_footer_down_payment_state_title);

		downPaymentSubtotalLayout = (RelativeLayout) rootView.findViewById(R.id.rl_package_footer_down_payment_subtotal);
		downPaymentSubtotalTitle = (TextView) rootView.findViewById(R.id.tv_package_footer_down_payment_subtotal_title);
		downPaymentSubtotalText = (TextView) rootView.findViewById(R.id.tv_package_footer_down_payment_subtotal);

		downPaymentAmountLayout = (RelativeLayout) rootView.findViewById(R.id.rl_package_footer_down_payment_amount);
		downPaymentAmountTitle = (TextView) rootView.findViewById(R.id.tv_package_footer_down_payment_amount_title);
		downPaymentAmountText = (TextView) rootView.findViewById(R.id.tv_package_footer_down_payment_amount);

		downPaymentStateLine = rootView.findViewById(R.id.v_package_footer_down_payment_state_line);

		retainageStateLayout = (RelativeLayout) rootView.findViewById(R.id.rl_package_footer_retainage_state);
		retainageStateTitle = (TextView) rootView.findViewById(R.id.tv_package_footer_retainage_state_title);

		expansionPaymentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_package_footer_expansion_payment);
		expansionPaymentTitle = (TextView) rootView.findViewById(R.id.tv_package_footer_expansion_payment_title);
		expansionPaymentText = (TextView) rootView.findViewById(R.id.tv_package_footer_expansion_payment);

		expansionPaymentLine = rootView.findViewById(R.id.v_package_footer_expansion_payment_line);

		retainageSubtotalLayout = (RelativeLayout) rootView.findViewById(R.id.rl_package_footer_retainage_subtotal);
		retainageSubtotalTitle = (TextView) rootView.findViewById(R.id.tv_package_footer_retainage_subtotal_title);
		retainageSubtotalDiscount = (TextView) rootView.findViewById(R.id.tv_package_retainage_subtotal_discount);

		discountLayout = (RelativeLayout) rootView.findViewById(R.id.rl_package_footer_discount);
		discountText = (TextView) rootView.findViewById(R.id.tv_package_footer_discount);

		meiScoreLayout = (RelativeLayout) rootView.findViewById(R.id.rl_package_footer_mei_score);
		meiScoreText = (TextView) rootView.findViewById(R.id.tv_package_footer_mei_score);

		logisticsFeeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_package_footer_logistics_fee);
		logisticsFeeText = (TextView) rootView.findViewById(R.id.tv_package_footer_logistics_fee);

		balanceLayout = (RelativeLayout) rootView.findViewById(R.id.rl_package_footer_balance);
		balanceText = (TextView) rootView.findViewById(R.id.tv_package_footer_balance);

		shouldPayLayout = (RelativeLayout) rootView.findViewById(R.id.rl_package_footer_should_pay);
		shouldPayText = (TextView) rootView.findViewById(R.id.tv_package_footer_should_pay);

		paidRetainageLayout = (RelativeLayout) rootView.findViewById(R.id.rl_package_footer_paid_retainage_amount);
		paidRetainageTitle = (TextView) rootView.findViewById(R.id.tv_package_footer_paid_retainage_amount_title);
		paidRetainageAmount = (TextView) rootView.findViewById(R.id.tv_package_footer_paid_retainage_amount);

		bottomLine = rootView.findViewById(R.id.v_package_footer_bottom_line);
	}

	@Override
	protected void setupListeners() {
		super.setupListeners();
	}

	@Override
	public void onRecycle() {
	}

	/**
	 * A null item returns at once and leaves the view showing whatever it was last bound to. A
	 * non-null item is stored in orderItem before any row is touched.
	 */
	public void setItemData(MyOrderWrapperItem itemData){
		if (itemData != null){
			orderItem = itemData;

			// Every row starts hidden because the status switch below only ever sets VISIBLE.
			// Without this reset, a view rebound to another item would keep rows from the previous
			// status.
			merchandiseSubtotalLayout.setVisibility(View.GONE);

			downPaymentStateLayout.setVisibility(View.GONE);
			downPaymentSubtotalLayout.setVisibility(View.GONE);
			downPaymentAmountLayout.setVisibility(View.GONE);
			downPaymentStateLine.setVisibility(View.GONE);

			retainageStateLayout.setVisibility(View.GONE);
			expansionPaymentLayout.setVisibility(View.GONE);
			expansionPaymentLine.setVisibility(View.GONE);
			retainageSubtotalLayout.setVisibility(View.GONE);

			discountLayout.setVisibility(View.GONE);
			logisticsFeeLayout.setVisibility(View.GONE);

			taxFeeText.setVisibility(View.GONE);

			balanceLayout.setVisibility(View.GONE);
			shouldPayLayout.setVisibility(View.GONE);
			paidRetainageLayout.setVisibility(View.GONE);
			meiScoreLayout.setVisibility(View.GONE);

			// Enabled flags are reset to true for the same reason, since each branch below only
			// disables the rows of the stage that is not current. The paid-retainage texts are
			// never disabled afterwards, so they stay enabled.
			downPaymentStateTitle.setEnabled(true);
			downPaymentSubtotalTitle.setEnabled(true);
			downPaymentSubtotalText.setEnabled(true);
			downPaymentAmountTitle.setEnabled(true);
			downPaymentAmountText.setEnabled(true);
			retainageStateTitle.setEnabled(true);
			expansionPaymentTitle.setEnabled(true);
			expansionPaymentText.setEnabled(true);
			retainageSubtotalTitle.setEnabled(true);
			retainageSubtotalDiscount.setEnabled(true);
			paidRetainageTitle.setEnabled(true);
			paidRetainageAmount.setEnabled(true);

			// The bottom line is made visible on each bind, and no branch below hides it.
			bottomLine.setVisibility(View.VISIBLE);

			MyOrderBaseModel innerData = itemData.getInnerModel();
			MyOrderPrepayInfo prepayInfo = itemData.getMyOrderPrepayInfo();

			// If the inner model is not package info, the reset leaves every price row hidden and
			// only the bottom line shows.
			if (innerData instanceof MyOrderDetailPackageInfo){
				MyOrderDetailPackageInfo currentItem = (MyOrderDetailPackageInfo) innerData;

				String subtotalText = currentItem.getSubtotal();

				// When the subtotal is null or empty, the subtotal text is not written and keeps
				// whatever it held before.
				if (!TextUtils.isEmpty(subtotalText)){
					// Only the part before the first "(" is shown. For example, "99.00(x)" gives
					// index 5 and displays "99.00". A leading "(" gives index 0 and an empty
					// amount. Without "(", the whole string is used.
					int beginIndex = subtotalText.indexOf("(");
					if (beginIndex >= 0){
						merchandiseSubtotalText.setText(context.getString(R.string.common_price_symbol, subtotalText.substring(0, beginIndex)));
					} else {
						merchandiseSubtotalText.setText(context.getString(R.string.common_price_symbol, currentItem.getSubtotal()));
					}
				}

				// Discount and shipping texts are written for every package, with "- " and "+ "
				// prefixes, even when the status later keeps their rows hidden.
				discountText.setText("- " + context.getString(R.string.common_price_symbol, currentItem.getDiscount()));
				logisticsFeeText.setText("+ " + context.getString(R.string.common_price_symbol, currentItem.getShippingAmount()));

				// Prepay amounts are written only when prepay info exists, and both down-payment
				// rows show the same getDownPayment value. Without prepay info, these texts keep
				// their previous contents.
				if (prepayInfo != null){
					downPaymentSubtotalText.setText(context.getString(R.string.common_price_symbol, prepayInfo.getDownPayment()));
					downPaymentAmountText.setText(context.getString(R.string.common_price_symbol, prepayInfo.getDownPayment()));
					expansionPaymentText.setText("- " + context.getString(R.string.common_price_symbol, prepayInfo.getExpansionPayment()));
					retainageSubtotalDiscount.setText(context.getString(R.string.common_price_symbol, prepayInfo.getRetainage()));
					paidRetainageAmount.setText(context.getString(R.string.common_price_symbol, prepayInfo.getShouldPayRetainage()));
				}

				switch (itemData.getOrderStatusType()) {
					// Down-payment stage: the down-payment title and subtotal stay enabled, while
					// the down-payment amount and all retainage rows are disabled. The amount row
					// itself stays hidden, as do the subtotal, discount and shipping rows.
					case ORDER_STATUS_TYPE_PAYMENT_DOWN:
						downPaymentStateLayout.setVisibility(View.VISIBLE);
						downPaymentSubtotalLayout.setVisibility(View.VISIBLE);
						downPaymentStateLine.setVisibility(View.VISIBLE);
						retainageStateLayout.setVisibility(View.VISIBLE);
						expansionPaymentLayout.setVisibility(View.VISIBLE);
						expansionPaymentLine.setVisibility(View.VISIBLE);
						retainageSubtotalLayout.setVisibility(View.VISIBLE);

						downPaymentStateTitle.setEnabled(true);
						downPaymentSubtotalTitle.setEnabled(true);
						downPaymentSubtotalText.setEnabled(true);
						downPaymentAmountTitle.setEnabled(false);
						downPaymentAmountText.setEnabled(false);
						retainageStateTitle.setEnabled(false);
						expansionPaymentTitle.setEnabled(false);
						expansionPaymentText.setEnabled(false);
						retainageSubtotalTitle.setEnabled(false);
						retainageSubtotalDiscount.setEnabled(false);

						downPaymentStateTitle.setText(R.string.my_order_detail_down_payment_state1);
						retainageStateTitle.setText(R.string.my_order_detail_retainage_state2);

						break;
					// Retainage stage is the reverse of the case above. Down-payment rows are
					// disabled and retainage rows enabled. The down-payment amount, discount and
					// shipping rows are also shown, and the two state titles swap to state2 and
					// state1.
					case ORDER_STATUS_TYPE_PAYMENT_RETAINAGE:
						downPaymentStateLayout.setVisibility(View.VISIBLE);
						downPaymentSubtotalLayout.setVisibility(View.VISIBLE);
						downPaymentAmountLayout.setVisibility(View.VISIBLE);
						downPaymentStateLine.setVisibility(View.VISIBLE);

						retainageStateLayout.setVisibility(View.VISIBLE);
						expansionPaymentLayout.setVisibility(View.VISIBLE);
						expansionPaymentLine.setVisibility(View.VISIBLE);
						retainageSubtotalLayout.setVisibility(View.VISIBLE);

						discountLayout.setVisibility(View.VISIBLE);
						logisticsFeeLayout.setVisibility(View.VISIBLE);

						downPaymentStateTitle.setEnabled(false);
						downPaymentSubtotalTitle.setEnabled(false);
						downPaymentSubtotalText.setEnabled(false);
						downPaymentAmountTitle.setEnabled(false);
						downPaymentAmountText.setEnabled(false);
						retainageStateTitle.setEnabled(true);
						expansionPaymentTitle.setEnabled(true);
						expansionPaymentText.setEnabled(true);
						retainageSubtotalTitle.setEnabled(true);
						retainageSubtotalDiscount.setEnabled(true);

						downPaymentStateTitle.setText(R.string.my_order_detail_down_payment_state2);
						retainageStateTitle.setText(R.string.my_order_detail_retainage_state1);

						break;
					case ORDER_STATUS_TYPE_ONLINE_CUSTOMER_CANCEL:
					case ORDER_STATUS_TYPE_CCR_CANCELED:
						// A cancelled order with prepay info gets the same rows, flags and titles
						// as the down-payment stage. A cancelled order without prepay info shows
						// only the subtotal, discount and shipping rows.
						if (prepayInfo != null){
							// 已取消 && 预付款订单
							downPaymentStateLayout.setVisibility(View.VISIBLE);
							downPaymentSubtotalLayout.setVisibility(View.VISIBLE);
							downPaymentStateLine.setVisibility(View.VISIBLE);

							retainageStateLayout.setVisibility(View.VISIBLE);
							expansionPaymentLayout.setVisibility(View.VISIBLE);
							expansionPaymentLine.setVisibility(View.VISIBLE);
							retainageSubtotalLayout.setVisibility(View.VISIBLE);

							downPaymentStateTitle.setEnabled(true);
							downPaymentSubtotalTitle.setEnabled(true);
							downPaymentSubtotalText.setEnabled(true);
							downPaymentAmountTitle.setEnabled(false);
							downPaymentAmountText.setEnabled(false);
							retainageStateTitle.setEnabled(false);
							expansionPaymentTitle.setEnabled(false);
							expansionPaymentText.setEnabled(false);
							retainageSubtotalTitle.setEnabled(false);
							retainageSubtotalDiscount.setEnabled(false);

							downPaymentStateTitle.setText(R.string.my_order_detail_down_payment_state1);
							retainageStateTitle.setText(R.string.my_order_detail_retainage_state2);
						} else {
							merchandiseSubtotalLayout.setVisibility(View.VISIBLE);
							discountLayout.setVisibility(View.VISIBLE);
							logisticsFeeLayout.setVisibility(View.VISIBLE);
						}
						break;
					// An expired prepay order whose isPayDown is true gets the retainage-stage
					// layout: amount, discount and shipping shown, and retainage rows enabled.
					// Otherwise it gets the down-payment-stage layout. Expired orders without
					// prepay info show the plain subtotal rows.
					case ORDER_STATUS_TYPE_EXPIRED:
						if (prepayInfo != null){
							downPaymentStateLayout.setVisibility(View.VISIBLE);
							downPaymentSubtotalLayout.setVisibility(View.VISIBLE);
							downPaymentStateLine.setVisibility(View.VISIBLE);

							retainageStateLayout.setVisibility(View.VISIBLE);
							expansionPaymentLayout.setVisibility(View.VISIBLE);
							expansionPaymentLine.setVisibility(View.VISIBLE);
							retainageSubtotalLayout.setVisibility(View.VISIBLE);

							if (prepayInfo.isPayDown()){
								downPaymentAmountLayout.setVisibility(View.VISIBLE);
								discountLayout.setVisibility(View.VISIBLE);
								logisticsFeeLayout.setVisibility(View.VISIBLE);

								downPaymentStateTitle.setEnabled(false);
								downPaymentSubtotalTitle.setEnabled(false);
								downPaymentSubtotalText.setEnabled(false);
								downPaymentAmountTitle.setEnabled(false);
								downPaymentAmountText.setEnabled(false);
								retainageStateTitle.setEnabled(true);
								expansionPaymentTitle.setEnabled(true);
								expansionPaymentText.setEnabled(true);
								retainageSubtotalTitle.setEnabled(true);
								retainageSubtotalDiscount.setEnabled(true);

								downPaymentStateTitle.setText(R.string.my_order_detail_down_payment_state2);
								retainageStateTitle.setText(R.string.my_order_detail_retainage_state1);
							} else {
								downPaymentStateTitle.setEnabled(true);
								downPaymentSubtotalTitle.setEnabled(true);
								downPaymentSubtotalText.setEnabled(true);
								downPaymentAmountTitle.setEnabled(false);
								downPaymentAmountText.setEnabled(false);
								retainageStateTitle.setEnabled(false);
								expansionPaymentTitle.setEnabled(false);
								expansionPaymentText.setEnabled(false);
								retainageSubtotalTitle.setEnabled(false);
								retainageSubtotalDiscount.setEnabled(false);

								downPaymentStateTitle.setText(R.string.my_order_detail_down_payment_state1);
								retainageStateTitle.setText(R.string.my_order_detail_retainage_state2);
							}
						} else {
							merchandiseSubtotalLayout.setVisibility(View.VISIBLE);
							discountLayout.setVisibility(View.VISIBLE);
							logisticsFeeLayout.setVisibility(View.VISIBLE);
						}
						break;
					// Any other status with prepay info shows the down-payment rows, the amount
					// row, the retainage state and expansion rows, and the paid-retainage row. The
					// paid-retainage row is made visible only here. The enabled flags are left as
					// reset, so every row stays enabled. The expansion line and retainage subtotal
					// row stay hidden. Subtotal, discount and shipping are shown with or without
					// prepay info.
					default:
						if (prepayInfo != null){
							downPaymentStateLayout.setVisibility(View.VISIBLE);
							downPaymentSubtotalLayout.setVisibility(View.VISIBLE);
							downPaymentAmountLayout.setVisibility(View.VISIBLE);
							downPaymentStateLine.setVisibility(View.VISIBLE);

							retainageStateLayout.setVisibility(View.VISIBLE);
							expansionPaymentLayout.setVisibility(View.VISIBLE);
							paidRetainageLayout.setVisibility(View.VISIBLE);
						}

						merchandiseSubtotalLayout.setVisibility(View.VISIBLE);

						discountLayout.setVisibility(View.VISIBLE);
						logisticsFeeLayout.setVisibility(View.VISIBLE);


						break;
				}

				// equals is called on the tag's value, so orderType itself is not dereferenced.
				// The row appears only when the tag matches and the score is non-empty, and the
				// score is formatted through symbol_sub.
				if (MyOrderBaseModel.OrderTagType.TYPE_MEI_SCORE.getType().equals(itemData.orderType)) {
					if (!StringUtils2.isEmpty(itemData.score)) {
						meiScoreLayout.setVisibility(View.VISIBLE);
						meiScoreText.setText(context.getString(R.string.symbol_sub, itemData.score));
					}
				}
			}
		}
	}
}
