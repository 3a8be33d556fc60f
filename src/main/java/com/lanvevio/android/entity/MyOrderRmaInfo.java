/*
 * Describes a return request from the order data: its id, status codes and apply date, all kept as
 * strings. The RMA_* constants give the status codes "1" to "10" as text, so they compare with the
 * status fields by string equality. getMyOrderRmaInfoFromJsonObj fills the public fields from
 * JSON.
 */
package com.lanvevio.android.entity;

import org.json.JSONObject;

/**
 * rma信息
 */
public class MyOrderRmaInfo extends BaseObject {

	public static final String RMA_PENDING = "1";// 等待审核
	public static final String RMA_RECEVING = "2";// 接收货物 (用暂时来表示状态已经变了)
	public static final String RMA_SYSTEM_CANCEL = "3";// 系统关闭 (待稽查,稽查不通过,没有中央库存)
	public static final String RMA_APPROVE = "4";// 审核通过
	public static final String RMA_REJECTED = "5";// 审核不通过
	public static final String RMA_COMPLETE = "6";// 完成
	public static final String RMA_CUSTOMER_CANCEL = "7";// 取消退货、讨价还价
	public static final String RMA_CSR_CANCEL = "8";// 未邮寄买家取消
	public static final String RMA_RMA_SINGED = "9";// rma 已签收,处理中
	public static final String RMA_HOLDING = "10";// 暂停申请
	/**
	 * 3 × 24 × 3600 × 1000 = 259,200,000 milliseconds, which is three days and fits in an int
	 * before widening to long.
	 */
	public static final long RMA_DELAY_TIME = 3 * 24 * 3600 * 1000;// 三天延时

	public String rmaId;
	public String status;
	public String mainStatus;
	public String apply_date;
	public String subStatus;

	/**
	 * Returns null for null input; absent keys become empty strings.
	 */
	public static MyOrderRmaInfo getMyOrderRmaInfoFromJsonObj(JSONObject jsonObj) {
		if (jsonObj == null) {
			return null;
		}
		MyOrderRmaInfo result = new MyOrderRmaInfo();
		result.rmaId = jsonObj.optString("rmaId");
		result.status = jsonObj.optString("status");
		result.mainStatus = jsonObj.optString("mainStatus");
		result.apply_date = jsonObj.optString("apply_date");
		result.subStatus = jsonObj.optString("subStatus");
		return result;
	}

}
