/*
 * Maps one shipment JSON object to an OrderShippingBean holding the company, errorInfo, errorNum,
 * payType, shippingNo and packageNumber strings plus a list of tracking entries. The nested
 * "lists" object goes to OrderShippingAction.getOrderShippingActionListFromJsonObj, which flattens
 * its key-grouped arrays into one list in descending key order. Missing string keys become empty
 * strings.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderShippingBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public static OrderShippingBean getOrderShippingBeanFromJsonObj(JSONObject json) {
		OrderShippingBean result = null;
		if (json != null) {
			result = new OrderShippingBean();
			result.company = json.optString("company");
			result.errorInfo = json.optString("errorInfo");
			result.errorNum = json.optString("errorNum");
			result.payType = json.optString("payType");
			result.shippingNo = json.optString("shippingNo");
			result.packageNumber = json.optString("packageNumber");
			// optJSONObject returns null when "lists" is absent or not an object, and the callee
			// then returns an empty list, so getLists is not null after parsing.
			result.lists = OrderShippingAction.getOrderShippingActionListFromJsonObj(json.optJSONObject("lists"));
		}
		return result;
	}
	
	/**
	 * Non-object elements parse to null and are still added, so the result has one slot per array
	 * element.
	 */
	public static List<OrderShippingBean> getOrderShippingBeanListFromJsonArray(JSONArray array) {
		List<OrderShippingBean> result = new ArrayList<OrderShippingBean>();
		if (array != null) {
			for (int i = 0; i < array.length(); ++i) {
				result.add(getOrderShippingBeanFromJsonObj(array.optJSONObject(i)));
			}
		}
		return result;
	}
	
	private String company;
	private String errorInfo;
	private String errorNum;
	private String payType;
	private String shippingNo;
	private String packageNumber;
	/**
	 * Set only by the parser or setLists; after parsing it holds every entry from all groups, with
	 * groups in descending key order.
	 */
	private List<OrderShippingAction> lists;
	
	public String getCompany() {
        return company;
    }
	
	public String getErrorInfo() {
        return errorInfo;
    }
	
	public String getErrorNum() {
        return errorNum;
    }
	
	public List<OrderShippingAction> getLists() {
        return lists;
    }
	
	public String getPackageNumber() {
        return packageNumber;
    }
	
	public String getPayType() {
        return payType;
    }
	
	public String getShippingNo() {
        return shippingNo;
    }
	
	public void setCompany(String company) {
        this.company = company;
    }
	
	public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }
	
	public void setErrorNum(String errorNum) {
        this.errorNum = errorNum;
    }
	
	public void setLists(List<OrderShippingAction> lists) {
        this.lists = lists;
    }
	
	public void setPackageNumber(String packageNumber) {
        this.packageNumber = packageNumber;
    }
	
	public void setPayType(String payType) {
        this.payType = payType;
    }
	
	public void setShippingNo(String shippingNo) {
        this.shippingNo = shippingNo;
    }
}
