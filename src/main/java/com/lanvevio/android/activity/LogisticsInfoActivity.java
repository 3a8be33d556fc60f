/*
 * Shows the shipping progress of one order: a list of shipping actions under a header with order,
 * payment, carrier and tracking details, followed by a footer. initView inflates the header and
 * footer, which also binds the detail fields, so it must run before setViewStatus fills those
 * fields and starts the request. requestLogistics fetches the data only when stored user
 * credentials exist. parseLogistics fills the header and the shared actions list, and refreshView
 * switches between the list and the empty tip based on that list.
 */
package com.lanvevio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanvevio.android.R;
import com.lanvevio.android.adapter.ShippingActionAdapter;
import com.lanvevio.android.entity.OrderShippingAction;
import com.lanvevio.android.entity.OrderShippingBean;
import com.lanvevio.android.common.ApiActions;
import com.lanvevio.android.http.RequestDispatcher;
import com.lanvevio.android.http.ResponseListener;
import com.lanvevio.android.util.PreferenceUtils;
import com.lanvevio.android.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 物流查询
 */
public class LogisticsInfoActivity extends BaseActivity {
	private TextView titleTextView;
	private TextView orderNameView;
	private TextView orderDateView;
	private TextView deliveryView;
	private TextView payTypeView;
	private TextView companyView;
	private TextView shippingNoView;
	private TextView packageNumberView;
	private View headerView;
	private View footerView;
	private ListView listView;
	private RelativeLayout shippingTitleLayout;
	private RelativeLayout footerLayout;
	private RelativeLayout emptyTipLayout;
	private String orderNumber;
	private String orderDate;
	private String payType;
	private ShippingActionAdapter adapter;
	private LayoutInflater inflater;
	/**
	 * The single list handed to the adapter in refreshView; it is cleared and refilled on each
	 * successful response.
	 */
	private List<OrderShippingAction> actions = new ArrayList<>();

	@Override
	protected void initView() {
		// The inflater must be assigned before createHeaderView and createFooterView use it.
		inflater = getLayoutInflater();
		setContentView(R.layout.activity_logistics);
		listView = (ListView) findViewById(R.id.shipping_lv);
		emptyTipLayout = (RelativeLayout) findViewById(R.id.rl_no_logistics_info_tip);
		headerView = createHeaderView();
		if (headerView != null) {
			listView.addHeaderView(headerView, null, true);
		}
		footerView = createFooterView();
		if (footerView != null) {
			listView.addFooterView(footerView, null, true);
		}
	}

	@Override
	protected void setViewStatus() {
		// orderNumber and orderDate come from initIntentParam. They are null when the intent has
		// no extras.
		orderNameView.setText(orderNumber);
		orderDateView.setText(orderDate);
		deliveryView.setText("上门快递");
		// The adapter gets no data until refreshView passes it actions.
		adapter = new ShippingActionAdapter(this);
		listView.setAdapter(adapter);
		requestLogistics(orderNumber);
	}

