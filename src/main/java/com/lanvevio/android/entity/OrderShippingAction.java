/*
 * Turns shipping-tracking JSON into OrderShippingAction records, each holding an action text, a
 * datetime, a location and the key it was grouped under. The object parser reads a JSON object
 * whose keys each map to an array of entries. It sorts those keys in descending order, parses each
 * array with its key attached as dateYMD, and concatenates the results. Missing string fields
 * become empty strings through optString, and a null input yields null or an empty list rather
 * than an exception.
 */
package com.lanvevio.android.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderShippingAction implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Returns null for a null argument, so the list builders, which pass optJSONObject results,
	 * add null for any array element that is not a JSON object.
	 */
	public static OrderShippingAction getOrderShippingActionFromJsonObj(JSONObject obj) {
		OrderShippingAction result = null;
		if (obj != null) {
			result = new OrderShippingAction();
			result.action = obj.optString("action");
			result.datetime = obj.optString("datetime");
			result.location = obj.optString("location");
		}
		return result;
	}
	
	public static List<OrderShippingAction> getOrderShippingActionListFromJsonArray(JSONArray array) {
		List<OrderShippingAction> result = new ArrayList<OrderShippingAction>();
		if (array != null) {
			for (int i = 0; i < array.length(); ++i) {
				result.add(getOrderShippingActionFromJsonObj(array.optJSONObject(i)));
			}
		}
		return result;
	}
	
	/**
	 * Works like the one-argument version but stamps every parsed entry with the grouping key, so
	 * the flattened list still records which key each entry came from.
	 */
	public static List<OrderShippingAction> getOrderShippingActionListFromJsonArray(JSONArray array, String dateYMD) {
		List<OrderShippingAction> result = new ArrayList<OrderShippingAction>();
		if (array != null) {
			for (int i = 0; i < array.length(); ++i) {
				OrderShippingAction action = getOrderShippingActionFromJsonObj(array.optJSONObject(i));
				action.setDateYMD(dateYMD);
				result.add(action);
			}
		}
		return result;
	}
	
	public static List<OrderShippingAction> getOrderShippingActionListFromJsonObj(JSONObject obj) {
		List<OrderShippingAction> result = new ArrayList<OrderShippingAction>();
		if (obj == null) {
			return result;
		}
		
		List<String> keyList = new ArrayList<String>();
		Iterator<String> iterator = obj.keys();
		while(iterator.hasNext()) {
			keyList.add(iterator.next());
		}
		
		// key排序
		Collections.sort(keyList, new Comparator <String> () {
            public int compare(String key1, String key2) {
                return -key1.compareTo(key2);
            }
		});
		
		for (String keyStr : keyList) {
			result.addAll(getOrderShippingActionListFromJsonArray(obj.optJSONArray(keyStr), keyStr));
		}
		return result;
	}
	
	private String action;
	private String datetime;
	private String location;
	private String dateYMD;
	
	public String getAction() {
        return action;
    }
	
	public String getDateYMD() {
        return dateYMD;
    }
	
	public String getDatetime() {
        return datetime;
    }
	
	public String getLocation() {
        return location;
    }
	
	public void setAction(String action) {
        this.action = action;
    }
	
	public void setDateYMD(String dateYMD) {
        this.dateYMD = dateYMD;
    }
	
	public void setDatetime(String datetime) {
        this.datetime = datetime;
    }
	
	public void setLocation(String location) {
        this.location = location;
    }
}