	@Override
	protected void initIntentParam(Intent intent) {
		super.initIntentParam(intent);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Both values stay null if the extras lack these keys.
			orderNumber = bundle.getString("intent_extra_order_number");
			orderDate = bundle.getString("intent_extra_order_date");
		}
	}

	public View createHeaderView() {
		View headerView = inflater.inflate(R.layout.head_view_wuliu, null);
		shippingTitleLayout = (RelativeLayout) headerView.findViewById(R.id.rl_shipings_tit);
		orderNameView = (TextView) headerView.findViewById(R.id.tv_order_name);
		orderDateView = (TextView) headerView.findViewById(R.id.tv_order_data);
		deliveryView = (TextView) headerView.findViewById(R.id.tv_order_delivery);
		payTypeView = (TextView) headerView.findViewById(R.id.tv_order_fk);
		companyView = (TextView) headerView.findViewById(R.id.tv_order_fw);
		shippingNoView = (TextView) headerView.findViewById(R.id.tv_order_num);
		packageNumberView = (TextView) headerView.findViewById(R.id.tv_package_number);
		titleTextView = (TextView) headerView.findViewById(R.id.tv_wu_titt);
		return headerView;
	}

	public View createFooterView() {
		View footerView = inflater.inflate(R.layout.footer_flow, null);
		footerLayout = (RelativeLayout) footerView.findViewById(R.id.lv_wuliu);
		return footerView;
	}

	public void refreshView() {
		// An empty list hides the list, the shipping title, the header title and the footer, and
		// shows the empty tip instead.
		if (actions == null || actions.isEmpty()) {
			emptyTipLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			shippingTitleLayout.setVisibility(View.GONE);
			titleTextView.setVisibility(View.GONE);
			footerLayout.setVisibility(View.GONE);
		} else {
			emptyTipLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			shippingTitleLayout.setVisibility(View.VISIBLE);
			titleTextView.setVisibility(View.VISIBLE);
			footerLayout.setVisibility(View.VISIBLE);
			adapter.setData(actions);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View view) {

	}

	private void requestLogistics(String orderNumber) {
		// Without credentials no request is sent, refreshView never runs, and the screen keeps its
		// initial visibility.
		if (!TextUtils.isEmpty(PreferenceUtils.getUserCredentials())) {
			RequestDispatcher.sendGet(ApiActions.ApiApp_MyAccountOrderShipping(orderNumber),
					new ResponseListener() {
						@Override
						public void onErrorCode(int code,
												String errorMsg) {
							super.onErrorCode(code, errorMsg);
						}

						@Override
						public void onErrorResponse(
								VolleyError error) {
							super.onErrorResponse(error);
							// On a network failure refreshView runs with the current list, which
							// is still empty on the first load, so the empty tip appears.
							refreshView();
						}

						@Override
						public void onJsonResponse(
								JSONObject response) {
							super.onJsonResponse(response);
						}

						@Override
						public void onResponse(String response) {
							super.onResponse(response);
							Log.i("TAG","物流信息："+response);
							parseLogistics(response);
						}
					});
		}
	}

	public void parseLogistics(String response) {
		if (response != null) {
			try {
				OrderShippingBean bean = OrderShippingBean.getOrderShippingBeanFromJsonObj(new JSONObject(response));
				// Only errorNum "0" fills the header; any other value shows errorInfo as a toast
				// together with the empty tip.
				if ("0".equals(bean.getErrorNum())) {
					if (StringUtils2.isEmpty(bean.getCompany()) &&
							StringUtils2.isEmpty(bean.getShippingNo())) {
						// These sections are hidden when both the carrier and the tracking number
						// are empty, but refreshView shows them again if the actions list is
						// non-empty.
						shippingTitleLayout.setVisibility(View.GONE);
						titleTextView.setVisibility(View.GONE);
						footerLayout.setVisibility(View.GONE);
					}
					String company = bean.getCompany();
					if (StringUtils2.isNotEmpty(company)) {
						companyView.setText(company);
					} else {
						companyView.setText("");
					}

					String packageNumber = bean.getPackageNumber();
					// The package count is shown only for values other than empty, "0" and "1";
					// for example, "3" is formatted into wuliu_package_number_tip.
					if (!TextUtils.isEmpty(packageNumber) && !"0".equals(packageNumber) && !"1".
							equals(packageNumber)) {
						packageNumberView.setVisibility(View.VISIBLE);
						packageNumberView.setText(getString(R.string.wuliu_package_number_tip,
								packageNumber));
					} else {
						packageNumberView.setVisibility(View.GONE);
					}

					shippingNoView.setText(bean.getShippingNo());

					payType = bean.getPayType();
					// A null payType throws here; the catch below leaves actions unchanged and
					// refreshView still runs. Values other than "1" and "2" leave the label's
					// previous text.
					if (payType.equals("1")) {
						payTypeView.setText("在线支付");
					} else if (payType.equals("2")) {
						payTypeView.setText("货到付款");
					}
					// Clearing first stops a repeated response from duplicating entries.
					actions.clear();
					actions.addAll(bean.getLists());
				} else {
					showToast(bean.getErrorInfo());
					emptyTipLayout.setVisibility(View.VISIBLE);
					shippingTitleLayout.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after success, server error or parse failure alike, so the visible state always
			// follows the current actions list.
			refreshView();
		}
	}
}
